/*
 * Defines a tamable companion mob that helps its owner, grows through emerald-fed helper XP and
 * head-pat affection, and keeps items in an affection-sized bag and a single cookie slot. Four
 * synced values (combat frame, head-pat ticks, hand holding, sleep order) carry state to clients,
 * while all decisions run server-side in tick, the interaction handlers and the AI goals
 * registered by priority. Player actions such as sleeping, holding hands, waiting and mining
 * toggles cancel each other through wakeFromBed, releaseHands and setWaiting. Damage handling adds
 * a last-stand rescue, off-hand weapon attacks and totem tracking. All persistent state is saved
 * and restored under Neko-prefixed keys.
 */
package local.neko;

import java.util.Comparator;
import java.util.EnumSet;

import local.neko.NekoAdvancements.Milestone;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class NekoEntity extends TamableAnimal {
    /**
     * Each accessor is registered with a default in defineSynchedData. COMBAT_FRAME holds group
     * times 100 plus step, and 0 means no combat animation, which several busy checks below test.
     */
    private static final EntityDataAccessor<Integer> COMBAT_FRAME = SynchedEntityData.defineId(NekoEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> HEAD_PAT_TICKS = SynchedEntityData.defineId(NekoEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> HOLDING_HANDS = SynchedEntityData.defineId(NekoEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> SLEEP_ORDER = SynchedEntityData.defineId(NekoEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * bedSleepGoal stays null until registerGoals runs; toggleBedSleep and tick call it without a
     * null check, so they rely on goals being registered first.
     */
    private final BedSleep bedSleep = new BedSleep();
    private BedSleepGoal bedSleepGoal;

    /**
     * Counted down once per server tick in tick; a head pat only takes effect when this reaches
     * zero.
     */
    private int headPatCooldown;
    /**
     * The initial idle delay comes from nextIdleVoiceDelay, which returns the constant
     * NekoVoice.IDLE_INTERVAL, so calling it from a field initializer reads no unset state.
     */
    private final NekoVoice voice = new NekoVoice(nextIdleVoiceDelay());
    /**
     * Null whenever hands are not held; set in toggleHoldingHands, lazily in updateHoldingYaw, and
     * cleared by releaseHands.
     */
    private HandHolding.Heading holdingTurn;

    /**
     * The yaw argument is used only when no heading exists yet; after that each call feeds the new
     * position to the heading and returns its sample at 1.
     */
    float updateHoldingYaw(Vec3 position, float yaw) {
        if (holdingTurn == null) holdingTurn = new HandHolding.Heading(position, yaw);
        holdingTurn.update(position);
        return holdingTurn.sample(1);
    }
    /**
     * The bag asks affection for its slot count through a method reference, so its usable size
     * follows the current affection level rather than a fixed number.
     */
    private final Affection affection = new Affection();
    private final SimpleContainer bag = new AffectionBag(affection::slots);
    private final SimpleContainer cookies = new SimpleContainer(1);
    private final CookieCare cookieCare = new CookieCare();
    private final Progression progression = new Progression();
    private final LastStand lastStand = new LastStand();
    final Whirlwind whirlwind = new Whirlwind();
    /**
     * True only inside attackWithHand for an off-hand swing; getWeaponItem and getAttributeValue
     * read it so the inherited attack code uses off-hand values.
     */
    private boolean offhandAttack;
    /**
     * Persisted so a reloaded entity that already dropped its soul does not drop another in die.
     */
    private boolean soulDropped;
    private boolean collecting = true;
    private boolean miningEnabled;
    /**
     * Raw status set by the mining goal and the setters; miningStatus() replaces it with
     * higher-priority codes before anyone reads it.
     */
    private int miningStatus;
    private MiningGoal miningGoal;
    private CombatGoal combatGoal;
    private boolean guarding = true;
    private final OreSelection ores = new OreSelection();

    /**
     * Persistence is required and both hands plus every armor slot in ArmorRules.SLOTS are marked
     * as guaranteed drops, so equipment is not lost to random drop chances.
     */
    public NekoEntity(EntityType<? extends NekoEntity> type, Level level) {
        super(type, level);
        setPersistenceRequired();
        setGuaranteedDrop(EquipmentSlot.MAINHAND);
        setGuaranteedDrop(EquipmentSlot.OFFHAND);
        ArmorRules.SLOTS.forEach(this::setGuaranteedDrop);
    }

    /**
     * Base attributes; affection and progression add their own modifiers on top through their
     * apply calls.
     */
    public static AttributeSupplier.Builder attributes() {
        return createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 24)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 24)
                .add(Attributes.ATTACK_DAMAGE, 2)
                .add(Attributes.ATTACK_KNOCKBACK, 0);
    }

    /**
     * All four synced values start idle: no combat frame, no head pat, hands free, no sleep order.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(COMBAT_FRAME, 0);
        builder.define(HEAD_PAT_TICKS, 0);
        builder.define(HOLDING_HANDS, false);
        builder.define(SLEEP_ORDER, false);
    }

    public boolean hasSleepOrder() {
        return entityData.get(SLEEP_ORDER);
    }

    BlockPos sleepBed() {
        return bedSleep.bed();
    }

    boolean sleepTimedOut() {
        return bedSleep.timedOut();
    }

    /**
     * Sleeping is checked first, so an entity that is both ordered and asleep reports 2; 1 means
     * ordered but not yet in bed, 0 means neither.
     */
    public int sleepStatus() {
        return isSleeping() ? 2 : hasSleepOrder() ? 1 : 0;
    }

    /**
     * Owner-only server action that acts as a toggle: an existing order or sleep is cancelled;
     * otherwise it refuses while fighting, hurt, riding or in fluid, or when bedSleepGoal.findBed
     * returns null, and reports each outcome to the player.
     */
    public boolean toggleBedSleep(Player player) {
        if (!(level() instanceof ServerLevel) || !isAlive() || !isOwnedBy(player) || player.isSpectator()) return false;
        if (hasSleepOrder() || isSleeping()) {
            wakeFromBed();
            return true;
        }
        if (hurtTime > 0 || getTarget() != null || combatFrame() != 0 || isPassenger() || isInWater() || isInLava()) {
            player.sendOverlayMessage(Component.translatable("nekohelper.sleep_busy"));
            return false;
        }
        var pos = bedSleepGoal.findBed();
        if (pos == null) {
            player.sendOverlayMessage(Component.translatable("nekohelper.sleep_no_bed"));
            return false;
        }
        // The sit state is read before setWaiting(false) clears it; bedSleep.request stores it so
        // wakeFromBed can restore the same pose afterwards.
        var orderedToSit = isOrderedToSit();
        setWaiting(false);
        if (miningGoal != null) miningGoal.stop();
        // Mining and combat are stopped and the head-pat animation is zeroed so no other activity
        // holds the entity while it walks to the bed.
        if (combatGoal != null) combatGoal.cancel();
        entityData.set(HEAD_PAT_TICKS, 0);
        bedSleep.request(pos, orderedToSit);
        entityData.set(SLEEP_ORDER, true);
        player.sendOverlayMessage(Component.translatable("nekohelper.sleep_started"));
        return true;
    }

    /**
     * Does nothing unless a sleep order or real sleep exists. bedSleep.cancel returns the
     * remembered sit flag, which is put back as both order and pose. super.stopSleeping is called
     * directly because this class's stopSleeping routes back here and would recurse.
     */
    public void wakeFromBed() {
        if (!hasSleepOrder() && !isSleeping()) return;
        var sat = bedSleep.cancel();
        entityData.set(SLEEP_ORDER, false);
        if (isSleeping()) super.stopSleeping();
        setOrderedToSit(sat);
        setInSittingPose(sat);
        // Stopping navigation and setting the wanted position to the current spot at speed 0
        // leaves no leftover walk toward the bed.
        getNavigation().stop();
        getMoveControl().setWantedPosition(getX(), getY(), getZ(), 0);
    }

    /**
     * Routes every inherited wake-up through wakeFromBed so the sleep order flag and the saved sit
     * state are cleared as well.
     */
    @Override
    public void stopSleeping() {
        wakeFromBed();
    }

    /**
     * Called from tick when the occupied bed stops being usable; the owner gets a message only if
     * the owner is a player.
     */
    void sleepFailed() {
        wakeFromBed();
        if (getOwner() instanceof Player player) player.sendOverlayMessage(Component.translatable("nekohelper.sleep_interrupted"));
    }

    public boolean isHoldingHands() {
        return entityData.get(HOLDING_HANDS);
    }

    /**
     * Evaluated every server tick while hands are held. The distance limit of 64 is squared, so
     * the owner must stay within 8 blocks; both the owner's main hand and right arm must be empty,
     * as must this entity's off hand.
     */
    public boolean canKeepHoldingHands() {
        var owner = getOwner();
        return isAlive()
                && isTame()
                && !hasSleepOrder()
                && !isSleeping()
                && !isOrderedToSit()
                && hurtTime == 0
                && combatFrame() == 0
                && getTarget() == null
                && owner != null
                && owner.isAlive()
                && owner.level() == level()
                && distanceToSqr(owner) <= 64
                && owner.getMainHandItem().isEmpty()
                && getOffhandItem().isEmpty()
                && !isPassenger()
                && !owner.isPassenger()
                && !isInWater()
                && !owner.isInWater()
                && !owner.isSpectator()
                && !owner.isFallFlying()
                && !owner.isSleeping()
                && !owner.isSwimming()
                && !owner.isUsingItem()
                && owner.getItemHeldByArm(HumanoidArm.RIGHT).isEmpty()
                && (!(owner instanceof Player player) || !player.getAbilities().flying);
    }

    /**
     * Dropping the heading forces a fresh one next time, and the move target is pinned to the
     * current position so no pull toward the owner remains.
     */
    public void releaseHands() {
        holdingTurn = null;
        entityData.set(HOLDING_HANDS, false);
        getNavigation().stop();
        getMoveControl().setWantedPosition(getX(), getY(), getZ(), 0);
    }

    /**
     * Owner-only toggle. Holding stops on a second call; starting needs empty hands, no fight or
     * fluid, a usable spot beside the player from HandHolding.safePosition, and releases other
     * nekos of the same owner within 8 blocks of the player's box.
     */
    public boolean toggleHoldingHands(Player player) {
        if (!(level() instanceof ServerLevel) || !isAlive() || !isOwnedBy(player)) return false;
        if (isHoldingHands()) {
            releaseHands();
            return true;
        }
        // A sleep order blocks hand holding silently, without an overlay message.
        if (hasSleepOrder() || isSleeping()) return false;
        if (!getOffhandItem().isEmpty() || !player.getMainHandItem().isEmpty() || !player.getItemHeldByArm(HumanoidArm.RIGHT).isEmpty()) {
            player.sendOverlayMessage(Component.translatable("nekohelper.hold_empty"));
            return false;
        }
        // Reuses the head-pat busy message for every activity that blocks hand holding.
        if (getTarget() != null
                || combatFrame() != 0
                || hurtTime > 0
                || isPassenger()
                || player.isPassenger()
                || isInWater()
                || player.isInWater()
                || player.isSpectator()
                || player.isFallFlying()
                || player.isSleeping()
                || player.isSwimming()
                || player.isUsingItem()
                || player.getAbilities().flying) {
            player.sendOverlayMessage(Component.translatable("nekohelper.head_pat_busy"));
            return false;
        }
        if (!HandHolding.safePosition(this, player, true)) {
            player.sendOverlayMessage(Component.translatable("nekohelper.hold_space"));
            return false;
        }
        for (var other : level().getEntitiesOfClass(NekoEntity.class, player.getBoundingBox().inflate(8),
                neko -> neko != this && neko.isOwnedBy(player) && neko.isHoldingHands())) {
            other.releaseHands();
        }
        // setWaiting runs before HOLDING_HANDS is set because setWaiting releases any held hands;
        // setting the flag first would undo itself.
        setWaiting(false);
        if (miningGoal != null) miningGoal.stop();
        entityData.set(HOLDING_HANDS, true);
        // The heading starts from the player's own position and yaw so the first sample matches
        // the player, then the entity is braked and moved beside the player.
        holdingTurn = new HandHolding.Heading(player.position(), player.getYRot());
        HandHolding.brake(this);
        setPos(HandHolding.beside(player.position(), player.getYRot()));
        player.sendOverlayMessage(Component.translatable("nekohelper.hold_started"));
        NekoAdvancements.award(this, Milestone.HANDS);
        speak(NekoSounds.HOLD);
        return true;
    }

    public int headPatTicks() {
        return entityData.get(HEAD_PAT_TICKS);
    }

    public int combatFrame() {
        return entityData.get(COMBAT_FRAME);
    }

    // Packs the animation group and step into one synced value.
    void setCombatFrame(int group, int step) {
        // For example group 2, step 5 stores 205; a step of 100 or more would read as part of the
        // next group, and group 0 with step 0 stores 0, the idle value.
        entityData.set(COMBAT_FRAME, group * 100 + step);
    }

    public boolean isGuarding() {
        return guarding;
    }

    public int affectionLevel() {
        return affection.level();
    }

    public int affectionProgress() {
        return affection.progress();
    }

    public int totalAffection() {
        return affection.total();
    }

    public int bagCapacity() {
        return affection.slots();
    }

    /**
     * Reapplies attribute modifiers right after restoring so the loaded total takes effect
     * immediately.
     */
    public void restoreAffection(int total) {
        affection.restore(total);
        affection.apply(getAttributes());
    }

    /**
     * Callers pass the level read before a change; modifiers are reapplied and the owner told only
     * when the level actually moved.
     */
    private void updateAffection(int level) {
        if (affection.level() == level) return;
        affection.apply(getAttributes());
        if (getOwner() instanceof Player player) player.sendOverlayMessage(Component.translatable("nekohelper.affection_level", affection.level()));
    }

    public int helperLevel() {
        return progression.level();
    }

    public int helperXp() {
        return progression.progress();
    }

    public int helperXpRequired() {
        return progression.required();
    }

    public int totalHelperXp() {
        return progression.total();
    }

    public int lastStandCooldown() {
        return lastStand.cooldown();
    }

    public void restoreLastStandCooldown(int ticks) {
        lastStand.restore(ticks);
    }

    /**
     * Modifiers are reapplied straight after the total is restored, matching restoreAffection.
     */
    public void restoreHelperXp(int total) {
        progression.restore(total);
        progression.apply(getAttributes());
    }

    /**
     * Turning guarding off also cancels any fight in progress instead of waiting for it to end.
     */
    public void setGuarding(boolean guard) {
        guarding = guard;
        if (!guard && combatGoal != null) combatGoal.cancel();
    }

    /**
     * Lower numbers win: floating first, then bed sleep and sitting at equal priority, then
     * combat, hand holding, mining, collecting, following and looking. miningGoal and combatGoal
     * are null until this runs, which is why other methods check them.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        bedSleepGoal = new BedSleepGoal(this);
        goalSelector.addGoal(1, bedSleepGoal);
        goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        miningGoal = new MiningGoal(this);
        combatGoal = new CombatGoal(this);
        goalSelector.addGoal(2, combatGoal);
        goalSelector.addGoal(3, new HandHoldingGoal(this));
        goalSelector.addGoal(4, miningGoal);
        goalSelector.addGoal(5, new CollectGoal());
        goalSelector.addGoal(6, new FollowOwnerGoal(this, 1.1, 4, 2));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    /**
     * No item counts as food, so the inherited breeding and feeding logic never triggers; emeralds
     * and cookies are handled in mobInteract.
     */
    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
        return null;
    }

    /**
     * Together with setPersistenceRequired in the constructor, this keeps the entity from
     * despawning at any distance.
     */
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    /**
     * A head pat is recognised from the hand, an empty held item, sneaking and where on the hitbox
     * the click landed. A match returns SUCCESS on both sides even when busy or cooling down, so
     * super.interact never sees it.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        if (isAlive()
                && isTame()
                && isOwnedBy(player)
                && !player.isSpectator()
                && HeadPat.matches(hand, player.getItemInHand(hand).isEmpty(), player.isShiftKeyDown(), location, getBbWidth(), getBbHeight())) {
            if (level() instanceof ServerLevel level) {
                // Mining status 2 counts as busy here, as in tick's head-pat countdown and idle
                // voice check.
                if (hasSleepOrder() || isSleeping() || combatFrame() != 0 || getTarget() != null || hurtTime > 0 || miningStatus() == 2) {
                    player.sendOverlayMessage(Component.translatable("nekohelper.head_pat_busy"));
                } else if (headPatCooldown == 0) {
                    headPatCooldown = HeadPat.COOLDOWN;
                    // The level is captured before pat() so updateAffection can detect a level-up
                    // caused by this pat.
                    var previous = affection.level();
                    var feedback = affection.pat();
                    entityData.set(HEAD_PAT_TICKS, HeadPat.DURATION);
                    NekoAdvancements.award(this, Milestone.HEAD_PAT);
                    speak(NekoSounds.PAT);
                    level.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight() + 0.1, getZ(), 5, 0.22, 0.12, 0.22, 0);
                    player.sendOverlayMessage(Component.translatable(feedback ? "nekohelper.head_pat_affection" : "nekohelper.head_pat"));
                    updateAffection(previous);
                    gameEvent(GameEvent.ENTITY_INTERACT, player);
                }
            }
            return InteractionResult.SUCCESS;
        }
        return super.interact(player, hand, location);
    }

    /**
     * Handles three held-item cases in order: emeralds feed helper XP, cookies tame or heal, and
     * an empty hand opens the menu when sneaking or toggles waiting otherwise. Anything else falls
     * through to the inherited handler.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        if (stack.is(Items.EMERALD) && isTame()) {
            if (level() instanceof ServerLevel level) {
                if (!isOwnedBy(player)) {
                    player.sendOverlayMessage(Component.translatable("nekohelper.not_owner"));
                    return InteractionResult.SUCCESS;
                }
                // Reaching the cap stops here before consuming, so a maxed entity never eats
                // emeralds.
                if (progression.maxed()) {
                    player.sendOverlayMessage(Component.translatable("nekohelper.level_max"));
                    return InteractionResult.SUCCESS;
                }
                var previous = progression.level();
                progression.feed();
                progression.apply(getAttributes());
                stack.consume(1, player);
                NekoAdvancements.checkState(this);
                if (progression.level() > previous) {
                    // Heals 2 per level gained, so a jump from level 3 to level 5 heals 4.
                    heal(2f * (progression.level() - previous));
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1, getZ(), 12, 0.35, 0.5, 0.35, 0);
                }
                player.sendOverlayMessage(progression.maxed()
                        ? Component.translatable("nekohelper.level_max")
                        : Component.translatable("nekohelper.level_fed", helperLevel(), helperXp(), helperXpRequired()));
            }
            return InteractionResult.SUCCESS;
        }
        if (stack.is(Items.COOKIE) && (!isTame() || isOwnedBy(player))) {
            if (level() instanceof ServerLevel level) {
                if (!isTame()) {
                    tame(player);
                    NekoAdvancements.award(this, Milestone.COMPANION);
                    setOrderedToSit(false);
                    level.broadcastEntityEvent(this, (byte) 7);
                    player.sendOverlayMessage(Component.translatable("nekohelper.tamed"));
                } else {
                    // Returning before stack.consume keeps the cookie when the entity is already
                    // at full health.
                    if (getHealth() >= getMaxHealth()) {
                        player.sendOverlayMessage(Component.translatable("nekohelper.full_health"));
                        return InteractionResult.SUCCESS;
                    }
                    heal(4);
                    NekoAdvancements.award(this, Milestone.COOKIE);
                }
                stack.consume(1, player);
            }
            return InteractionResult.SUCCESS;
        }
        if (stack.isEmpty() && isTame()) {
            if (!isOwnedBy(player)) {
                if (level() instanceof ServerLevel) {
                    player.sendOverlayMessage(Component.translatable("nekohelper.not_owner"));
                }
                return InteractionResult.SUCCESS;
            }
            if (level() instanceof ServerLevel) {
                if (player.isShiftKeyDown()) {
                    player.openMenu(new SimpleMenuProvider((containerId, playerInventory, menuPlayer) -> new NekoMenu(containerId, playerInventory, this), getDisplayName()));
                } else {
                    // Toggles waiting, then reads the resulting sit state to choose the message.
                    setWaiting(!isOrderedToSit());
                    player.sendOverlayMessage(Component.translatable(isOrderedToSit() ? "nekohelper.waiting" : "nekohelper.following"));
                }
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Sums counts over every bag slot, so a slot holding 16 items adds 16, not 1.
     */
    public int itemCount() {
        return bag.getItems().stream().mapToInt(ItemStack::getCount).sum();
    }

    SimpleContainer bag() {
        return bag;
    }

    Container cookieContainer() {
        return cookies;
    }

    /**
     * Runs server-side only, after the inherited tick. Order matters: sleep and hand-holding
     * validity are checked first so affection, the head-pat countdown and the voice see the
     * corrected state in the same tick.
     */
    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        if (hasSleepOrder() && isSleeping() && !bedSleepGoal.usable(sleepBed(), true)) sleepFailed();
        if (isHoldingHands() && !canKeepHoldingHands()) releaseHands();
        // HandHolding.attach runs only if the release check above left hands held.
        if (isHoldingHands()) HandHolding.attach(this);
        var previous = affection.level();
        // Affection advances with the hand-holding flag only when both the flag and the validity
        // check hold.
        affection.tick(isHoldingHands() && canKeepHoldingHands());
        updateAffection(previous);
        if (headPatCooldown > 0) headPatCooldown--;
        // The head-pat animation counts down only while undisturbed; being hurt, fighting,
        // targeting or mining status 2 cuts it to zero at once.
        if (headPatTicks() > 0) entityData.set(HEAD_PAT_TICKS, isAlive()
                && hurtTime <= 0
                && combatFrame() == 0
                && getTarget() == null
                && miningStatus() != 2 ? headPatTicks() - 1 : 0);
        lastStand.tick();
        whirlwind.tick();
        if (voice.tick(isAlive()
                && !isSilent()
                && !hasSleepOrder()
                && !isSleeping()
                && getTarget() == null
                && combatFrame() == 0
                && hurtTime == 0
                && headPatTicks() == 0
                && miningStatus() != 2)) speak(NekoSounds.IDLE);
        // Advancement state is checked every 20 ticks, not every tick.
        if (tickCount % 20 == 0) NekoAdvancements.checkState(this);
        // cookieCare returns how much to heal this tick; zero means no cookie was used.
        var healed = cookieCare.tick(cookies, getHealth(), getMaxHealth(), isAlive() && isTame());
        if (healed > 0) {
            heal(healed);
            NekoAdvancements.award(this, Milestone.COOKIE);
            level.sendParticles(ParticleTypes.HEART, getX(), getY() + 1.2, getZ(), 3, 0.2, 0.2, 0.2, 0);
        }
    }

    Container toolContainer() {
        return createEquipmentSlotContainer(EquipmentSlot.MAINHAND);
    }

    /**
     * Returns the same interval for every call.
     */
    private int nextIdleVoiceDelay() {
        return NekoVoice.IDLE_INTERVAL;
    }

    /**
     * Plays only when voice.start accepts, which also receives the next idle delay; the null
     * player argument means no nearby player is left out.
     */
    private void speak(SoundEvent sound) {
        if (level() instanceof ServerLevel level
                && isAlive()
                && !isSilent()
                && voice.start(nextIdleVoiceDelay()))
            level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, 0.6f, 1f);
    }

    /**
     * Health before the hit is recorded so lastStand can see the drop; if it triggers, health is
     * reset to LastStand.HEALTH and its effect is forced on, even though the hit already landed.
     */
    @Override
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        var before = getHealth();
        super.actuallyHurt(level, source, amount);
        if (!isRemoved() && lastStand.activate(helperLevel(), before, getHealth(), source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))) {
            setHealth(LastStand.HEALTH);
            forceAddEffect(LastStand.effect(), this);
            NekoAdvancements.award(this, Milestone.SKILL);
            level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 1, getZ(), 24, 0.35, 0.6, 0.35, 0.03);
            level.playSound(null, blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 0.65f, 1.4f);
        }
    }

    Container offhandContainer() {
        return createEquipmentSlotContainer(EquipmentSlot.OFFHAND);
    }

    /**
     * Totem stacks and their counts are read before the inherited damage handling; comparing
     * counts on those same stack objects afterwards lets NekoAdvancements tell whether a totem in
     * either hand was used up by this hit.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        var mainTotem = getMainHandItem();
        var offhandTotem = getOffhandItem();
        var mainHeldTotem = mainTotem.is(Items.TOTEM_OF_UNDYING);
        var offhandHeldTotem = offhandTotem.is(Items.TOTEM_OF_UNDYING);
        var mainBefore = mainTotem.getCount();
        var offhandBefore = offhandTotem.getCount();
        boolean hurt = super.hurtServer(level, source, amount);
        // Real damage always ends a sleep order or sleep and plays the hurt sound.
        if (hurt && (hasSleepOrder() || isSleeping())) wakeFromBed();
        if (hurt) speak(NekoSounds.HURT);
        if (NekoAdvancements.consumedTotem(mainHeldTotem, mainBefore, mainTotem.getCount(), isAlive(), hurt)
                || NekoAdvancements.consumedTotem(offhandHeldTotem, offhandBefore, offhandTotem.getCount(), isAlive(), hurt)) {
            NekoAdvancements.award(this, Milestone.TOTEM);
        }
        return hurt;
    }

    /**
     * The kill advancement depends on CombatRules classifying the victim's class as hostile; the
     * inherited result is returned unchanged.
     */
    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity entity, DamageSource source) {
        var killed = super.killedEntity(level, entity, source);
        if (CombatRules.hostileType(entity.getClass())) NekoAdvancements.award(this, Milestone.KILL);
        return killed;
    }

    /**
     * During an off-hand swing the inherited attack code sees the off-hand item as the weapon.
     */
    @Override
    public ItemStack getWeaponItem() {
        return offhandAttack ? getOffhandItem() : super.getWeaponItem();
    }

    /**
     * Only damage and knockback are swapped during an off-hand swing; WeaponHands computes them
     * from the attribute instance and both held items, and all other attributes pass through.
     */
    @Override
    public double getAttributeValue(Holder<Attribute> attribute) {
        if (offhandAttack && (attribute.equals(Attributes.ATTACK_DAMAGE) || attribute.equals(Attributes.ATTACK_KNOCKBACK))) {
            return WeaponHands.offhandValue(attribute, getAttributes().getInstance(attribute), getMainHandItem(), getOffhandItem());
        }
        return super.getAttributeValue(attribute);
    }

    /**
     * Sets offhandAttack for the duration of super.doHurtTarget so getWeaponItem and
     * getAttributeValue answer for the chosen hand; finally restores the previous value even if
     * the attack throws. Target state is snapshotted first so a one-hit zombie kill can be
     * detected afterwards.
     */
    boolean attackWithHand(ServerLevel level, LivingEntity target, InteractionHand hand) {
        var stack = getItemInHand(hand);
        var previous = offhandAttack;
        offhandAttack = hand == InteractionHand.OFF_HAND;
        try {
            var wasAlive = target.isAlive();
            var health = target.getHealth();
            var maxHealth = target.getMaxHealth();
            var attacked = super.doHurtTarget(level, target);
            if (NekoAdvancements.oneHitZombie(target.getType() == EntityTypes.ZOMBIE, wasAlive, health, maxHealth, target.isAlive(), attacked)) {
                NekoAdvancements.award(this, Milestone.OVERKILL);
            }
            // Main-hand wear goes through the stack's own post-hit handling; off-hand wear calls
            // the item hook and applies the weapon component's per-attack damage to the OFFHAND
            // slot directly.
            if (attacked) {
                if (!offhandAttack) {
                    stack.postHurtEnemy(target, this);
                } else {
                    stack.getItem().postHurtEnemy(stack, target, this);
                    var weapon = stack.get(DataComponents.WEAPON);
                    if (weapon != null) stack.hurtAndBreak(weapon.itemDamagePerAttack(), this, EquipmentSlot.OFFHAND);
                }
            }
            return attacked;
        } finally {
            offhandAttack = previous;
        }
    }

    /**
     * One container per slot, in the order ArmorRules.SLOTS lists them.
     */
    Container[] armorContainers() {
        return ArmorRules.SLOTS.stream().map(this::createEquipmentSlotContainer).toArray(Container[]::new);
    }

    public void hurtArmor(DamageSource source, float amount) {
        doHurtEquipment(source, amount, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
    }

    public void hurtHelmet(DamageSource source, float amount) {
        doHurtEquipment(source, amount, EquipmentSlot.HEAD);
    }

    public boolean hasMiningTool() {
        return getMainHandItem().is(ItemTags.PICKAXES);
    }

    public boolean isMiningEnabled() {
        return miningEnabled;
    }

    public int oreMask() {
        return ores.mask();
    }

    boolean wantsOre(BlockState state) {
        return ores.allows(state);
    }

    /**
     * Any selection change resets the raw status to 1 and tells the mining goal, so it can react
     * to the new ore set.
     */
    public void setOreMask(int mask) {
        ores.setMask(mask);
        miningStatus = 1;
        if (miningGoal != null) miningGoal.selectionChanged();
    }

    /**
     * Routed through setOreMask so the status reset and goal notification happen here too.
     */
    public void setOreSelected(OreSelection.Mineral mineral, boolean selected) {
        ores.setSelected(mineral, selected);
        setOreMask(ores.mask());
    }

    /**
     * Disabling sets status 0 and stops the mining goal; enabling only sets status 1 and leaves
     * starting to the goal.
     */
    public void setMiningEnabled(boolean enabled) {
        miningEnabled = enabled;
        miningStatus = enabled ? 1 : 0;
        if (!enabled && miningGoal != null) miningGoal.stop();
    }

    void setMiningStatus(int status) {
        miningStatus = status;
    }

    /**
     * Codes are checked in priority order, so an enabled miner that is sitting and has no pickaxe
     * reports 5, not 3. The raw value set by the goal shows only when none of these blockers
     * apply.
     */
    public int miningStatus() {
        if (!miningEnabled) return 0;
        if (hasSleepOrder() || isSleeping()) return 12;
        if (isHoldingHands()) return 11;
        if (isOrderedToSit()) return 5;
        if (ores.mask() == 0) return 10;
        if (!hasMiningTool()) return 3;
        return miningStatus;
    }

    public boolean isCollecting() {
        return collecting;
    }

    /**
     * Navigation is stopped on disable so a walk toward an item does not continue.
     */
    public void setCollecting(boolean enabled) {
        collecting = enabled;
        if (!enabled) getNavigation().stop();
    }

    /**
     * Always wakes from bed and releases hands, even when waiting is false; toggleBedSleep and
     * toggleHoldingHands depend on that clearing before they set their own state.
     */
    public void setWaiting(boolean waiting) {
        wakeFromBed();
        if (isHoldingHands()) releaseHands();
        setOrderedToSit(waiting);
        setInSittingPose(waiting);
        if (waiting && miningGoal != null) miningGoal.stop();
        if (waiting && combatGoal != null) combatGoal.cancel();
        getNavigation().stop();
    }

    /**
     * Inventory.add shrinks the stack by what fit, so before minus after is the amount moved; for
     * example a stack of 20 with room for 12 adds 12 and writes back the remaining 8 to the slot.
     */
    public void giveItemsTo(Player player) {
        if (!isOwnedBy(player)) return;
        var delivered = 0;
        for (var slot = 0; slot < bag.getContainerSize(); slot++) {
            var stack = bag.getItem(slot);
            var before = stack.getCount();
            player.getInventory().add(stack);
            delivered += before - stack.getCount();
            bag.setItem(slot, stack);
        }
        player.sendOverlayMessage(Component.translatable("nekohelper.delivered", delivered, itemCount()));
    }

    /**
     * Bag and cookie contents go to their own child entries; other state is stored under
     * Neko-prefixed keys or written by each helper's save.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        bedSleep.save(output);
        ContainerHelper.saveAllItems(output.child("NekoBag"), bag.getItems());
        ContainerHelper.saveAllItems(output.child("NekoCookies"), cookies.getItems());
        output.putInt("NekoCookieCooldown", cookieCare.cooldown());
        output.putBoolean("NekoSoulDropped", soulDropped);
        output.putInt("NekoTotalXp", progression.total());
        affection.save(output);
        output.putInt("NekoLastStandCooldown", lastStand.cooldown());
        whirlwind.save(output);
        output.putBoolean("NekoCollecting", collecting);
        output.putBoolean("NekoMining", miningEnabled);
        output.putBoolean("NekoGuard", guarding);
        ores.save(output);
    }

    /**
     * The sleep flag is resynced from the loaded bed state, XP and affection reapply their
     * modifiers, containers are cleared before loading so slots missing from the save end up
     * empty, and defaults keep collecting and guarding on and mining off.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        bedSleep.load(input);
        entityData.set(SLEEP_ORDER, bedSleep.active());
        restoreHelperXp(input.getIntOr("NekoTotalXp", 0));
        affection.load(input);
        affection.apply(getAttributes());
        restoreLastStandCooldown(input.getIntOr("NekoLastStandCooldown", 0));
        whirlwind.load(input);
        bag.clearContent();
        ContainerHelper.loadAllItems(input.childOrEmpty("NekoBag"), bag.getItems());
        cookies.clearContent();
        ContainerHelper.loadAllItems(input.childOrEmpty("NekoCookies"), cookies.getItems());
        cookieCare.restore(input.getIntOr("NekoCookieCooldown", 0));
        soulDropped = input.getBooleanOr("NekoSoulDropped", false);
        collecting = input.getBooleanOr("NekoCollecting", true);
        miningEnabled = input.getBooleanOr("NekoMining", false);
        guarding = input.getBooleanOr("NekoGuard", true);
        ores.load(input);
        // The raw mining status is not saved and restarts from the enabled flag, as in
        // setMiningEnabled.
        miningStatus = miningEnabled ? 1 : 0;
        setGuaranteedDrop(EquipmentSlot.MAINHAND);
        setGuaranteedDrop(EquipmentSlot.OFFHAND);
        ArmorRules.SLOTS.forEach(this::setGuaranteedDrop);
    }

    /**
     * Stops sleep, mining and combat before the inherited death handling. The soul drops once per
     * entity, only if it is still dead or dying afterwards, with soulDropped set before dropSoul
     * runs.
     */
    @Override
    public void die(DamageSource source) {
        wakeFromBed();
        if (miningGoal != null) miningGoal.stop();
        if (combatGoal != null) combatGoal.cancel();
        super.die(source);
        if (!soulDropped && isDeadOrDying() && level() instanceof ServerLevel level) {
            soulDropped = true;
            NekoLifeCycle.dropSoul(this, level);
        }
    }

    /**
     * Bag and cookie contents are dropped after the usual equipment, with empty slots skipped.
     */
    @Override
    protected void dropEquipment(ServerLevel level) {
        super.dropEquipment(level);
        for (var stack : bag.removeAllItems()) if (!stack.isEmpty()) spawnAtLocation(level, stack);
        for (var stack : cookies.removeAllItems()) if (!stack.isEmpty()) spawnAtLocation(level, stack);
    }

    /**
     * Totem stacks above the item's maximum stack size are split into maximum-size pieces; for
     * example 5 totems with a maximum of 1 spawn five item entities and return the last. A copy is
     * split so the caller's stack is left untouched, and all other stacks pass straight through.
     */
    @Override
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, Vec3 offset) {
        var split = stack.is(Items.TOTEM_OF_UNDYING) && stack.getCount() > stack.getMaxStackSize();
        if (!split) return super.spawnAtLocation(level, stack, offset);
        var remaining = stack.copy();
        ItemEntity last = null;
        while (!remaining.isEmpty()) {
            last = super.spawnAtLocation(level, remaining.split(remaining.getMaxStackSize()), offset);
        }
        return last;
    }

    /**
     * Fragments are never collected, and a diamond block is skipped while any live fragment item
     * lies within 2 blocks of it. Otherwise collecting needs no sleep or held hands, an owner
     * within 8 blocks of the item (64 squared), room in the bag, and an item that is unowned or
     * owned by the same UUID.
     */
    private boolean allowed(ItemEntity item) {
        if (item.getItem().is(NekoHelper.FRAGMENT)) return false;
        if (item.getItem().is(Items.DIAMOND_BLOCK) && !level().getEntitiesOfClass(ItemEntity.class, item.getBoundingBox().inflate(2),
                other -> other.isAlive() && other.getItem().is(NekoHelper.FRAGMENT)).isEmpty()) {
            return false;
        }
        var owner = getOwner();
        return collecting
                && !hasSleepOrder()
                && !isSleeping()
                && !isHoldingHands()
                && owner != null
                && item.isAlive()
                && !item.hasPickUpDelay()
                && !item.getItem().isEmpty()
                && owner.distanceToSqr(item) <= 64
                && bag.canAddItem(item.getItem())
                && (item.getOwner() == null || item.getOwner().getUUID().equals(owner.getUUID()));
    }

    /**
     * Walks to and picks up the nearest allowed item; the MOVE and LOOK flags keep it from running
     * alongside other goals that use those flags.
     */
    private final class CollectGoal extends Goal {
        private ItemEntity target;
        private int ticks;
        private int nextSearch;

        CollectGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * The search runs at most once every 20 ticks, only with the owner within 10 blocks (100
         * squared), over a box of 8 blocks sideways and 3 vertically, and picks the closest
         * allowed item.
         */
        @Override
        public boolean canUse() {
            if (!collecting || !isTame() || isOrderedToSit() || getOwner() == null || !getOwner().isAlive()) return false;
            if (distanceToSqr(getOwner()) > 100) return false;
            if (tickCount < nextSearch) return false;
            nextSearch = tickCount + 20;
            target = level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(8, 3, 8), NekoEntity.this::allowed).stream()
                    .min(Comparator.comparingDouble(NekoEntity.this::distanceToSqr))
                    .orElse(null);
            return target != null;
        }

        /**
         * Gives up after 120 ticks, or once the path ends farther than 1.5 blocks (2.25 squared)
         * from the item.
         */
        @Override
        public boolean canContinueToUse() {
            return target != null
                    && !isOrderedToSit()
                    && getOwner() != null
                    && getOwner().isAlive()
                    && distanceToSqr(getOwner()) <= 100
                    && allowed(target)
                    && ticks < 120
                    && (!getNavigation().isDone() || distanceToSqr(target) < 2.25);
        }

        @Override
        public void start() {
            // The tick counter resets on each start, giving every target a fresh 120-tick limit.
            ticks = 0;
            getNavigation().moveTo(target, 1);
        }

        @Override
        public void stop() {
            target = null;
            getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        /**
         * Repaths every 10 ticks while the item moves. Pickup needs a distance under 1.5 blocks
         * and line of sight; addItem gets a copy and returns the leftover, so a stack of 10 with
         * room for 7 takes 7 and leaves 3 on the ground.
         */
        @Override
        public void tick() {
            ticks++;
            if (target == null || !allowed(target)) return;
            getLookControl().setLookAt(target, 30, 30);
            if (ticks % 10 == 0) getNavigation().moveTo(target, 1);
            if (distanceToSqr(target) >= 2.25 || !hasLineOfSight(target)) return;
            var before = target.getItem().getCount();
            var remaining = bag.addItem(target.getItem().copy());
            var collected = before - remaining.getCount();
            if (collected <= 0) return;
            take(target, collected);
            if (remaining.isEmpty()) target.discard();
            else target.setItem(remaining);
        }
    }
}

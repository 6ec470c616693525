// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;
    public int hurtTime;
    public int deathTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public boolean swinging;
    /** Ticks into the current arm swing, which lasts 6 ticks. */
    private int swingTime;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
                .add(Attributes.ATTACK_KNOCKBACK);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public int getArmorValue() {
        return attributes.hasAttribute(Attributes.ARMOR) ? (int) getAttributeValue(Attributes.ARMOR) : 0;
    }

    public boolean attackable() {
        return true;
    }

    public boolean canAttack(LivingEntity target) {
        return target.attackable();
    }

    // Damage

    /** Applies damage; when health reaches 0 a held totem saves the entity unless the source bypasses invulnerability. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || isRemoved()) return false;
        var resistance = getEffect(MobEffects.RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))
            amount *= Math.max(0, 1 - 0.2F * (resistance.getAmplifier() + 1));
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        actuallyHurt(level, source, amount);
        if (isDeadOrDying() && !checkTotemDeathProtection(source)) die(source);
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Subtracts the amount straight from health. The game's actuallyHurt first reduces it by
        // armor and absorption.
        setHealth(getHealth() - amount);
    }

    private boolean checkTotemDeathProtection(DamageSource source) {
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        for (var hand : InteractionHand.values()) {
            var stack = getItemInHand(hand);
            if (stack.is(net.minecraft.world.item.Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                setHealth(1);
                return true;
            }
        }
        return false;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel level) {
            if (source.getEntity() instanceof LivingEntity killer) killer.killedEntity(level, this, source);
            dropEquipment(level);
        }
    }

    public boolean killedEntity(ServerLevel level, LivingEntity entity, DamageSource source) {
        return true;
    }

    protected void dropEquipment(ServerLevel level) {
    }

    public void knockback(double strength, double x, double z) {
        // No knockback resistance is applied here. The game first scales the strength by one minus
        // the knockback resistance attribute and skips the push when the result is not positive.
        var push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(new Vec3(getDeltaMovement().x / 2 - push.x, onGround() ? Math.min(0.4, getDeltaMovement().y / 2 + strength) : getDeltaMovement().y,
                getDeltaMovement().z / 2 - push.z));
    }

    public void knockback(double strength, double x, double z, DamageSource source, float damage, boolean sweep) {
        knockback(strength, x, z);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) lastHurtMob = living;
        lastHurtMobTimestamp = tickCount;
    }

    // Effects

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any instance of the same effect outright and always reports success. The game
        // merges a new instance into an existing one and can refuse effects the entity cannot
        // take.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public void forceAddEffect(MobEffectInstance effect, Entity source) {
        addEffect(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    // Equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /** Swaps the stack in, moving its attribute modifiers for that slot onto this entity. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        getItemBySlot(slot).getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, (attribute, modifier) -> {
            if (attributes.hasAttribute(attribute)) attributes.getInstance(attribute).removeModifier(modifier.id());
        });
        equipment.put(slot, stack);
        stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, (attribute, modifier) -> {
            if (attributes.hasAttribute(attribute)) attributes.getInstance(attribute).addOrUpdateTransientModifier(modifier);
        });
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public HumanoidArm getMainArm() {
        // Always the right arm in this stub, while in the game a mob can be left-handed.
        return HumanoidArm.RIGHT;
    }

    public ItemStack getItemHeldByArm(HumanoidArm arm) {
        return arm == getMainArm() ? getMainHandItem() : getOffhandItem();
    }

    public ItemStack getWeaponItem() {
        return getMainHandItem();
    }

    public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) {
        var equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null && equippable.slot() == slot;
    }

    /** A one-slot view of an equipment slot. */
    public Container createEquipmentSlotContainer(EquipmentSlot slot) {
        return new SimpleContainer(1) {
            @Override
            public ItemStack getItem(int index) {
                return getItemBySlot(slot);
            }

            @Override
            public void setItem(int index, ItemStack stack) {
                setItemSlot(slot, stack);
            }

            @Override
            public ItemStack removeItem(int index, int count) {
                var taken = getItemBySlot(slot).split(count);
                setItemSlot(slot, getItemBySlot(slot));
                return taken;
            }

            @Override
            public int getMaxStackSize(ItemStack stack) {
                return stack.getMaxStackSize();
            }
        };
    }

    public void doHurtEquipment(DamageSource source, float amount, EquipmentSlot... slots) {
        for (var slot : slots) {
            var stack = getItemBySlot(slot);
            if (isEquippableInSlot(stack, slot)) stack.hurtAndBreak(Math.max(1, (int) (amount / 4)), this, slot);
        }
    }

    /** Plays the pickup of count items from the entity; nothing to show here. */
    public void take(Entity entity, int count) {
    }

    public boolean hasLineOfSight(Entity entity) {
        var clip = level().clip(new ClipContext(getEyePosition(), entity.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return clip.getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    // Movement and pose

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
    }

    /** Progress of the arm swing from 0 to 1, 0 when not swinging. */
    public float getAttackAnim(float partialTick) {
        return swinging ? Math.min(1, (swingTime + partialTick) / 6) : 0;
    }

    /** Movement comes from the move control and the motion here, so these inputs change nothing. */
    public void setSpeed(float speed) {
    }

    public void setXxa(float xxa) {
    }

    public void setZza(float zza) {
    }

    public void setYBodyRot(float yaw) {
        yBodyRot = yaw;
    }

    public void setYHeadRot(float yaw) {
        yHeadRot = yaw;
    }

    public boolean isUsingItem() {
        // Always false here, unlike the game, which tracks the item being used.
        return false;
    }

    public boolean isFallFlying() {
        // Always false here, unlike the game, which reports whether the entity is gliding.
        return false;
    }

    @Override
    protected void move() {
        if (!isSleeping()) super.move();
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public Optional<BlockPos> getSleepingPos() {
        return Optional.ofNullable(sleepingPos);
    }

    /** The facing of the bed slept in; null when not sleeping in a bed. */
    public net.minecraft.core.Direction getBedOrientation() {
        if (sleepingPos == null) return null;
        var state = level().getBlockState(sleepingPos);
        return state.getBlock() instanceof net.minecraft.world.level.block.BedBlock
                ? state.getValue(net.minecraft.world.level.block.BedBlock.FACING) : null;
    }

    /** Lies down on the bed at pos, marking it occupied. */
    public void startSleeping(BlockPos pos) {
        setBedOccupied(pos, true);
        sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        if (sleepingPos != null) setBedOccupied(sleepingPos, false);
        sleepingPos = null;
    }

    private void setBedOccupied(BlockPos pos, boolean occupied) {
        var state = level().getBlockState(pos);
        if (state.getBlock() instanceof net.minecraft.world.level.block.BedBlock)
            level().setBlock(pos, state.setValue(net.minecraft.world.level.block.BedBlock.OCCUPIED, occupied), 3);
    }

    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++swingTime >= 6) swinging = false;
        effects.values().removeIf(effect -> !effect.tick());
        if (isDeadOrDying() && ++deathTime >= 20) discard();
    }

    /** Saves the health and a copy of each equipment slot's stack under the slot's name. */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
        equipment.forEach((slot, stack) -> {
            if (!stack.isEmpty()) output.tag().put(slot.name(), stack.copy());
        });
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
        for (var slot : EquipmentSlot.values())
            if (input.tag().get(slot.name()) instanceof ItemStack stack) setItemSlot(slot, stack.copy());
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    private final PathNavigation navigation;
    private final MoveControl moveControl;
    private final LookControl lookControl;
    private final EnumSet<EquipmentSlot> guaranteedDrops = EnumSet.noneOf(EquipmentSlot.class);
    private LivingEntity target;
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
        moveControl = new MoveControl(this);
        lookControl = new LookControl(this);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16);
    }

    protected void registerGoals() {
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /** Nothing despawns here, so there is nothing to keep. */
    public void setPersistenceRequired() {
    }

    public boolean removeWhenFarAway(double distance) {
        return true;
    }

    public void setGuaranteedDrop(EquipmentSlot slot) {
        guaranteedDrops.add(slot);
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        // Drops only the slots marked as guaranteed. The game also drops other equipment at each
        // slot's drop chance.
        for (var slot : EquipmentSlot.values()) {
            var stack = getItemBySlot(slot);
            if (!stack.isEmpty() && guaranteedDrops.contains(slot)) {
                spawnAtLocation(level, stack);
                setItemSlot(slot, net.minecraft.world.item.ItemStack.EMPTY);
            }
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Hits with the attack damage attribute and the weapon item, then pushes by the knockback attribute. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // No enchantment bonus is added to this damage, unlike the game's doHurtTarget.
        var damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        var source = damageSources().mobAttack(this);
        if (!(target instanceof LivingEntity living) || !living.hurtServer(level, source, damage)) return false;
        var knockback = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
        if (knockback > 0) {
            var angle = Math.toRadians(getYRot());
            living.knockback(knockback * 0.5F, Math.sin(angle), -Math.cos(angle));
        }
        setLastHurtMob(target);
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel) || !isAlive()) return;
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }
}

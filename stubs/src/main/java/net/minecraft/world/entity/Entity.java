// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    private boolean onGround;
    public double fallDistance;
    public int tickCount;
    private boolean removed;
    private boolean silent;
    private boolean shiftKeyDown;
    private Component customName;
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        var builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void tick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        // Every entity moves here on the server, while the game's Entity.tick only runs baseTick
        // and leaves movement to subclasses.
        if (level instanceof ServerLevel) move();
    }

    /** Gravity onto solid blocks (setting onGround), then the horizontal motion unless a block is in the way. */
    protected void move() {
        // This uses one fixed gravity of 0.08 for every entity and checks only the block below and
        // the moved box, which is far simpler than the game's collision.
        var motion = deltaMovement.add(0, -0.08, 0);
        double y = getY() + motion.y;
        var below = BlockPos.containing(getX(), y, getZ());
        onGround = motion.y <= 0 && !level.getBlockState(below).getCollisionShape(level, below).isEmpty();
        if (onGround) {
            y = below.getY() + 1;
            motion = new Vec3(motion.x * 0.6, 0, motion.z * 0.6);
        }
        var moved = getBoundingBox().move(motion.x, y - getY(), motion.z);
        if (level.noCollision(this, moved.deflate(0.01))) setPos(getX() + motion.x, y, getZ() + motion.z);
        else setPos(getX(), y, getZ());
        deltaMovement = motion.lengthSqr() < 1.0E-6 ? Vec3.ZERO : new Vec3(motion.x, motion.y * 0.98, motion.z);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    /** Between the old position (xo, yo, zo) and the current one. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Places the entity with its old position set to the same point. */
    public void snapTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        snapTo(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public float getYRot() {
        return yRot;
    }

    public float getYRot(float partialTick) {
        return yRotO + (yRot - yRotO) * partialTick;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    /** Crouching is holding sneak here. */
    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    /**
     * This checks the fluid at the block position on each call, while the game reads a flag
     * updated during the tick.
     */
    public boolean isInWater() {
        return level.getFluidState(blockPosition()).isWater();
    }

    public boolean isInLava() {
        return level.getFluidState(blockPosition()).isLava();
    }

    /**
     * Always false in this stub; the game reads the entity's swimming flag.
     */
    public boolean isSwimming() {
        return false;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public Component getName() {
        return Component.translatable("entity." + String.valueOf(type).replace(':', '.'));
    }

    public Component getDisplayName() {
        return hasCustomName() ? customName : getName();
    }

    /**
     * Always false here; the game compares scoreboard teams.
     */
    public boolean isAlliedTo(Entity other) {
        return false;
    }

    public DamageSources damageSources() {
        // This makes a new instance on each call, unlike the game, which returns the level's
        // shared DamageSources.
        return new DamageSources();
    }

    public void gameEvent(GameEvent event, Entity cause) {
        // This only records the event in the server level's collection; the game dispatches it to
        // listeners.
        if (level instanceof ServerLevel server) server.gameEvents().add(event);
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        return spawnAtLocation(level, stack, Vec3.ZERO);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, Vec3 offset) {
        if (stack.isEmpty()) return null;
        var item = new ItemEntity(level, getX() + offset.x, getY() + offset.y, getZ() + offset.z, stack);
        item.setDefaultPickUpDelay();
        return level.addFreshEntity(item) ? item : null;
    }

    /** Writes position, UUID, custom name and the subclass data. */
    public void saveWithoutId(ValueOutput output) {
        // This writes flat X, Y, Z, Yaw and string UUID keys, unlike the game's Pos and Rotation
        // lists and int-array UUID; motion and pitch are not saved.
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putFloat("Yaw", yRot);
        output.putString("UUID", uuid.toString());
        if (customName != null) output.putString("CustomName", customName.getString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        setYRot(input.getFloatOr("Yaw", 0));
        input.getString("UUID").map(UUID::fromString).ifPresent(this::setUUID);
        customName = input.getString("CustomName").map(Component::literal).orElse(null);
        readAdditionalSaveData(input);
    }

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);
}

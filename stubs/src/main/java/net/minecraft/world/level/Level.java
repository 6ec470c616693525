// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Blocks in a map (air where none is set) and entities in a list. */
public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final EnvironmentAttributeSystem environmentAttributes = new EnvironmentAttributeSystem();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored and no neighbor updates or block entities follow, and the result is always
     * true; the game honors the flags and can return false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean hasChunkAt(BlockPos pos) {
        // Always true here, whereas the game reports whether the chunk is loaded.
        return true;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public EnvironmentAttributeSystem environmentAttributes() {
        return environmentAttributes;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getEntity(java.util.UUID uuid) {
        return getEntities().stream().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return getEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(entity)).toList();
    }

    /** The solid block shapes that touch the box. */
    public List<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (var pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            var shape = getBlockState(pos).getCollisionShape(this, pos);
            if (!shape.isEmpty() && shape.box().intersects(box)) shapes.add(shape);
        }
        return shapes;
    }

    public boolean noCollision(Entity entity, AABB box) {
        return getBlockCollisions(entity, box).isEmpty();
    }

    public boolean noCollision(Entity entity) {
        return noCollision(entity, entity.getBoundingBox());
    }

    /** Marches along the segment in small steps and reports the first block it enters that the context counts. */
    public BlockHitResult clip(ClipContext context) {
        var delta = context.to().subtract(context.from());
        int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.02));
        for (int step = 0; step <= steps; step++) {
            var point = context.from().add(delta.scale(step / (double) steps));
            var pos = BlockPos.containing(point.x, point.y, point.z);
            var state = getBlockState(pos);
            boolean fluid = context.fluid() == ClipContext.Fluid.ANY && !state.getFluidState().isEmpty();
            // Ignores the context's block mode and treats source-only fluid as none; the game
            // walks the blocks exactly and tests the chosen shape.
            if (!state.getCollisionShape(this, pos).isEmpty() || fluid) return new BlockHitResult(point, pos, false);
        }
        return new BlockHitResult(context.to(), BlockPos.containing(context.to().x, context.to().y, context.to().z), true);
    }

    /**
     * Empty here; the game sends the sound to nearby players.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    protected boolean addEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        return entities.add(entity);
    }
}

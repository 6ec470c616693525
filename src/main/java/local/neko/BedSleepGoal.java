/*
 * Walks the helper to its ordered bed and puts it to sleep. The goal runs while the helper is
 * alive and holds a sleep order. Each tick it rechecks that the bed is still usable and does
 * nothing more while the helper sleeps there. Otherwise it enforces the walk timeout, starts
 * sleeping once the helper is close with a clear line to the bed, and re-paths every 20 ticks.
 * findBed picks the nearest reachable usable bed head. Stopping the goal while the order still
 * exists wakes the helper.
 */
package local.neko;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class BedSleepGoal extends Goal {
    private final NekoEntity helper;
    private int ticks;

    BedSleepGoal(NekoEntity helper) {
        this.helper = helper;
        // Claiming these flags keeps other goals that need movement, looking or jumping from
        // running alongside this one.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    boolean usable(BlockPos pos, boolean allowOccupied) {
        Level level = helper.level();
        // Rejects unloaded or out-of-border positions before any block state is read.
        if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos)) return false;
        BlockState state = level.getBlockState(pos);
        if (!BedSleep.head(state)) return false;
        // The foot lies one block opposite the head's facing.
        BlockPos foot = pos.relative(state.getValue(BedBlock.FACING).getOpposite());
        if (!level.hasChunkAt(foot) || !level.getWorldBorder().isWithinBounds(foot) || !BedSleep.pair(state, level.getBlockState(foot), allowOccupied)) return false;
        // Rejected wherever the environment's bed rule says a bed explodes.
        if (level.environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, pos).explodes()) return false;
        for (BlockPos part : List.of(pos, foot)) {
            // Both bed blocks need no fluid, and the space above each needs no fluid and no
            // collision shape.
            if (!level.getFluidState(part).isEmpty() || !level.getFluidState(part.above()).isEmpty() || !level.getBlockState(part.above()).getCollisionShape(level, part.above()).isEmpty()) return false;
        }
        // Rejects a bed that another living helper within 18 blocks already has an order for. The
        // helper itself is excluded so that its own order does not block the bed.
        return level.getEntitiesOfClass(NekoEntity.class, helper.getBoundingBox().inflate(18.0), entity -> entity != helper
                && entity.isAlive() && entity.hasSleepOrder() && pos.equals(entity.sleepBed())).isEmpty();
    }

    BlockPos findBed() {
        BlockPos origin = helper.blockPosition();
        // Scans a box of ±8 horizontally and ±3 vertically, trimmed to an 8-block radius and
        // sorted nearest first. The costly usable and path checks then run lazily, only until the
        // first candidate passes.
        return BlockPos.betweenClosedStream(origin.offset(-BedSleep.RANGE, -3, -BedSleep.RANGE), origin.offset(BedSleep.RANGE, 3, BedSleep.RANGE))
                .filter(pos -> helper.distanceToSqr(Vec3.atCenterOf(pos)) <= BedSleep.RANGE * BedSleep.RANGE && helper.level().hasChunkAt(pos) && BedSleep.head(helper.level().getBlockState(pos)))
                .map(BlockPos::immutable)
                .sorted(Comparator.comparingDouble(pos -> helper.distanceToSqr(Vec3.atCenterOf(pos))))
                .filter(bed -> usable(bed, false) && Optional.ofNullable(helper.getNavigation().createPath(bed, 1)).map(Path::canReach).orElse(false))
                .findFirst().orElse(null);
    }

    @Override
    public boolean canUse() {
        return helper.isAlive() && helper.hasSleepOrder();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        ticks = 0;
        helper.getNavigation().stop();
    }

    @Override
    public void stop() {
        // Wakes the helper only if the order still exists, as when another goal interrupts this
        // one. A cleared order leaves it alone.
        if (helper.hasSleepOrder()) helper.wakeFromBed();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        BlockPos bed = helper.sleepBed();
        if (bed == null) return;
        // Counts as sleeping only if the sleeping position is this ordered bed.
        boolean sleeping = helper.isSleeping() && helper.getSleepingPos().filter(bed::equals).isPresent();
        // allowOccupied is true while sleeping, so the helper's own occupancy does not invalidate
        // its bed.
        if (helper.isInWater() || helper.isInLava() || helper.isPassenger() || !usable(bed, sleeping)) {
            helper.sleepFailed();
            return;
        }
        if (sleeping) {
            helper.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // Placed after the sleeping return, so only ticks spent walking count toward the 300-tick
        // timeout.
        if (helper.sleepTimedOut()) {
            helper.sleepFailed();
            return;
        }
        helper.getLookControl().setLookAt(bed.getX() + 0.5, bed.getY() + 0.6, bed.getZ() + 0.5);
        // Requires less than 1.5 blocks from the bed centre and less than 1.25 blocks of height
        // difference.
        if (helper.distanceToSqr(Vec3.atCenterOf(bed)) < 2.25 && Math.abs(helper.getY() - bed.getY()) < 1.25) {
            // The ray from the eyes must miss everything or hit the bed itself, which keeps the
            // helper from sleeping through a wall.
            BlockHitResult hit = helper.level().clip(new ClipContext(helper.getEyePosition(), Vec3.atCenterOf(bed), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, helper));
            if (hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(bed)) {
                helper.getNavigation().stop();
                helper.startSleeping(bed);
                // The advancement is awarded only if startSleeping actually took effect.
                if (helper.isSleeping()) NekoAdvancements.award(helper, NekoAdvancements.Milestone.SLEEP);
                return;
            }
        }
        // Re-path once a second; give up if the bed can no longer be reached.
        if (ticks++ % 20 == 0) {
            // ticks is reset in start, so the first walking tick paths at once.
            Path path = helper.getNavigation().createPath(bed, 1);
            // A path that cannot reach the bed, or a refused moveTo, ends the order.
            if (path == null || !path.canReach() || !helper.getNavigation().moveTo(path, 1.0)) helper.sleepFailed();
        }
    }
}

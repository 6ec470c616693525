// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;

/** Follows a path node by node through the mob's move control. */
public class PathNavigation {
    private final Mob mob;
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * A breadth-first search over standable cells (free for the body, solid below), stepping one block
     * sideways and at most one up or down, within 24 blocks. The path ends at the first cell within
     * accuracy of the target (the sum of the three axis distances), or at the closest cell found, which cannot reach.
     */
    public Path createPath(BlockPos target, int accuracy) {
        var start = mob.blockPosition();
        Map<BlockPos, BlockPos> parents = new HashMap<>();
        Deque<BlockPos> open = new ArrayDeque<>(List.of(start));
        parents.put(start, start);
        var best = start;
        while (!open.isEmpty() && parents.size() < 4000) {
            var cell = open.poll();
            if (distance(cell, target) < distance(best, target)) best = cell;
            if (distance(cell, target) <= accuracy) break;
            for (var direction : Direction.Plane.HORIZONTAL)
                for (int dy = 1; dy >= -1; dy--) {
                    var next = cell.relative(direction).offset(0, dy, 0);
                    if (parents.containsKey(next) || next.distSqr(start) > 24 * 24 || !standable(next) || dy == 1 && !free(cell.offset(0, 2, 0))) continue;
                    parents.put(next, cell);
                    open.add(next);
                    break;
                }
        }
        List<BlockPos> nodes = new ArrayList<>();
        for (var cell = best; !cell.equals(start); cell = parents.get(cell)) nodes.addFirst(cell);
        return new Path(nodes, target, distance(best, target) <= accuracy);
    }

    private static int distance(BlockPos a, BlockPos b) {
        return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ());
    }

    private boolean free(BlockPos pos) {
        return mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty() && mob.level().getFluidState(pos).isEmpty();
    }

    private boolean standable(BlockPos pos) {
        return free(pos) && free(pos.above()) && mob.level().getBlockState(pos.below()).isFaceSturdy(mob.level(), pos.below(), Direction.UP);
    }

    public Path createPath(Entity target, int accuracy) {
        return createPath(target.blockPosition(), accuracy);
    }

    public boolean moveTo(Path path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        this.path = path;
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity, 0), speed);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public Path getPath() {
        return path;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    /** Drops the path and stops the mob where it stands. */
    public void stop() {
        path = null;
        mob.getMoveControl().setWantedPosition(mob.getX(), mob.getY(), mob.getZ(), 0);
    }

    public void tick() {
        if (isDone()) return;
        var node = path.getNextNodePos();
        if (Math.hypot(node.getX() + 0.5 - mob.getX(), node.getZ() + 0.5 - mob.getZ()) < 0.5 && Math.abs(node.getY() - mob.getY()) < 1.5) {
            path.advance();
            if (isDone()) return;
            node = path.getNextNodePos();
        }
        mob.getMoveControl().setWantedPosition(node.getX() + 0.5, node.getY(), node.getZ() + 0.5, speedModifier);
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square around the origin. */
public class WorldBorder {
    private double size = 6.0E7;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.abs(pos.getX() + 0.5) < size / 2 && Math.abs(pos.getZ() + 0.5) < size / 2;
    }
}

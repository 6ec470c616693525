// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** Either empty or one box. */
public record VoxelShape(AABB box) {
    public static final VoxelShape EMPTY = new VoxelShape(null);

    public boolean isEmpty() {
        return box == null;
    }
}

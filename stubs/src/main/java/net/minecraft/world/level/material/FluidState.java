// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.material;

public enum FluidState {
    EMPTY, WATER, LAVA;

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public boolean isWater() {
        return this == WATER;
    }

    public boolean isLava() {
        return this == LAVA;
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD, FOOT
}

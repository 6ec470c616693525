// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item.component;

/** A tool's tier (0 wood .. 4 netherite) and its mining speed on the blocks it is made for. */
public record Tool(int tier, float speed) {
}

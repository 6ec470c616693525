// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
}

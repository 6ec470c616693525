// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}

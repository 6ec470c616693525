// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, BLOCKS, PLAYERS
}

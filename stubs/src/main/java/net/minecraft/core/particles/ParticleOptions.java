// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}

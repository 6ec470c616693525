// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions HEART = new ParticleOptions("heart");
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions("happy_villager");
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");
    public static final ParticleOptions CRIT = new ParticleOptions("crit");
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions("sweep_attack");

    private ParticleTypes() {
    }
}

package local.neko;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class LastStand {

    public static final int COOLDOWN = 3600;
    public static final int EFFECT_DURATION = 200;
    public static final float HEALTH = 1F;

    private int ticks;

    public int cooldown() {
        return ticks;
    }

    public void restore(int value) {
        // Clamping keeps a restored cooldown within 0 to COOLDOWN ticks.
        ticks = Math.clamp(value, 0, COOLDOWN);
    }

    public void tick() {
        if (ticks > 0) {
            ticks--;
        }
    }

    public boolean activate(int level, float healthBefore, float healthAfter, boolean bypassesInvulnerability) {
        // Fires only at the top level, with the cooldown expired, when a hit takes positive health
        // to a finite value at or below zero and does not bypass invulnerability, then restarts
        // the cooldown.
        if (level != Progression.MAX_LEVEL || ticks > 0 || healthBefore <= 0 || healthAfter > 0 || !Float.isFinite(healthAfter) || bypassesInvulnerability) {
            return false;
        }
        ticks = COOLDOWN;
        return true;
    }

    public static MobEffectInstance effect() {
        // Amplifier 4 is Resistance V.
        return new MobEffectInstance(MobEffects.RESISTANCE, EFFECT_DURATION, 4);
    }
}

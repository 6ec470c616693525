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

    public boolean activate(int food, float percent, float threshold, boolean inCombat) {
        // Fires only with full food, the cooldown expired, positive percent, a finite threshold at
        // or below zero and no combat, then restarts the cooldown.
        if (food != 20 || ticks > 0 || percent <= 0 || threshold > 0 || !Float.isFinite(threshold) || inCombat) {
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

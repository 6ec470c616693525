/*
 * Turns a walker's horizontal movement into a walk phase and a smoothed stride amount. It keeps
 * the previous values so a frame can interpolate between ticks. update() must be called once per
 * tick with the current position. glance() is a stateless timing curve.
 */
package local.neko.client;

import net.minecraft.world.phys.Vec3;

public final class RomanticGait {
    private Vec3 previous;
    private float phase;
    private float oldPhase;
    private float amount;
    private float oldAmount;

    public RomanticGait(final Vec3 initial) {
        previous = initial;
    }

    public void update(final Vec3 current) {
        final float distance = (float)current.subtract(previous).horizontalDistance();
        previous = current;
        oldPhase = phase;
        oldAmount = amount;
        // Each step counts at most 0.5 blocks. At 0.1 blocks the phase advances 0.28, and amount
        // moves 30% of the way toward 0.1/0.215 ≈ 0.47.
        final float clamped = Math.min(distance, 0.5F);
        phase += clamped * 2.8F;
        amount += (Math.min(1.0F, clamped / 0.215F) - amount) * 0.3F;
    }

    public float phase(final float partialTick) {
        return oldPhase + (phase - oldPhase) * partialTick;
    }

    public float amount(final float partialTick) {
        return oldAmount + (amount - oldAmount) * partialTick;
    }

    public static float glance(final float ageInTicks) {
        // An 8-tick cycle. The double modulo keeps negative ages inside 0..8.
        final float phase = ((ageInTicks % 8.0F) + 8.0F) % 8.0F;
        if (phase < 5.5F || phase > 7.0F) {
            return 0.0F;
        }
        // A sine-squared bump between ticks 5.5 and 7 of each cycle, reaching its 14 peak at 6.25.
        return 14.0F * (float)Math.pow(Math.sin((phase - 5.5F) / 1.5F * Math.PI), 2.0);
    }
}

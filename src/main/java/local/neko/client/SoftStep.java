/*
 * Computes hip, knee and ankle angles in degrees for one leg at a walk phase, scaled by stride
 * amount. At phase 0 with amount 1, the knee flexion is 70, which gives hip 33.6, knee -70 and
 * ankle about 25.
 */
package local.neko.client;

public record SoftStep(float hip, float knee, float ankle) {
    public static SoftStep sample(final float phase, final float amount) {
        final float lift = Math.max(0.0F, (float)Math.cos(phase));
        final float kneeFlexion = 18.0F + 52.0F * lift * lift
            + 17.0F * (float)Math.pow(Math.max(0.0, Math.sin(phase - 0.35F)), 8.0);
        final float hip = (float)Math.sin(phase) * 16.0F + kneeFlexion * 0.48F;
        final float ankle = (float)Math.sin(phase - 0.5F) * 7.0F - lift * 8.0F;
        return new SoftStep(
            hip * amount,
            -kneeFlexion * amount,
            (kneeFlexion - hip + ankle) * amount
        );
    }
}

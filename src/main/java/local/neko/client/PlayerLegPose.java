package local.neko.client;

public final class PlayerLegPose {
    private PlayerLegPose() {
    }

    public static float hip(final float phase, final float amount) {
        // SoftStep angles are degrees; they are negated and converted to radians for the model.
        return (float)Math.toRadians(-SoftStep.sample(phase, amount).hip());
    }

    public static float knee(final float phase, final float amount) {
        return (float)Math.toRadians(-SoftStep.sample(phase, amount).knee());
    }

    /**
     * Finds the highest sampled point of both legs (this phase and half a cycle later) along the
     * leg length at z ±2. Returns its offset from 12 units, in blocks at 0.9375 scale.
     */
    public static float drop(final float phase, final float amount) {
        float highest = -100.0F;
        for (final float offset : new float[]{0.0F, (float)Math.PI}) {
            final float hip = hip(phase + offset, amount);
            final float knee = knee(phase + offset, amount);
            for (final float y : new float[]{0.0F, 3.0F, 4.0F, 5.0F, 6.0F, 7.0F, 8.0F, 9.0F, 12.0F}) {
                for (final float z : new float[]{-2.0F, 2.0F}) {
                    highest = Math.max(highest, BentLegMesh.bend(0.0F, y, z, knee).rotateX(hip).y);
                }
            }
        }
        return (highest - 12.0F) / 16.0F * 0.9375F;
    }
}

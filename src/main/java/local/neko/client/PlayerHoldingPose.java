/*
 * Poses a player model arm for holding hands: a fixed forward pitch and outward roll, plus a sway
 * driven by the walk phase and a slow idle bob over elapsed time. pitch() and roll() are shared by
 * apply(), which writes the angles onto the model part, and by palm(), which rebuilds the same
 * rotation to find where the hand ends up in block units. palm() also adds the leg drop, so the
 * hand height follows the lowered stance.
 */
package local.neko.client;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class PlayerHoldingPose {
    private PlayerHoldingPose() {
    }

    /**
     * With phase and amount at zero, only the base angles and the elapsed-time bob remain.
     */
    public static void apply(final ModelPart arm, final float elapsedTime) {
        apply(arm, elapsedTime, 0.0F, 0.0F);
    }

    public static float pitch(final float elapsedTime, final float phase, final float amount) {
        // Base pitch is -10°, swinging ±9° with the walk phase scaled by amount, plus an idle bob
        // of up to ±0.025 radians.
        return (float)Math.toRadians(-10.0 + Math.sin(phase) * 9.0 * amount)
            + (float)Math.sin(elapsedTime * 0.12F) * 0.025F;
    }

    public static float roll(final float phase, final float amount) {
        return (float)Math.toRadians(22.0 + Math.sin(phase) * 2.0 * amount);
    }

    public static void apply(
        final ModelPart arm,
        final float elapsedTime,
        final float phase,
        final float amount
    ) {
        // Resets the part first, so offsets and angles left by earlier animation do not add to
        // this pose.
        arm.resetPose();
        arm.xRot = pitch(elapsedTime, phase, amount);
        arm.yRot = 0.0F;
        arm.zRot = roll(phase, amount);
    }

    public static Vector3f palm(final float elapsedTime, final float phase, final float amount) {
        // Places the shoulder pivot at (-5, 2, 0) model units, applies the arm's roll and pitch,
        // and moves the point 9 units down the arm to the palm.
        final Vector3f palmFromPivot = new Matrix4f()
            .translate(-5.0F, 2.0F, 0.0F)
            .rotateZYX(roll(phase, amount), 0.0F, pitch(elapsedTime, phase, amount))
            .transformPosition(new Vector3f(-0.75F, 9.0F, 0.0F));
        final float bodyScale = 0.9375F;
        // Converts 16 model units to one block, flips y downward from a height of 1.501, negates
        // z, scales by 0.9375 and adds the leg drop.
        return palmFromPivot.set(
            palmFromPivot.x / 16.0F * bodyScale,
            (1.501F - palmFromPivot.y / 16.0F) * bodyScale + PlayerLegPose.drop(phase, amount),
            -palmFromPivot.z / 16.0F * bodyScale
        );
    }
}

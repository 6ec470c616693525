// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/**
 * A humanoid in model pixels, y down from the neck: head, body, arms pivoting at the shoulders
 * (right arm at -5, 2, 0) and 12-pixel legs pivoting at the hips (y 12), right on -x.
 */
public class HumanoidModel {
    private final ModelPart head = part(0, 0, -4, -8, -4, 8, 8, 8);
    public final ModelPart rightArm = part(-5, 2, -3, -2, -2, 4, 12, 4);
    public final ModelPart rightLeg = part(-2, 12, -2, 0, -2, 4, 12, 4);
    public final ModelPart leftLeg = part(2, 12, -2, 0, -2, 4, 12, 4);
    private final Map<String, ModelPart> parts = new LinkedHashMap<>();
    private final ModelPart root = new ModelPart(List.of(), parts, 0, 0, 0);

    public HumanoidModel() {
        parts.put("head", head);
        parts.put("body", part(0, 0, -4, 0, -2, 8, 12, 4));
        parts.put("right_arm", rightArm);
        parts.put("left_arm", part(5, 2, -1, -2, -2, 4, 12, 4));
        parts.put("right_leg", rightLeg);
        parts.put("left_leg", leftLeg);
    }

    /** A part pivoting at (x, y, 0) with one box from (boxX, boxY, boxZ). */
    private static ModelPart part(float x, float y, float boxX, float boxY, float boxZ, float width, float height,
            float depth) {
        return new ModelPart(List.of(new ModelPart.Cube(boxX, boxY, boxZ, width, height, depth)), Map.of(), x, y, 0);
    }

    public ModelPart root() {
        return root;
    }

    /** Resets every part, then turns the head by the state's head yaw and pitch (degrees). */
    public void setupAnim(HumanoidRenderState state) {
        root.resetPose();
        parts.values().forEach(ModelPart::resetPose);
        head.yRot = (float) Math.toRadians(state.yRot);
        head.xRot = (float) Math.toRadians(state.xRot);
    }
}

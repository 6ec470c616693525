package local.neko.client.mixin;

import local.neko.client.BendingLeg;
import local.neko.client.HoldingAvatar;
import local.neko.client.PlayerHoldingPose;
import local.neko.client.PlayerLegPose;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Poses the arm and legs of a holding player after the model reads its state. The model runs on every avatar, yet
 * only a state marked as holding gets posed, so no one else moves.
 */
@Mixin(HumanoidModel.class)
abstract class HumanoidModelMixin {

    @Shadow
    @Final
    public ModelPart rightArm;

    @Shadow
    @Final
    public ModelPart rightLeg;

    @Shadow
    @Final
    public ModelPart leftLeg;

    /**
     * Runs at TAIL, so these angles override vanilla's walk pose.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
    private void neko$hold(HumanoidRenderState state, CallbackInfo info) {
        // The model is shared between avatars, so clear both knee bends before posing.
        ((BendingLeg) rightLeg).nekoBend(0.0F);
        ((BendingLeg) leftLeg).nekoBend(0.0F);

        // Avatars that aren't holding return here with their knees already zeroed, so they draw
        // vanilla geometry.
        if (!(state instanceof HoldingAvatar holding) || !holding.nekoHolding()) {
            return;
        }
        // The arm is posed even while crouching; only the legs give way to the crouch.
        PlayerHoldingPose.apply(rightArm, state.ageInTicks, holding.nekoPhase(), holding.nekoAmount());

        // The legs swing half a cycle apart, each with a matching knee bend.
        if (!state.isCrouching) {
            final float phase = holding.nekoPhase();
            final float amount = holding.nekoAmount();
            rightLeg.xRot = PlayerLegPose.hip(phase, amount);
            // Adding pi puts the left leg half a cycle from the right. At phase 0, right uses 0
            // and left uses pi.
            leftLeg.xRot = PlayerLegPose.hip(phase + (float) Math.PI, amount);
            ((BendingLeg) rightLeg).nekoBend(PlayerLegPose.knee(phase, amount));
            ((BendingLeg) leftLeg).nekoBend(PlayerLegPose.knee(phase + (float) Math.PI, amount));
            // Clears yaw and roll so the held legs only pitch at the hip.
            rightLeg.yRot = leftLeg.yRot = rightLeg.zRot = leftLeg.zRot = 0.0F;
        }
    }
}

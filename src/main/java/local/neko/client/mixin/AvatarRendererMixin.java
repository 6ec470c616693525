package local.neko.client.mixin;

import local.neko.client.HandHoldingClient;
import local.neko.client.HoldingAvatar;
import local.neko.client.PlayerLegPose;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reads each player's hold and writes it, and the walk swing, onto their render state. Body yaw and lift only move a
 * holding avatar, not touching anyone else.
 */
@Mixin(AvatarRenderer.class)
abstract class AvatarRendererMixin {

    /**
     * Runs at TAIL, after vanilla has filled the state, so the values set here replace vanilla's.
     */
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("TAIL")
    )
    private void neko$hold(Avatar avatar, AvatarRenderState state, float partialTick, CallbackInfo info) {
        // Holding and motion are written on every extract, with zeros when not held, so a state
        // never keeps an earlier hold.
        final boolean held = HandHoldingClient.holding(avatar.getId());
        ((HoldingAvatar) state).nekoHolding(held);
        // Swing phase and amount drive the arm and leg animation off this state.
        ((HoldingAvatar) state)
                .nekoMotion(
                        held ? HandHoldingClient.phase(avatar, partialTick) : 0.0F,
                        held ? HandHoldingClient.amount(avatar, partialTick) : 0.0F
                );
        // Avatars that aren't holding keep vanilla body yaw, head angles and height.
        if (!held) {
            return;
        }

        // The body takes the hold's yaw; head yaw and pitch are cleared.
        state.bodyRot = HandHoldingClient.yaw(avatar, partialTick);
        // With head yaw and pitch at zero, the head faces along the body yaw set above.
        state.yRot = 0.0F;
        state.xRot = 0.0F;
        // Shift the avatar vertically by the leg pose's drop, unless crouching.
        if (!state.isCrouching) {
            // Uses the same phase and amount stored above, so the lift stays in step with the legs
            // the model swings.
            state.y += PlayerLegPose.drop(HandHoldingClient.phase(avatar, partialTick), HandHoldingClient.amount(avatar, partialTick));
        }
    }
}

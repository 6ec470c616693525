// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;

/** Draws a player-like avatar with a humanoid model. */
public class AvatarRenderer extends EntityRenderer<Avatar, AvatarRenderState> {
    private static final Identifier SKIN = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player.png");
    private final HumanoidModel model = new HumanoidModel();

    public AvatarRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public HumanoidModel getModel() {
        return model;
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(Avatar avatar, AvatarRenderState state, float partialTick) {
        super.extractRenderState(avatar, state, partialTick);
        state.bodyRot = Mth.rotLerp(partialTick, avatar.yBodyRotO, avatar.yBodyRot);
        state.yRot = Mth.wrapDegrees(Mth.rotLerp(partialTick, avatar.yHeadRotO, avatar.yHeadRot) - state.bodyRot);
        state.xRot = avatar.getXRot();
        state.isCrouching = avatar.isCrouching();
    }

    /**
     * Poses the model from the state and draws it facing the body yaw: model pixels y down from the
     * neck become blocks upright, at 0.9375 scale with the neck 1.501 up.
     */
    @Override
    public void submit(AvatarRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        super.submit(state, pose, collector, camera);
        if (state.isInvisible) return;
        model.setupAnim(state);
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
        pose.scale(0.9375F, 0.9375F, 0.9375F);
        pose.translate(0, 1.501, 0);
        pose.scale(-1.0F, -1.0F, 1.0F);
        collector.submitCustomGeometry(pose, RenderTypes.entityCutout(SKIN), (entry, consumer) ->
                model.root().render(pose, consumer, state.lightCoords, OverlayTexture.NO_OVERLAY, -1));
        pose.popPose();
    }
}

package local.neko.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import local.neko.client.BendingLeg;
import local.neko.client.BendingRender;
import local.neko.client.BentLegMesh;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a model part carry a knee bend. Each part keeps its own current bend in radians, zero when straight, and a
 * bent part draws its cubes through a bent mesh instead of the vanilla compile.
 */
@Mixin(value = ModelPart.class, priority = 2000)
abstract class BentLegMixin implements BendingLeg {

    /**
     * The bent mesh is built from this list the first time it is needed.
     */
    @Shadow
    @Final
    private List<ModelPart.Cube> cubes;

    @Shadow
    @Final
    private Map<String, ModelPart> children;

    /**
     * The current bend in radians, zero when the part stands straight.
     */
    @Unique
    private float neko$knee;

    /**
     * The bent geometry, built lazily once and reused after.
     */
    @Unique
    private BentLegMesh neko$mesh;

    /**
     * Recursive: a bend set on a part reaches its whole subtree.
     */
    @Override
    public void nekoBend(float bend) {
        neko$knee = bend;
        // The bend is passed down to every child part.
        for (final ModelPart child : children.values()) {
            ((BendingLeg) child).nekoBend(bend);
        }
    }

    /**
     * Walks the whole subtree, so a straight parent still reports a bend held by any descendant.
     */
    @Override
    public boolean nekoHasBend() {
        // Bends at or below 1.0E-5, negatives included, count as straight.
        if (neko$knee > 1.0E-5F) {
            return true;
        }
        for (final ModelPart child : children.values()) {
            if (((BendingLeg) child).nekoHasBend()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes over rendering of a branch that has any bend in it, itself or below.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V", at = @At("HEAD"), cancellable = true)
    private void neko$renderBranch(
            PoseStack stack,
            VertexConsumer consumer,
            int packedLight,
            int packedOverlay,
            int color,
            CallbackInfo info
    ) {
        // A branch with no bend anywhere renders through vanilla unchanged.
        if (!nekoHasBend()) {
            return;
        }
        // BendingRender draws this part and its children, so vanilla must not draw the branch
        // again.
        info.cancel();
        // A part that is straight itself but has bent children passes no mesh of its own.
        final boolean own = neko$knee > 1.0E-5F;
        // The mesh is built once, on the first bent draw, and reused after; both hooks share it.
        if (own && neko$mesh == null) {
            neko$mesh = new BentLegMesh(cubes);
        }
        BendingRender.draw(
                (ModelPart) (Object) this,
                cubes,
                children.values(),
                own ? neko$mesh : null,
                neko$knee,
                stack,
                consumer,
                packedLight,
                packedOverlay,
                color
        );
    }

    /**
     * Handles compile when it is reached without the render hook above, using the same threshold
     * and mesh.
     */
    @Inject(method = "compile(Lcom/mojang/blaze3d/vertex/PoseStack$Pose;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V", at = @At("HEAD"), cancellable = true)
    private void neko$drawLeg(PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay, int color, CallbackInfo info) {
        if (neko$knee <= 1.0E-5F) {
            return;
        }
        if (neko$mesh == null) {
            neko$mesh = new BentLegMesh(cubes);
        }
        neko$mesh.draw(pose, consumer, packedLight, packedOverlay, color, neko$knee);
        // Cancelled only after drawing, so the bent mesh replaces the straight cubes and does not
        // sit beside them.
        info.cancel();
    }
}

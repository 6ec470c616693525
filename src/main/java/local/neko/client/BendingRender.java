/*
 * Draws a model part under its own transform, using a BentLegMesh at the given amount when one is
 * supplied and the plain cubes otherwise, then hands each child to SkinLayerCompat.
 */
package local.neko.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public final class BendingRender {
	private BendingRender() {}

	public static void draw(ModelPart part, List<ModelPart.Cube> cubes,
							Iterable<ModelPart> children, BentLegMesh mesh, float amount,
							PoseStack stack, VertexConsumer consumer, int light, int overlay, int color) {
		// An invisible part also hides its children, while skipDraw below skips only the part's
		// own geometry.
		if (!part.visible) return;
		stack.pushPose();
		try {
			part.translateAndRotate(stack);
			if (!part.skipDraw) {
				if (mesh != null) mesh.draw(stack.last(), consumer, light, overlay, color, amount);
				else {
					for (ModelPart.Cube cube : cubes)
						cube.compile(stack.last(), consumer, light, overlay, color);
				}
			}
			for (ModelPart child : children) SkinLayerCompat.render(child, stack, consumer, light,
					overlay, color);
		} finally {
			// The pose is popped in finally so the stack stays balanced even if drawing throws.
			stack.popPose();
		}
	}
}

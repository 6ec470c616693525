// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/** Draws what is submitted at once and keeps it: geometry as recorded vertices, items with their pose. */
public class SubmitNodeCollector {
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    public record Geometry(RenderType type, VertexConsumer consumer) {}

    public record Item(ItemStack stack, ItemDisplayContext context, Matrix4f pose, int light, int overlay) {}

    public final List<Geometry> geometry = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();

    public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
        VertexConsumer consumer = new VertexConsumer();
        renderer.render(pose.last(), consumer);
        geometry.add(new Geometry(type, consumer));
    }

    public void submitItem(PoseStack pose, ItemStack stack, ItemDisplayContext context, int light, int overlay) {
        items.add(new Item(stack, context, new Matrix4f(pose.last().pose()), light, overlay));
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A part of a model: a pivot (in model pixels, 1/16 block) with rotations, its cubes and named
 * children. Rendering moves to the pivot, rotates, draws the cubes, then the children.
 */
public class ModelPart {
    /** A corner of a face, in model pixels, with its texture coordinates. */
    public record Vertex(float x, float y, float z, float u, float v) {}

    public record Polygon(Vertex[] vertices, Vector3f normal) {}

    /** An axis-aligned box of six quads, counter-clockwise seen from outside. */
    public static final class Cube {
        // Corner index bits: 1 picks the far x, 2 the far y, 4 the far z.
        private static final int[][] FACES = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
        private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
        private static final float[][] UV = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

        public final Polygon[] polygons = new Polygon[6];

        public Cube(float x, float y, float z, float width, float height, float depth) {
            for (int face = 0; face < 6; face++) {
                Vertex[] vertices = new Vertex[4];
                for (int corner = 0; corner < 4; corner++) {
                    int bits = FACES[face][corner];
                    vertices[corner] = new Vertex((bits & 1) == 0 ? x : x + width, (bits & 2) == 0 ? y : y + height,
                            (bits & 4) == 0 ? z : z + depth, UV[corner][0], UV[corner][1]);
                }
                polygons[face] = new Polygon(vertices, new Vector3f(NORMALS[face]));
            }
        }

        public void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
            for (Polygon polygon : polygons) {
                for (Vertex vertex : polygon.vertices()) {
                    consumer.addVertex(pose, vertex.x() / 16, vertex.y() / 16, vertex.z() / 16)
                            .setColor(color).setUv(vertex.u(), vertex.v())
                            .setOverlay(overlay).setLight(light)
                            .setNormal(pose, polygon.normal().x, polygon.normal().y, polygon.normal().z);
                }
            }
        }
    }

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<ModelPart.Cube> cubes;
    private final Map<String, ModelPart> children;
    private final float initialX;
    private final float initialY;
    private final float initialZ;

    public ModelPart(List<ModelPart.Cube> cubes, Map<String, ModelPart> children, float x, float y, float z) {
        this.cubes = cubes;
        this.children = children;
        this.x = initialX = x;
        this.y = initialY = y;
        this.z = initialZ = z;
    }

    /** Back to the pivot it was built with, unrotated. */
    public void resetPose() {
        x = initialX;
        y = initialY;
        z = initialZ;
        xRot = yRot = zRot = 0;
    }

    public void translateAndRotate(PoseStack stack) {
        stack.translate(x / 16, y / 16, z / 16);
        stack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    public void render(PoseStack stack, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) return;
        stack.pushPose();
        translateAndRotate(stack);
        if (!skipDraw) compile(stack.last(), consumer, light, overlay, color);
        for (ModelPart child : children.values()) child.render(stack, consumer, light, overlay, color);
        stack.popPose();
    }

    private void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
        for (ModelPart.Cube cube : cubes) cube.compile(pose, consumer, light, overlay, color);
    }
}

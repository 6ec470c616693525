// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Keeps every vertex it is given, with position and normal already transformed by the pose. */
public class VertexConsumer {
    public static final class Vertex {
        public final Vector3f position;
        public final Vector3f normal = new Vector3f();
        public int color;
        public float u;
        public float v;
        public int overlay;
        public int light;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }

    public final List<Vertex> vertices = new ArrayList<>();

    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        vertices.add(new Vertex(pose.pose().transformPosition(new Vector3f(x, y, z))));
        return this;
    }

    private Vertex current() {
        return vertices.getLast();
    }

    public VertexConsumer setColor(int color) {
        current().color = color;
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    public VertexConsumer setOverlay(int overlay) {
        current().overlay = overlay;
        return this;
    }

    public VertexConsumer setLight(int light) {
        current().light = light;
        return this;
    }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        pose.normal().transform(current().normal.set(x, y, z));
        return this;
    }
}

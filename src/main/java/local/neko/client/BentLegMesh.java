/*
 * Prebuilds a leg mesh that can be drawn with a smooth bend. The constructor cuts each polygon
 * that is not flat in y into y bands and records its winding against the source normal; draw bends
 * every point, rebuilds the normals from the bent positions and emits the faces.
 */
package local.neko.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public final class BentLegMesh {
	public record Point(float x, float y, float z, float u, float v) {}

	public record Face(List<Point> points, float winding) {}

	private final List<Face> faces = new ArrayList<>();

	public BentLegMesh(List<ModelPart.Cube> cubes) {
		// The band edges fall one unit apart from 3 to 9, the range over which bend ramps, with
		// open bands outside; the vertices added at each edge let the surface curve instead of
		// running straight between distant corners.
		float[] boundaries = {-Float.MAX_VALUE, 3, 4, 5, 6, 7, 8, 9, Float.MAX_VALUE};
		for (ModelPart.Cube cube : cubes)
			for (ModelPart.Polygon source : cube.polygons) {
				List<Point> points = new ArrayList<>();
				for (ModelPart.Vertex vertex : source.vertices())
					points.add(new Point(vertex.x(), vertex.y(), vertex.z(), vertex.u(), vertex.v()));
				// A polygon that is flat in y lies inside one band and is kept whole.
				if (points.stream().allMatch(point -> Math.abs(point.y
						- points.getFirst().y) < 1e-5F)) {
					Vector3f normal = position(points.get(1))
							.sub(position(points.get(0)))
							.cross(position(points.get(2)).sub(position(points.get(0))));
					// winding records whether the normal of the first three points opposes the
					// source normal, so draw can flip its recomputed normals to face the same way.
					faces.add(new Face(List.copyOf(points), normal.dot(source.normal()) < 0 ? -1 : 1));
				} else for (int i = 0; i < boundaries.length - 1; i++) {
					List<Point> clipped = clip(clip(points, boundaries[i], true),
							boundaries[i + 1], false);
					if (clipped.size() < 3) continue;
					Vector3f normal = position(clipped.get(1))
							.sub(position(clipped.get(0)))
							.cross(position(clipped.get(2)).sub(position(clipped.get(0))));
					// Skips slivers whose first three points are nearly collinear.
					if (normal.lengthSquared() < 1e-6F) continue;
					faces.add(new Face(List.copyOf(clipped),
							normal.dot(source.normal()) < 0 ? -1 : 1));
				}
			}
	}

	public List<Face> faces() {return List.copyOf(faces);}

	private static Vector3f position(Point point) {
		return new Vector3f(point.x, point.y, point.z);
	}

	private static List<Point> clip(List<Point> points, float threshold, boolean above) {
		List<Point> clipped = new ArrayList<>();
		if (points.isEmpty()) return clipped;
		Point previous = points.getLast();
		boolean previousInside = above ? previous.y >= threshold : previous.y <= threshold;
		for (Point current : points) {
			boolean inside = above ? current.y >= threshold : current.y <= threshold;
			// inside differs only when the two points lie on opposite sides, so their y values
			// differ and the denominator is never zero; previous y 2, current y 5 and threshold 3
			// give mix 1/3.
			if (inside != previousInside) {
				float mix = (threshold - previous.y) / (current.y - previous.y);
				clipped.add(new Point(previous.x + (current.x - previous.x) * mix,
						threshold, previous.z + (current.z - previous.z) * mix,
						previous.u + (current.u - previous.u) * mix,
						previous.v + (current.v - previous.v) * mix));
			}
			if (inside) clipped.add(current);
			previous = current;
			previousInside = inside;
		}
		return clipped;
	}

	public static Vector3f bend(float x, float y, float z, float angle) {
		// Rotates about the x axis through y 6, z 0 by angle (in radians) times a smoothstep of y
		// from 3 to 9: y 3 and below stays put, y 9 and above turns by the full angle, and y 6
		// turns by half.
		float ramp = Math.max(0, Math.min(1, (y - 3) / 6));
		ramp = ramp * ramp * (3 - 2 * ramp);
		float cosine = (float) Math.cos(angle * ramp);
		float sine = (float) Math.sin(angle * ramp);
		return new Vector3f(x, 6 + (y - 6) * cosine - z * sine,
				(y - 6) * sine + z * cosine);
	}

	public void draw(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
					 int color, float angle) {
		for (Face face : faces) {
			List<Point> points = face.points;
			Point root = points.getFirst();
			Vector3f first = bend(root.x, root.y, root.z, angle);
			// Fans each face into triangles from its first point and emits each one as four
			// vertices, repeating the third.
			for (int i = 1; i < points.size() - 1; i++) {
				Point second = points.get(i), third = points.get(i + 1);
				Vector3f secondB = bend(second.x, second.y, second.z, angle);
				Vector3f thirdB = bend(third.x, third.y, third.z, angle);
				// Normals come from the bent positions, so lighting follows the bend; near-zero
				// normals skip the triangle.
				Vector3f normal = new Vector3f(secondB).sub(first)
						.cross(new Vector3f(thirdB).sub(first));
				if (normal.lengthSquared() < 1e-10F) continue;
				normal.normalize().mul(face.winding);
				emit(consumer, pose, first, root, normal, light, overlay, color);
				emit(consumer, pose, secondB, second, normal, light, overlay, color);
				emit(consumer, pose, thirdB, third, normal, light, overlay, color);
				emit(consumer, pose, thirdB, third, normal, light, overlay, color);
			}
		}
	}

	private static void emit(VertexConsumer consumer, PoseStack.Pose pose, Vector3f position,
							 Point uv, Vector3f normal, int light, int overlay, int color) {
		// Dividing by 16 turns model pixel units into block units.
		consumer.addVertex(pose, position.x / 16, position.y / 16, position.z / 16)
				.setColor(color).setUv(uv.u, uv.v)
				.setOverlay(overlay).setLight(light)
				.setNormal(pose, normal.x, normal.y, normal.z);
	}
}

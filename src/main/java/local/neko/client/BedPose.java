/*
 * Geometry for laying a model in a bed: settle bends vertex data in place, and transform finds a
 * tilt and placement for it. Arrays hold eight floats per vertex, with y at offset 1, z at 2 and
 * the normal at 5 to 7.
 */
package local.neko.client;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

final class BedPose {
	static float yaw(Direction direction) {return direction.toYRot() + 180F;}

	static void settle(float[] vertexes) {
		for (int vertex = 0; vertex < vertexes.length; vertex += 8) {
			float y = vertexes[vertex + 1];
			// z shifts by 0.075 times a bump that eases in between y 0.05 and 0.45 and eases out
			// between y 1.0 and 1.4; at y 0.25, rise is 0.5, so z grows by 0.0375.
			float rise = smooth((y - 0.05F) / 0.4F), fall = smooth((y - 1F) / 0.4F);
			// incline is the slope of that offset along y, built from the smoothstep derivative
			// 6x(1−x) and the 1/0.4 scale, and it tilts the normal to match.
			float incline = 0.075F * (derivative((y - 0.05F) / 0.4F) * (1F - fall)
					- rise * derivative((y - 1F) / 0.4F)) / 0.4F;
			vertexes[vertex + 2] += 0.075F * rise * (1F - fall);
			float normalX = vertexes[vertex + 5];
			float normalY = vertexes[vertex + 6] - incline * vertexes[vertex + 7];
			float normalZ = vertexes[vertex + 7];
			// The normal is renormalized because the incline term changes its length.
			float length = (float) Math.sqrt(normalX * normalX + normalY * normalY
					+ normalZ * normalZ);
			vertexes[vertex + 5] = normalX / length;
			vertexes[vertex + 6] = normalY / length;
			vertexes[vertex + 7] = normalZ / length;
		}
	}

	private static float smooth(float value) {
		float x = Math.clamp(value, 0F, 1F);
		return x * x * (3 - 2 * x);
	}

	private static float derivative(float value) {
		if (value <= 0F || value >= 1F) return 0F;
		return 6F * value * (1F - value);
	}

	static Matrix4f transform(float[] vertexes) {
		float minimum = Float.POSITIVE_INFINITY, maximum = Float.NEGATIVE_INFINITY;
		for (int vertex = 0; vertex < vertexes.length; vertex += 8) {
			minimum = Math.min(minimum, vertexes[vertex + 1]);
			maximum = Math.max(maximum, vertexes[vertex + 1]);
		}
		float low = -0.45F, high = 0F;
		// Twelve halvings shrink the 0.45-radian range to about 0.0001 and converge on the tilt
		// where the lowest 18% of the y span and the top 40% reach the same lowest point.
		for (int i = 0; i < 12; i++) {
			float tilt = (low + high) / 2F;
			float head = support(vertexes, tilt, minimum,
					minimum + (maximum - minimum) * 0.18F);
			if (support(vertexes, tilt, minimum + (maximum - minimum) * 0.60F, maximum) > head)
				high = tilt;
			else low = tilt;
		}
		float tilt = (low + high) / 2F;
		float pitch = Mth.HALF_PI + tilt, top = Float.NEGATIVE_INFINITY;
		float front = Float.POSITIVE_INFINITY, back = Float.NEGATIVE_INFINITY;
		float sine = (float) Math.sin(tilt), cosine = (float) Math.cos(tilt);
		for (int vertex = 0; vertex < vertexes.length; vertex += 8) {
			// These values are the pitch rotation with y negated, so top becomes the lowest point
			// after rotation; the translation puts that point at −9/80 and centres the z extent on
			// −0.5.
			float y = vertexes[vertex + 1] * sine + vertexes[vertex + 2] * cosine;
			float z = vertexes[vertex + 1] * cosine - vertexes[vertex + 2] * sine;
			top = Math.max(top, y);
			front = Math.min(front, z);
			back = Math.max(back, z);
		}
		return new Matrix4f().translate(0, top - 9F / 80F, -0.5F - (front + back) / 2F)
				.rotateX(pitch);
	}

	private static float support(float[] vertexes, float tilt, float low, float high) {
		float best = Float.NEGATIVE_INFINITY, sine = (float) Math.sin(tilt),
				cosine = (float) Math.cos(tilt);
		for (int vertex = 0; vertex < vertexes.length; vertex += 8)
			if (vertexes[vertex + 1] >= low && vertexes[vertex + 1] <= high)
				best = Math.max(best, vertexes[vertex + 1] * sine + vertexes[vertex + 2] * cosine);
		return best;
	}
}

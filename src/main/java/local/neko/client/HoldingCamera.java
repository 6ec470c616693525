/*
 * Remembers the camera mode when holding starts and forces third-person back; on release it
 * restores that mode only if the view is still third-person back.
 */
package local.neko.client;

import net.minecraft.client.CameraType;

final class HoldingCamera {
	private CameraType previous;

	CameraType update(boolean holding, CameraType current) {
		if (holding && previous == null) {
			previous = current;
			return CameraType.THIRD_PERSON_BACK;
		}
		if (!holding && previous != null) {
			CameraType old = previous;
			previous = null;
			return current == CameraType.THIRD_PERSON_BACK ? old : current;
		}
		return current;
	}
}

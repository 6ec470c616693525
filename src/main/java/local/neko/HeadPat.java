package local.neko;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public final class HeadPat {
	public static final int DURATION = 40, COOLDOWN = 80;

	private HeadPat() {
	}

	/**
	 * hitLocation is compared relative to the entity's position. Matches only an empty main hand,
	 * not sneaking, within the top 28% of the height and within the width, with 0.05 slack.
	 */
	public static boolean matches(InteractionHand hand, boolean emptyHand, boolean sneaking,
			Vec3 hitLocation, float width, float height) {
		return hand == InteractionHand.MAIN_HAND && emptyHand && !sneaking && hitLocation != null
				&& Double.isFinite(hitLocation.x) && Double.isFinite(hitLocation.y)
				&& Double.isFinite(hitLocation.z)
				&& hitLocation.y >= height * 0.72 && hitLocation.y <= height + 0.05
				&& Math.abs(hitLocation.x) <= width * 0.5 + 0.05
				&& Math.abs(hitLocation.z) <= width * 0.5 + 0.05;
	}
}

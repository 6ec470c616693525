/*
 * Keeps the helper pinned beside its owner while they hold hands, with yaw that turns smoothly
 * rather than snapping. Turn eases a stored yaw toward a target and can be sampled between
 * updates, and Heading derives its target yaw from the direction of movement. attach checks the
 * spot beside the owner with safePosition, brakes the helper, then places and turns it, letting go
 * of hands when the spot is unsafe.
 */
package local.neko;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class HandHolding {
	private HandHolding() {
	}

	public static final class Turn {
		private float previous, yaw;

		public Turn(float yaw) {
			this.yaw = yaw;
			this.previous = yaw;
		}

		/**
		 * Wraps the difference into -180 to 180 so the turn takes the short way, then moves 30% of
		 * it capped at 16 degrees: a 100-degree gap turns 16, a 20-degree gap turns 6.
		 */
		public void update(float target) {
			previous = yaw;
			float difference = (target - yaw) % 360;
			if (difference >= 180) {
				difference -= 360;
			}
			if (difference < -180) {
				difference += 360;
			}
			yaw += Math.max(-16, Math.min(16, difference * 0.3f));
		}

		public float sample(float partial) {
			return previous + (yaw - previous) * Math.max(0, Math.min(1, partial));
		}
	}

	public static final class Heading {
		private Vec3 previous;
		private float target;
		private final Turn turn;

		public Heading(Vec3 start, float yaw) {
			previous = start;
			target = yaw;
			turn = new Turn(yaw);
		}

		public void update(Vec3 position) {
			Vec3 delta = position.subtract(previous);
			// Movement under 0.005 blocks horizontally keeps the old heading, so jitter while
			// standing does not spin the helper.
			if (delta.horizontalDistanceSqr() >= 0.000025) {
				target = (float) Math.toDegrees(Math.atan2(-delta.x, delta.z));
			}
			previous = position;
			turn.update(target);
		}

		public float sample(float partial) {
			return turn.sample(partial);
		}
	}

	public static Vec3 beside(Vec3 owner, float yaw) {
		double angle = Math.toRadians(yaw);
		// At yaw 0 the offset is (-0.91, 0, 0.17): 0.91 blocks to one side and 0.17 along the
		// facing direction.
		return owner.add(-Math.cos(angle) * 0.91 - Math.sin(angle) * 0.17, 0.0,
				-Math.sin(angle) * 0.91 + Math.cos(angle) * 0.17);
	}

	public static boolean withinStep(Vec3 requestedDelta, boolean offTheEdge) {
		// Non-finite deltas always fail. Off an edge the whole move may be up to 2 blocks;
		// otherwise up to 1.5 horizontally and 4 vertically.
		return Double.isFinite(requestedDelta.lengthSqr()) && (offTheEdge
				? requestedDelta.lengthSqr() <= 4
				: requestedDelta.horizontalDistanceSqr() <= 2.25 && Math.abs(requestedDelta.y) <= 4);
	}

	static boolean safePosition(NekoEntity helper, LivingEntity owner, boolean offTheEdge) {
		return safePosition(helper, owner, offTheEdge, owner.getYRot());
	}

	private static boolean safePosition(NekoEntity helper, LivingEntity owner, boolean offTheEdge, float yaw) {
		Vec3 delta = beside(owner.position(), yaw).subtract(helper.position());
		if (!withinStep(delta, offTheEdge)) {
			return false;
		}
		Level level = helper.level();
		AABB destination = helper.getBoundingBox().move(delta);
		// Both the destination and the box swept along the way must be free, so the helper is not
		// moved through a wall.
		if (!level.noCollision(helper, destination)
				|| !level.noCollision(helper, helper.getBoundingBox().expandTowards(delta))) {
			return false;
		}
		// Since the destination box itself is already free, any block collision found here lies
		// within 0.15 below the feet, so off an edge the helper needs ground right beneath it.
		if (offTheEdge && !level.getBlockCollisions(helper,
				destination.move(0, -0.15, 0).expandTowards(0, 0.14, 0)).iterator().hasNext()) {
			return false;
		}
		// Scans from just under the feet through the whole box for fluids, fire, magma, cactus and
		// campfires.
		for (BlockPos position : BlockPos.betweenClosed(
				BlockPos.containing(destination.minX, destination.minY - 0.1, destination.minZ),
				BlockPos.containing(destination.maxX, destination.maxY, destination.maxZ))) {
			BlockState state = level.getBlockState(position);
			if (!level.getFluidState(position).isEmpty() || state.is(BlockTags.FIRE)
					|| state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.CACTUS)
					|| state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE)) {
				return false;
			}
		}
		return true;
	}

	static void attach(NekoEntity helper) {
		LivingEntity owner = helper.getOwner();
		if (owner == null) {
			helper.releaseHands();
			return;
		}
		// Uses the helper's smoothed holding yaw, whereas the package-level overload checks using
		// the owner's own yaw.
		float yaw = helper.updateHoldingYaw(owner.position(), owner.getYRot());
		if (!safePosition(helper, owner, false, yaw)) {
			helper.releaseHands();
			return;
		}
		// Braking first clears leftover velocity and navigation so they do not carry the helper
		// away from the set position.
		brake(helper);
		helper.setPos(beside(owner.position(), yaw));
		helper.setYRot(yaw);
		helper.setYBodyRot(yaw);
		helper.setYHeadRot(yaw);
		helper.setOnGround(owner.onGround());
		helper.fallDistance = 0;
	}

	/**
	 * Zeroes every source of motion: the path, the move target (set to the current spot at speed
	 * 0), the walk inputs and the velocity.
	 */
	static void brake(NekoEntity helper) {
		helper.getNavigation().stop();
		helper.getMoveControl().setWantedPosition(helper.getX(), helper.getY(), helper.getZ(), 0);
		helper.setSpeed(0);
		helper.setXxa(0);
		helper.setZza(0);
		helper.setDeltaMovement(Vec3.ZERO);
	}
}

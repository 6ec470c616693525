/*
 * Holds the movement and look flags while the helper is holding hands and may keep doing so,
 * braking it every tick so other motion goals cannot move it, and letting go of hands when the
 * goal ends.
 */
package local.neko;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

final class HandHoldingGoal extends Goal {
	private final NekoEntity helper;

	HandHoldingGoal(NekoEntity helper) {
		this.helper = helper;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return helper.isHoldingHands() && helper.canKeepHoldingHands();
	}

	@Override
	public boolean canContinueToUse() {
		return canUse();
	}

	@Override
	public void stop() {
		if (helper.isHoldingHands()) {
			helper.releaseHands();
		}
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		HandHolding.brake(helper);
	}
}

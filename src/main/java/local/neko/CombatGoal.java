/*
 * Runs the tamed helper's melee fighting near its owner as an AI goal that takes over movement and
 * looking. canUse searches at most every 4 ticks: it refreshes the owner's order (the mob the
 * owner last hit), then tries, in turn, whoever recently hurt the owner, whoever recently hurt the
 * helper, the ordered target, and up to four nearest hostiles, using choose to keep the first that
 * is in reach or reachable by path. tick then runs either a whirlwind spin or a style-timed swing,
 * counting phase each tick. The fields target, path, hand, style, weapon and phase are shared
 * across these calls, and stop resets them.
 */
package local.neko;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.pathfinder.Path;

final class CombatGoal extends Goal {
	private final NekoEntity helper;
	private LivingEntity target;
	private Path path;
	private CombatRules.Style style;
	private ItemStack weapon = ItemStack.EMPTY;
	private InteractionHand hand = InteractionHand.MAIN_HAND;
	/**
	 * Set true after a main-hand swing and false after an off-hand one, and passed to
	 * WeaponHands.choose as the preference for the next swing.
	 */
	private boolean preferOff;
	private boolean spinning;
	/**
	 * lastOwnerAttack starts at Integer.MIN_VALUE so the owner's first attack timestamp always
	 * reads as new; nextSearch is the helper tick before which canUse returns false.
	 */
	private int nextSearch, elapsed, phase, orderExpires, lastOwnerAttack = Integer.MIN_VALUE;
	private UUID orderOwner;
	private LivingEntity orderedTarget;

	CombatGoal(NekoEntity helper) {
		this.helper = helper;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	private boolean ready() {
		LivingEntity owner = helper.getOwner();
		// 144 is 12 blocks squared, so the helper stops fighting once more than 12 blocks from its
		// owner; it also needs a hand that WeaponHands.choose accepts.
		return helper.level() instanceof ServerLevel && helper.isAlive() && helper.isGuarding() && helper.isTame()
				&& !helper.hasSleepOrder() && !helper.isSleeping() && !helper.isOrderedToSit()
				&& owner != null && owner.isAlive() && owner.level() == helper.level()
				&& helper.distanceToSqr(owner) <= 144 && WeaponHands.choose(helper.getMainHandItem(), helper.getOffhandItem(), preferOff) != null;
	}

	/**
	 * The ordered flag, which widens what may be attacked, applies only to the current ordered
	 * target and only until orderExpires.
	 */
	private boolean allowed(LivingEntity entity) {
		return CombatRules.allowed(helper, helper.getOwner(), entity,
				entity == orderedTarget && helper.tickCount < orderExpires);
	}

	/**
	 * A different owner UUID resets the order state. A changed owner attack timestamp less than
	 * 100 ticks old counts as a new order lasting 600 helper ticks: if the owner hit a mob at tick
	 * 1000 and is now at 1020, the gap of 20 qualifies. The order is dropped when the target dies,
	 * the time runs out, or it gets more than 8 blocks (64 squared) from the owner.
	 */
	private void refreshOrder() {
		LivingEntity owner = helper.getOwner();
		if (owner == null) {
			return;
		}
		if (!owner.getUUID().equals(orderOwner)) {
			orderedTarget = null;
			orderOwner = owner.getUUID();
			lastOwnerAttack = Integer.MIN_VALUE;
		}
		int attackTime = owner.getLastHurtMobTimestamp();
		// The non-negative check rejects a timestamp ahead of the owner's own tick count.
		if (attackTime != lastOwnerAttack && owner.tickCount - attackTime >= 0 && owner.tickCount - attackTime < 100) {
			lastOwnerAttack = attackTime;
			LivingEntity attacked = owner.getLastHurtMob();
			// A new attack on a target that is not allowed clears any earlier order instead of
			// keeping it.
			orderedTarget = CombatRules.allowed(helper, owner, attacked, true) ? attacked : null;
			orderExpires = helper.tickCount + 600;
		}
		if (orderedTarget != null && (!orderedTarget.isAlive() || helper.tickCount >= orderExpires
				|| owner.distanceToSqr(orderedTarget) > 64)) {
			orderedTarget = null;
		}
	}

	private boolean inRange() {
		return target != null && CombatRules.inReach(helper.getEyePosition(), target.getBoundingBox())
				&& helper.hasLineOfSight(target);
	}

	/**
	 * Returns false for a null candidate, because CombatRules.allowed rejects null. A candidate
	 * already in reach needs no path; otherwise a path with accuracy 0 must actually reach it, or
	 * target is cleared again so a failed check leaves no target behind.
	 */
	private boolean choose(LivingEntity candidate) {
		if (!allowed(candidate) || !helper.hasLineOfSight(candidate)) {
			return false;
		}
		target = candidate;
		if (inRange()) {
			path = null;
			return true;
		}
		path = helper.getNavigation().createPath(candidate, 0);
		if (path != null && path.canReach()) {
			return true;
		}
		target = null;
		return false;
	}

	@Override
	public boolean canUse() {
		if (!ready() || helper.tickCount < nextSearch) {
			return false;
		}
		// Throttles target searches to once every 4 ticks while idle.
		nextSearch = helper.tickCount + 4;
		refreshOrder();
		LivingEntity owner = helper.getOwner();
		if (owner.tickCount - owner.getLastHurtByMobTimestamp() < 100 && choose(owner.getLastHurtByMob())) {
			return true;
		}
		if (helper.tickCount - helper.getLastHurtByMobTimestamp() < 100 && choose(helper.getLastHurtByMob())) {
			return true;
		}
		if (choose(orderedTarget)) {
			return true;
		}
		// Scans 8 blocks horizontally and 3 vertically, drops neutral mobs, and tries at most the
		// four nearest, so path building stays bounded.
		for (LivingEntity candidate : helper.level().getEntitiesOfClass(LivingEntity.class,
				helper.getBoundingBox().inflate(8, 3, 8),
				entity -> CombatRules.hostileType(entity.getClass()) && allowed(entity)
						&& !(entity instanceof NeutralMob))
				.stream().sorted(Comparator.comparingDouble(helper::distanceToSqr)).limit(4).toList()) {
			if (choose(candidate)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canContinueToUse() {
		// Ends after 200 ticks of fighting. While spinning the primary target need not stay
		// allowed, and once a swing has begun the held item must still match the snapshot taken at
		// its start.
		return target != null && elapsed < 200 && ready() && (spinning || allowed(target))
				&& (phase == 0 || ItemStack.isSameItemSameComponents(weapon, helper.getItemInHand(hand)));
	}

	@Override
	public void start() {
		// Fighting and holding hands exclude each other, so hands are let go first.
		if (helper.isHoldingHands()) {
			helper.releaseHands();
		}
		phase = 0;
		elapsed = 0;
		helper.setTarget(target);
		if (path != null) {
			helper.getNavigation().moveTo(path, 1.15);
		}
	}

	@Override
	public void stop() {
		target = null;
		path = null;
		phase = 0;
		weapon = ItemStack.EMPTY;
		spinning = false;
		helper.setTarget(null);
		helper.setCombatFrame(0, 0);
		helper.getNavigation().stop();
	}

	/**
	 * Also forgets the owner's order, and setting nextSearch to now lets canUse search again on
	 * its next call.
	 */
	void cancel() {
		stop();
		orderedTarget = null;
		orderExpires = 0;
		nextSearch = helper.tickCount;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		refreshOrder();
		if (!ready() || !spinning && !allowed(target)) {
			stop();
			return;
		}
		elapsed++;
		helper.getLookControl().setLookAt(target, 30, 30);
		if (phase == 0) {
			// With the whirlwind off cooldown, a spin may begin from the wider Whirlwind.canStart
			// test; otherwise the ordinary reach test applies. Until ready, the helper re-paths on
			// elapsed 1, 5, 9 and so on, and an unreachable target ends the goal with a 12-tick
			// search delay.
			boolean whirlwindReady = helper.whirlwind.cooldown() == 0
					? Whirlwind.canStart(helper.getEyePosition(), target.getBoundingBox(), helper.hasLineOfSight(target))
					: inRange();
			if (!whirlwindReady) {
				if (elapsed % 4 == 1 && !helper.getNavigation().moveTo(target, 1.25)) {
					stop();
					nextSearch = helper.tickCount + 12;
				}
				return;
			}
			helper.getNavigation().stop();
			// Choosing the hand can fail if the items changed since ready() was checked, which
			// ends the goal.
			hand = WeaponHands.choose(helper.getMainHandItem(), helper.getOffhandItem(), preferOff);
			if (hand == null) {
				stop();
				return;
			}
			preferOff = hand == InteractionHand.MAIN_HAND;
			style = CombatRules.style(helper.getItemInHand(hand));
			// A copy is kept so a later swap or change of the held item can be detected by
			// comparison.
			weapon = helper.getItemInHand(hand).copy();
			// If the whirlwind cannot activate, this swing falls through to the normal style-timed
			// attack below.
			spinning = helper.whirlwind.activate();
		} else if (!ItemStack.isSameItemSameComponents(weapon, helper.getItemInHand(hand))) {
			stop();
			return;
		}
		if (spinning) {
			// Keeps chasing during the spin only while hits remain, the target is allowed and it
			// is still out of spin range; otherwise the helper stands still.
			if (phase < Whirlwind.LAST_HIT && allowed(target) && !Whirlwind.canStart(helper.getEyePosition(),
					target.getBoundingBox(), helper.hasLineOfSight(target))) {
				if (elapsed % 4 == 1) {
					helper.getNavigation().moveTo(target, 1.25);
				}
			} else {
				helper.getNavigation().stop();
			}
			phase++;
			// Spin frames add 4 to the style id and 2 more for the off hand: an off-hand axe spin
			// is 2 + 4 + 2 = 8.
			helper.setCombatFrame(style.id + 4 + (hand == InteractionHand.OFF_HAND ? 2 : 0), phase);
			whirlwindEffects();
			if (phase >= Whirlwind.FIRST_HIT && phase <= Whirlwind.LAST_HIT) {
				whirlwindStrike();
			}
			if (phase >= Whirlwind.DURATION) {
				stop();
				nextSearch = helper.tickCount + 2;
			}
			return;
		}
		// Closes in while farther than 2 blocks (4 squared) or out of sight, re-pathing every 4
		// ticks.
		if (helper.distanceToSqr(target) > 4 || !helper.hasLineOfSight(target)) {
			if (elapsed % 4 == 1) {
				helper.getNavigation().moveTo(target, 1.25);
			}
		} else {
			helper.getNavigation().stop();
		}
		phase++;
		// Normal frames are 1 and 2 for main-hand sword and axe and 3 and 4 for the off hand,
		// matching what Style.fromId maps back.
		helper.setCombatFrame(style.id + (hand == InteractionHand.OFF_HAND ? 2 : 0), phase);
		// Converts the direction to the target into the entity yaw convention: a target straight
		// along +Z gives atan2(1, 0) = 90 degrees, minus 90 is yaw 0. rotLerp then turns 35% of
		// the way each tick.
		float yaw = (float) (Mth.atan2(target.getZ() - helper.getZ(), target.getX() - helper.getX())
				* 180.0 / Math.PI) - 90.0f;
		helper.setYRot(Mth.rotLerp(0.35f, helper.getYRot(), yaw));
		helper.setYBodyRot(helper.getYRot());
		if (style.hitsAt(phase)) {
			strike();
		}
		// The sword swing lasts 36 ticks with a 4-tick pause before the next search, the axe 18
		// with 2.
		if (phase >= style.duration) {
			stop();
			nextSearch = helper.tickCount + style.cooldown;
		}
	}

	private void strike() {
		LivingEntity hitTarget = target;
		ServerLevel level = (ServerLevel) helper.level();
		// The swing sound plays before the hit checks, so a missed swing is still heard.
		level.playSound(null, helper.blockPosition(),
				style == CombatRules.Style.AXE ? SoundEvents.PLAYER_ATTACK_STRONG : SoundEvents.PLAYER_ATTACK_SWEEP,
				SoundSource.NEUTRAL, 0.7f, style == CombatRules.Style.AXE ? 0.7f : 1.15f);
		// Allowance and reach are checked again at the hit phase, since the target may have moved
		// or changed during the wind-up.
		if (!allowed(hitTarget) || !inRange() || !helper.attackWithHand(level, hitTarget, hand)) {
			return;
		}
		if (!helper.isAlive()) {
			return;
		}
		if (style == CombatRules.Style.AXE) {
			// Axe hits add knockback of 0.45 directed away from the helper, on top of the attack
			// itself.
			hitTarget.knockback(0.45, helper.getX() - hitTarget.getX(), helper.getZ() - hitTarget.getZ(),
					helper.damageSources().mobAttack(helper), (float) helper.getAttributeValue(Attributes.ATTACK_DAMAGE), true);
		}
		level.sendParticles(style == CombatRules.Style.AXE ? ParticleTypes.CRIT : ParticleTypes.SWEEP_ATTACK,
				hitTarget.getX(), hitTarget.getY() + hitTarget.getBbHeight() * 0.5, hitTarget.getZ(),
				style == CombatRules.Style.AXE ? 12 : 1, 0.2, 0.25, 0.2, 0.05);
		// Re-snapshot after the hit so durability lost on the hit does not fail the next item
		// comparison. A weapon that broke on the hit keeps the old snapshot, so the swing ends.
		if (!helper.getItemInHand(hand).isEmpty()) {
			weapon = helper.getItemInHand(hand).copy();
		}
	}

	/**
	 * Sounds play at phases 5, 11 and 17 with pitch rising by 0.018 per phase, so phase 11 gives
	 * 1.05 + 0.198 = 1.248. On even phases of the hit window, three sweep particles are placed 120
	 * degrees apart on a 1.7-block ring that turns with Whirlwind.angle.
	 */
	private void whirlwindEffects() {
		ServerLevel level = (ServerLevel) helper.level();
		if (phase == 5 || phase == 11 || phase == 17) {
			level.playSound(null, helper.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
					SoundSource.NEUTRAL, 0.85f, 1.05f + phase * 0.018f);
		}
		if (phase < Whirlwind.FIRST_HIT || phase > Whirlwind.LAST_HIT || phase % 2 != 0) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			double angle = Math.toRadians(helper.getYRot() + Whirlwind.angle(phase) + i * 120);
			level.sendParticles(ParticleTypes.SWEEP_ATTACK, helper.getX() + Math.cos(angle) * 1.7,
					helper.getY() + 0.8, helper.getZ() + Math.sin(angle) * 1.7, 1, 0.0, 0.0, 0.0, 0.0);
		}
	}

	/**
	 * Each candidate is checked again inside the loop because earlier hits in the same sweep can
	 * kill or change entities. Whirlwind.canStrike and hit track per-UUID hits across phases. The
	 * loop breaks if the helper dies or no longer holds a sword or axe in the chosen hand, and
	 * afterwards the weapon snapshot is refreshed so durability loss does not end the spin.
	 */
	private void whirlwindStrike() {
		ServerLevel level = (ServerLevel) helper.level();
		for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class,
				helper.getBoundingBox().inflate(Whirlwind.REACH), this::sweepAllowed)) {
			if (!helper.isAlive() || CombatRules.style(helper.getItemInHand(hand)) == null) {
				break;
			}
			if (!helper.whirlwind.canStrike(candidate.getUUID(), phase) || !sweepAllowed(candidate)
					|| !Whirlwind.inReach(helper.getEyePosition(), candidate.getBoundingBox())
					|| !helper.hasLineOfSight(candidate) || !helper.attackWithHand(level, candidate, hand)) {
				continue;
			}
			helper.whirlwind.hit(candidate.getUUID());
			level.sendParticles(ParticleTypes.CRIT, candidate.getX(), candidate.getY() + candidate.getBbHeight() * 0.5,
					candidate.getZ(), 6, 0.2, 0.2, 0.2, 0.03);
		}
		weapon = helper.getItemInHand(hand).copy();
		if (CombatRules.style(weapon) == null) {
			stop();
		}
	}

	private boolean sweepAllowed(LivingEntity entity) {
		// Passes the current target as the primary, so neutral mobs are swept only when they are
		// the target, ordered, or provoked.
		return CombatRules.areaAllowed(helper, helper.getOwner(), entity, target,
				entity == orderedTarget && helper.tickCount < orderExpires);
	}
}

/*
 * Spin-attack state: activate starts a COOLDOWN-tick wait and empties the struck set, and
 * canStrike with hit lets each target be struck once per activation between FIRST_HIT and
 * LAST_HIT. The caller supplies the elapsed tick, and only the cooldown is saved.
 */
package local.neko;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Whirlwind {
	public static final int COOLDOWN = 240, DURATION = 24, FIRST_HIT = 6, LAST_HIT = 18;
	public static final double REACH = 2.9, START_REACH = 1.6;
	private final Set<UUID> struck = new HashSet<>();
	private int cooldown;

	public int cooldown() {return cooldown;}

	public void tick() {if (cooldown > 0) cooldown--;}

	public boolean activate() {
		if (cooldown != 0) return false;
		cooldown = COOLDOWN;
		struck.clear();
		return true;
	}

	public boolean canStrike(UUID target, int tick) {
		return tick >= FIRST_HIT && tick <= LAST_HIT && !struck.contains(target);
	}

	public void hit(UUID target) {struck.add(target);}

	/**
	 * True for combat frames 500 to 899, the spin groups 5 to 8.
	 */
	public static boolean frame(int combatFrame) {return combatFrame / 100 >= 5 && combatFrame / 100 <= 8;}

	public static boolean inReach(Vec3 eye, AABB target) {
		// Compares the squared distance from the eye to the nearest point of the box, so a reach
		// of 2.9 becomes 8.41.
		return target.distanceToSqr(eye) <= REACH * REACH;
	}

	public static boolean canStart(Vec3 eye, AABB target, boolean lineOfSight) {
		return lineOfSight && target.distanceToSqr(eye) <= START_REACH * START_REACH;
	}

	private static float smooth(float value) {
		float x = Math.clamp(value, 0F, 1F);
		return x * x * (3 - 2 * x);
	}

	/**
	 * Eases from 0 to 360 degrees across ticks 5 to 18; tick 11.5 maps to 0.5 and gives 180.
	 */
	public static float angle(float tick) {return smooth((tick - 5) / 13F) * 360F;}

	public static float poseTime(float tick) {
		// Rises to 0.3 over ticks 0 to 5, holds, then falls to 0 over ticks 18 to 24.
		return 0.3F * smooth(tick / 5F) * (1 - smooth((tick - 18) / 6F));
	}

	public void save(ValueOutput output) {output.putInt("NekoWhirlwindCooldown", cooldown);}

	public void load(ValueInput input) {
		cooldown = Math.clamp(input.getIntOr("NekoWhirlwindCooldown", 0), 0, COOLDOWN);
	}
}

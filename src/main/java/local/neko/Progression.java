/*
 * Keeps one experience total, clamped to 0 through MAX_XP, and derives the level, the progress
 * within it and the next requirement from that total on every call; apply turns the level into
 * stat modifiers.
 */
package local.neko;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class Progression {
	/**
	 * MAX_XP is the summed cost of levels 1 to 19 (19 × 20 + 10 × 171 = 2090), exactly what
	 * reaching MAX_LEVEL takes.
	 */
	public static final int MAX_LEVEL = 20, EMERALD_XP = 20, MAX_XP = 2090;

	private static final Identifier HEALTH =
			Identifier.fromNamespaceAndPath("nekohelper", "level_health");
	private static final Identifier ATTACK =
			Identifier.fromNamespaceAndPath("nekohelper", "level_attack");

	private int total;

	public int total() {return total;}

	public void restore(int total) {this.total = Math.clamp(total, 0, MAX_XP);}

	public static int cost(int level) {return 20 + 10 * (level - 1);}

	public int level() {
		int level = 1, left = total;
		// Example: a total of 50 pays cost(1)=20 and cost(2)=30, is left with 0, which is short of
		// cost(3)=40, and returns level 3.
		for (; level < MAX_LEVEL && left >= cost(level); level++) left -= cost(level);
		return level;
	}

	public int progress() {
		int left = total;
		for (int i = 1; i < level(); i++) left -= cost(i);
		return left;
	}

	public int required() {return level() == MAX_LEVEL ? 0 : cost(level());}

	public boolean maxed() {return total >= MAX_XP;}

	public boolean feed() {
		if (maxed()) return false;
		// From 2080 one emerald would give 2100, which restore clamps to 2090.
		restore(total + EMERALD_XP);
		return true;
	}

	/**
	 * Fixed identifiers make repeated calls replace the bonuses rather than stack them; level 3
	 * gives +4 health and +1 attack.
	 */
	public void apply(AttributeMap attributes) {
		int levels = level() - 1;
		attributes.getInstance(Attributes.MAX_HEALTH)
				.addOrReplacePermanentModifier(new AttributeModifier(
						HEALTH, levels * 2.0, AttributeModifier.Operation.ADD_VALUE));
		attributes.getInstance(Attributes.ATTACK_DAMAGE)
				.addOrReplacePermanentModifier(new AttributeModifier(
						ATTACK, levels * 0.5, AttributeModifier.Operation.ADD_VALUE));
	}
}

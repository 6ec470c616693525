/*
 * Holds the static rules deciding which entities the helper may attack, alone or in an area sweep,
 * and which attack style a held item gives. allowed applies the general checks (null, self, owner,
 * life, alliances in both directions, level, and within 8 blocks of the owner) and then
 * targetType's class rules. areaAllowed adds the neutral-mob restriction used for sweeps. Style
 * holds each weapon's animation id, clip name, swing duration and post-swing cooldown.
 */
package local.neko;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CombatRules {
	public enum Style {
		/**
		 * Ids 1 and 2 are main-hand frames; fromId also maps 3 and 4, which the combat goal uses
		 * for the off hand, and returns null for any other value.
		 */
		SWORD(1, "attack_sword", 36, 4), AXE(2, "attack_axe", 18, 2);
		public final int id, duration, cooldown;
		public final String clip;
		Style(int id, String clip, int duration, int cooldown) {
			this.id = id;
			this.clip = clip;
			this.duration = duration;
			this.cooldown = cooldown;
		}

		/**
		 * A sword lands three hits per 36-tick swing, at phases 6, 18 and 30; an axe lands one, at
		 * phase 6.
		 */
		public boolean hitsAt(int phase) {
			return this == SWORD ? phase == 6 || phase == 18 || phase == 30 : phase == 6;
		}

		public static Style fromId(int value) {
			return value == 1 || value == 3 ? SWORD : value == 2 || value == 4 ? AXE : null;
		}
	}

	public static Style style(ItemStack stack) {
		// The sword tag is checked first, so an item carrying both tags counts as a sword.
		return stack.is(ItemTags.SWORDS) ? Style.SWORD : stack.is(ItemTags.AXES) ? Style.AXE : null;
	}

	public static boolean equipment(ItemStack stack) {
		// Pickaxes count as equipment even though style gives them no attack style.
		return stack.is(ItemTags.PICKAXES) || style(stack) != null;
	}

	public static boolean hostileType(Class<?> type) {
		return Enemy.class.isAssignableFrom(type) && !Player.class.isAssignableFrom(type)
				&& !TamableAnimal.class.isAssignableFrom(type);
	}

	public static boolean targetType(Class<?> type, boolean ordered, boolean protectedPet) {
		return targetType(type, ordered, protectedPet, false);
	}

	/**
	 * Players, other NekoEntity instances and tame pets are never targets. Animals need an order,
	 * and iron golems need an order or a recent attack on the owner or helper.
	 */
	public static boolean targetType(Class<?> type, boolean ordered, boolean protectedPet, boolean ownerProvoked) {
		return !Player.class.isAssignableFrom(type) && !NekoEntity.class.isAssignableFrom(type) && !protectedPet
				&& (hostileType(type) || ordered && Animal.class.isAssignableFrom(type)
						|| (ordered || ownerProvoked) && IronGolem.class.isAssignableFrom(type));
	}

	public static boolean areaTargetType(Class<?> type, boolean ordered, boolean protectedPet,
			boolean ownerProvoked, boolean primary) {
		// Neutral mobs are swept only when they are the primary target, ordered, or provoked.
		return targetType(type, ordered, protectedPet, ownerProvoked)
				&& (!NeutralMob.class.isAssignableFrom(type) || primary || ordered || ownerProvoked);
	}

	public static boolean areaAllowed(LivingEntity self, LivingEntity owner, LivingEntity candidate,
			LivingEntity primary, boolean ordered) {
		return allowed(self, owner, candidate, ordered)
				&& areaTargetType(candidate.getClass(), ordered,
						candidate instanceof TamableAnimal pet && pet.isTame(),
						recentlyAttacked(owner, candidate) || recentlyAttacked(self, candidate),
						candidate == primary);
	}

	private static boolean recentlyAttacked(LivingEntity attacked, LivingEntity attacker) {
		// Counts an attack as recent for 100 ticks; a negative gap does not count.
		int ticksSince = attacked.tickCount - attacked.getLastHurtByMobTimestamp();
		return attacked.getLastHurtByMob() == attacker && ticksSince >= 0 && ticksSince < 100;
	}

	public static boolean inReach(Vec3 eyes, AABB box) {
		// 8.41 is 2.9 squared, measured from the eyes to the nearest point of the target's box.
		return box.distanceToSqr(eyes) <= 8.41;
	}

	/**
	 * Returns false when target or owner is null, before any other call is made on them.
	 */
	public static boolean allowed(LivingEntity self, LivingEntity owner, LivingEntity target, boolean ordered) {
		return target != null && owner != null && target != self && target != owner && target.isAlive()
				&& target.attackable()
				&& targetType(target.getClass(), ordered,
						target instanceof TamableAnimal pet && pet.isTame(),
						recentlyAttacked(owner, target) || recentlyAttacked(self, target))
				&& target.level() == self.level()
				&& !target.isAlliedTo(self)
				&& !target.isAlliedTo(owner)
				&& !self.isAlliedTo(target)
				&& !owner.isAlliedTo(target)
				&& self.canAttack(target) && owner.distanceToSqr(target) <= 64;
	}
}

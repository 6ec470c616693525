/*
 * Hand rules for a companion: which stacks it may hold, which hand attacks, and what an attribute
 * would read if the off-hand item sat in the main hand.
 */
package local.neko;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public final class WeaponHands {
	public static final int TOTEM_CAPACITY = 64;

	/**
	 * Accepts any stack that CombatRules.style classifies as non-null, plus the three torch kinds
	 * and the totem of undying.
	 */
	public static boolean allowed(ItemStack stack) {
		return CombatRules.style(stack) != null || stack.is(Items.TORCH)
				|| stack.is(Items.SOUL_TORCH) || stack.is(Items.REDSTONE_TORCH)
				|| stack.is(Items.TOTEM_OF_UNDYING);
	}

	/**
	 * Off hand wins if it holds a weapon and either it is preferred or the main hand holds none;
	 * null when neither hand holds a weapon.
	 */
	public static InteractionHand choose(ItemStack main, ItemStack off, boolean preferOff) {
		boolean mainWeapon = CombatRules.style(main) != null;
		if (CombatRules.style(off) != null && (preferOff || !mainWeapon))
			return InteractionHand.OFF_HAND;
		return mainWeapon ? InteractionHand.MAIN_HAND : null;
	}

	public static double offhandValue(Holder<Attribute> attribute, AttributeInstance old,
									  ItemStack main, ItemStack off) {
		// The shadow instance gets a no-op change callback, so the edits below never reach the
		// live attribute map.
		AttributeInstance shadow = new AttributeInstance(attribute, ignored -> {});
		shadow.setBaseValue(old.getBaseValue());
		old.getModifiers().forEach(shadow::addTransientModifier);
		// Both items are read through their MAINHAND-slot modifiers, so the off-hand item is
		// scored as if wielded; with additive modifiers, base 1 and a +6 main item give 7, and
		// removing it and adding a +8 off-hand item gives 9.
		main.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
				.forEach(EquipmentSlot.MAINHAND, (held, modifier) -> {
					if (held.equals(attribute)) shadow.removeModifier(modifier.id());
				});
		off.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
				.forEach(EquipmentSlot.MAINHAND, (held, modifier) -> {
					// addOrUpdate lets an off-hand modifier whose id is already present replace
					// that modifier rather than add a second one.
					if (held.equals(attribute)) shadow.addOrUpdateTransientModifier(modifier);
				});
		return shadow.getValue();
	}

	private WeaponHands() {}
}

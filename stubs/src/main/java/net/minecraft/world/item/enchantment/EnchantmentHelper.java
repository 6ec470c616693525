// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /** Whether any enchantment on the stack has the given effect. */
    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).enchantments().stream()
                .anyMatch(enchantment -> enchantment.effects().contains(effect));
    }

    private EnchantmentHelper() {
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item.enchantment;

import java.util.Set;

public record ItemEnchantments(Set<Enchantment> enchantments) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Set.of());
}

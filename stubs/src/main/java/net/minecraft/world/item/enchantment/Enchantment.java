// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;

public record Enchantment(String name, Set<DataComponentType<?>> effects) {
}

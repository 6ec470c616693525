// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot) {
}

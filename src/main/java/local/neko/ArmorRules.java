package local.neko;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Which armour the helper wears where. SLOTS is in head, chest, legs, feet order, which the menu's
 * icons and the advancement checks rely on.
 */
public final class ArmorRules {
    public static final List<EquipmentSlot> SLOTS = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    /**
     * True when the stack is armour worn in that slot. Needs no entity, so the client-side menu can
     * call it too.
     */
    public static boolean accepts(ItemStack stack, EquipmentSlot slot) {
        var equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null && equippable.slot() == slot;
    }

    /**
     * A piece with Curse of Binding stays on, except for a creative player.
     */
    public static boolean removable(ItemStack stack, boolean creative) {
        return creative || !EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE);
    }

    private ArmorRules() {
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item.enchantment;

import java.util.Set;

public final class Enchantments {
    public static final Enchantment BINDING_CURSE = new Enchantment("binding_curse", Set.of(EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE));

    private Enchantments() {
    }
}

/*
 * One-slot container that allows a stack of TOTEM_CAPACITY for totems of undying and 1 for every
 * other item.
 */
package local.neko;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class OffhandContainer extends SimpleContainer {
    public OffhandContainer() {
        super(1);
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        return stack.is(Items.TOTEM_OF_UNDYING) ? WeaponHands.TOTEM_CAPACITY : 1;
    }
}

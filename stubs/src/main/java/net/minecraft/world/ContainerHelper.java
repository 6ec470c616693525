// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Saves the non-empty stacks under their slot numbers. */
public final class ContainerHelper {
    public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
        for (int slot = 0; slot < items.size(); slot++)
            if (!items.get(slot).isEmpty()) output.tag().put("Slot" + slot, items.get(slot).copy());
    }

    public static void loadAllItems(ValueInput input, List<ItemStack> items) {
        for (int slot = 0; slot < items.size(); slot++)
            if (input.tag().get("Slot" + slot) instanceof ItemStack stack) items.set(slot, stack.copy());
    }

    private ContainerHelper() {
    }
}

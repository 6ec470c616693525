// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 slots: the hotbar 0-8, then the main inventory 9-35. */
public class Inventory implements Container {
    public final Player player;
    public int selected;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    /** Merges into matching stacks, then fills empty slots; the given stack shrinks by what fit. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
                var item = items.get(slot);
                if (pass == 0 && !item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) {
                    int moved = Math.min(stack.getCount(), item.getMaxStackSize() - item.getCount());
                    if (moved > 0) {
                        item.grow(moved);
                        stack.shrink(moved);
                    }
                } else if (pass == 1 && item.isEmpty()) {
                    items.set(slot, stack.split(stack.getMaxStackSize()));
                }
            }
        }
        return stack.getCount() < before;
    }

    public int countItem(net.minecraft.world.item.Item item) {
        return items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    /** Index 40 is the offhand, as number key 40 in menus uses it. */
    @Override
    public ItemStack getItem(int slot) {
        return slot == 40 ? player.getOffhandItem() : items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == 40) player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.OFFHAND, stack);
        else items.set(slot, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        var taken = items.get(slot).split(count);
        if (items.get(slot).isEmpty()) items.set(slot, ItemStack.EMPTY);
        return taken;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public List<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // This stub stores the stack at any count, while the game's SimpleContainer trims it to
        // the slot's max stack size.
        items.set(slot, stack);
        // This stub keeps the interface's empty setChanged, while the game's SimpleContainer
        // notifies its listeners.
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        var taken = getItem(slot).split(count);
        if (getItem(slot).isEmpty()) items.set(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    /** Merges into matching stacks, then fills empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        var remaining = stack.copy();
        for (int slot = 0; slot < getContainerSize() && !remaining.isEmpty(); slot++) {
            var item = getItem(slot);
            if (ItemStack.isSameItemSameComponents(item, remaining)) {
                int moved = Math.min(remaining.getCount(), getMaxStackSize(item) - item.getCount());
                if (moved > 0) {
                    item.grow(moved);
                    remaining.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < getContainerSize() && !remaining.isEmpty(); slot++)
            if (getItem(slot).isEmpty()) setItem(slot, remaining.split(getMaxStackSize(remaining)));
        setChanged();
        return remaining;
    }

    public boolean canAddItem(ItemStack stack) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            var item = getItem(slot);
            if (item.isEmpty() || ItemStack.isSameItemSameComponents(item, stack) && item.getCount() < getMaxStackSize(item)) return true;
        }
        return false;
    }

    public List<ItemStack> removeAllItems() {
        var removed = items.stream().filter(stack -> !stack.isEmpty()).toList();
        clearContent();
        return removed;
    }

    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
        setChanged();
    }
}

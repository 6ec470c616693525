/*
 * Holds MAX_SIZE slots of storage but reports only a capacity-driven prefix of 9 to 19 slots, so
 * the backing storage never needs resizing. Placement and automatic insertion only look within
 * that visible range. This class does not clear items in slots beyond the current capacity.
 */
package local.neko;

import java.util.function.IntSupplier;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public final class AffectionBag extends SimpleContainer {
    public static final int MAX_SIZE = 19;
    private final IntSupplier capacity;

    public AffectionBag(IntSupplier capacity) {
        super(MAX_SIZE);
        this.capacity = capacity;
    }

    @Override
    public int getContainerSize() {
        // A null supplier falls back to 9, and a supplier returning 30 is capped at 19.
        return capacity == null ? 9 : Math.clamp(capacity.getAsInt(), 9, MAX_SIZE);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot >= 0 && slot < getContainerSize();
    }

    @Override
    public boolean canAddItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack item = getItem(i);
            // A slot counts if it is empty, or if it holds the same item and components below the
            // smaller of the container and item stack limits.
            if (item.isEmpty() || ItemStack.isSameItemSameComponents(item, stack) && item.getCount() < Math.min(getMaxStackSize(), item.getMaxStackSize())) return true;
        }
        return false;
    }

    @Override
    public ItemStack addItem(ItemStack stack) {
        ItemStack remaining = stack.copy();
        // Pass 0 tops up matching stacks and pass 1 fills empty slots, so merging comes first. For
        // example, 20 items with a matching slot at 60 of 64 puts 4 there and 16 in the first
        // empty slot.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < getContainerSize() && !remaining.isEmpty(); i++) {
                ItemStack item = getItem(i);
                if (pass == 0 && !item.isEmpty() && ItemStack.isSameItemSameComponents(item, remaining)) {
                    int count = Math.min(remaining.getCount(), Math.min(getMaxStackSize(), item.getMaxStackSize()) - item.getCount());
                    if (count > 0) {
                        item.grow(count);
                        remaining.shrink(count);
                        setChanged();
                    }
                } else if (pass == 1 && item.isEmpty()) {
                    setItem(i, remaining.split(Math.min(getMaxStackSize(), remaining.getMaxStackSize())));
                }
            }
        }
        // Works on a copy, so the caller's stack is untouched; the result is what did not fit.
        return remaining;
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots, synced data and the stack carried on the cursor, with the plain click rules. */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    /** The client-side copy kept in sync by broadcastChanges, when there is one. */
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
    }

    protected static void checkContainerSize(Container container, int minimum) {
        if (container.getContainerSize() < minimum)
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minimum);
    }

    protected static void checkContainerDataCount(ContainerData data, int minimum) {
        if (data.getCount() < minimum)
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + minimum);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /**
     * Empty here, while the game clears its drag-splitting state.
     */
    protected void resetQuickCraft() {
    }

    public boolean canDragTo(Slot slot) {
        return true;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int slot);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** Copies the slot contents and the data values to the client-side menu. */
    public void broadcastChanges() {
        if (remote == null) return;
        // Unlike the game, which sends changed slots and data to the client over the network, this
        // copies every slot and data value straight into the linked client-side menu object on
        // each call, and does nothing when there is none.
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) remote.slots.get(i).set(slots.get(i).getItem().copy());
        for (int d = 0; d < dataSlots.size() && d < remote.dataSlots.size(); d++)
            for (int i = 0; i < dataSlots.get(d).getCount(); i++) remote.dataSlots.get(d).set(i, dataSlots.get(d).get(i));
    }

    /** PICKUP takes, places, merges or swaps with the cursor; QUICK_MOVE repeats quickMoveStack; SWAP exchanges with a hotbar or offhand slot. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        // Indexes outside the slot list are ignored here, whereas the game treats a click outside
        // the menu as dropping the carried stack.
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        var slot = slots.get(slotIndex);
        switch (input) {
            case PICKUP -> {
                var item = slot.getItem();
                if (carried.isEmpty()) {
                    if (item.isEmpty()) return;
                    int count = button == 0 ? item.getCount() : (item.getCount() + 1) / 2;
                    carried = slot.safeTake(count, Integer.MAX_VALUE, player);
                } else if (slot.mayPlace(carried)) {
                    if (item.isEmpty() || ItemStack.isSameItemSameComponents(item, carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                        slot.set(carried);
                        carried = item;
                    }
                } else if (ItemStack.isSameItemSameComponents(item, carried) && slot.mayPickup(player)) {
                    var taken = slot.safeTake(item.getCount(), carried.getMaxStackSize() - carried.getCount(), player);
                    carried.grow(taken.getCount());
                }
            }
            case QUICK_MOVE -> {
                var moved = quickMoveStack(player, slotIndex);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotIndex);
            }
            case SWAP -> {
                if (button < 0 || button > 8 && button != 40) return;
                var inventory = player.getInventory();
                var held = inventory.getItem(button);
                var item = slot.getItem();
                if (held.isEmpty() && item.isEmpty()) return;
                if (!held.isEmpty() && !slot.mayPlace(held) || !item.isEmpty() && !slot.mayPickup(player)) return;
                var taken = item.isEmpty() ? ItemStack.EMPTY : slot.safeTake(item.getCount(), item.getMaxStackSize(), player);
                if (!held.isEmpty()) slot.setByPlayer(held);
                inventory.setItem(button, taken);
            }
            // CLONE, THROW, QUICK_CRAFT and PICKUP_ALL do nothing in this stub, while the game
            // handles each of them.
            default -> {
            }
        }
    }

    /** Merges into matching stacks, then fills empty slots, over [start, end) forwards or backwards. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                if (stack.isEmpty()) break;
                var slot = slots.get(i);
                var item = slot.getItem();
                if (!slot.mayPlace(stack)) continue;
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack) && item.getCount() < limit) {
                    int count = Math.min(stack.getCount(), limit - item.getCount());
                    item.grow(count);
                    stack.shrink(count);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && item.isEmpty()) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), limit)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}

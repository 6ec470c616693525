/*
 * Container menu for a helper entity. It holds slots for the bag, a tool, four armor pieces, a
 * cookie and an offhand, then the player's 36 inventory slots, and it syncs 19 integers of entity
 * state to the client. The client constructor builds empty containers and a SimpleContainerData
 * that sync fills in, while the server constructor reads live values from the entity. Both reach
 * the shared constructor, whose addSlot order must match the index constants. Button ids change
 * entity state on the server, and the clicked and quickMoveStack overrides add rules for locked
 * bag slots and the totem-heavy offhand.
 */
package local.neko;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class NekoMenu extends AbstractContainerMenu {
    /**
     * Button ids for clickMenuButton. ORE_ON and ORE_OFF are bases that a Mineral ordinal is added
     * to: for example ORE_ON + 2 = 18 selects IRON and ORE_OFF + 2 = 34 clears it. With 11
     * minerals the two ranges (16..26 and 32..42) never overlap.
     */
    public static final int FOLLOW = 0;
    public static final int WAIT = 1;
    public static final int TOGGLE_PICKUP = 2;
    public static final int TAKE_ALL = 3;
    public static final int TOGGLE_MINING = 4;
    public static final int SELECT_ALL = 5;
    public static final int SELECT_NONE = 6;
    public static final int TOGGLE_GUARD = 7;
    public static final int TOGGLE_HANDS = 8;
    public static final int TOGGLE_SLEEP = 9;
    public static final int ORE_ON = 16;
    public static final int ORE_OFF = 32;

    /**
     * Indices follow the addSlot order in the shared constructor. For a BAG_SIZE of n, the bag is
     * 0..n-1, the tool is n, armor is n+1..n+4, the cookie is n+5, the offhand is n+6 and the
     * player inventory starts at n+7.
     */
    public static final int BAG_SIZE = AffectionBag.MAX_SIZE;
    public static final int TOOL_SLOT = BAG_SIZE;
    public static final int ARMOR_START = TOOL_SLOT + 1;
    public static final int COOKIE_SLOT = ARMOR_START + 4;
    public static final int OFFHAND_SLOT = COOKIE_SLOT + 1;
    public static final int PLAYER_START = OFFHAND_SLOT + 1;

    /**
     * Must equal the number of cases in the server ContainerData (0..18); checkContainerDataCount
     * enforces this during construction.
     */
    public static final int DATA_SIZE = 19;
    public static final int WIDTH = 300;
    public static final int HEIGHT = 236;

    /**
     * While true, every PageSlot reports inactive, so no slots show or accept input. bagPage holds
     * the requested page and is clamped on each read.
     */
    private boolean filterPage;
    private int bagPage;
    private final NekoEntity helper;
    private final ContainerData data;
    private final Inventory playerInventory;

    /**
     * Client-side constructor. The containers are blank placeholders of the right sizes, and the
     * data array is filled by sync. helper stays null, so stillValid always passes and bagCapacity
     * comes from the synced affection level.
     */
    public NekoMenu(int id, Inventory inventory) {
        this(
                id,
                inventory,
                new SimpleContainer(BAG_SIZE),
                new SimpleContainer(1),
                new SimpleContainer(1),
                new OffhandContainer(),
                ArmorRules.SLOTS.stream()
                        .map(slot -> new SimpleContainer(1))
                        .toArray(Container[]::new),
                new SimpleContainerData(DATA_SIZE),
                null
        );
    }

    /**
     * Server-side constructor. The anonymous ContainerData reads the entity every time it is
     * polled. Its set does nothing, so synced writes never alter the entity.
     */
    public NekoMenu(int id, Inventory inventory, NekoEntity neko) {
        this(
                id,
                inventory,
                neko.bag(),
                neko.toolContainer(),
                neko.cookieContainer(),
                neko.offhandContainer(),
                neko.armorContainers(),
                new ContainerData() {
                    @Override
                    public int get(int index) {
                        return switch (index) {
                            // Health is scaled by ten and rounded so one decimal survives integer
                            // sync. For example, 7.25 becomes 72.5, which rounds to 73.
                            case 0 -> Math.round(neko.getHealth() * 10.0F);
                            case 1 -> Math.round(neko.getMaxHealth() * 10.0F);
                            case 2 -> neko.isOrderedToSit() ? 1 : 0;
                            case 3 -> neko.isCollecting() ? 1 : 0;
                            case 4 -> neko.itemCount();
                            case 5 -> neko.isMiningEnabled() ? 1 : 0;
                            case 6 -> neko.miningStatus();
                            case 7 -> neko.oreMask();
                            case 8 -> neko.isGuarding() ? 1 : 0;
                            case 9 -> neko.getArmorValue();
                            case 10 -> neko.helperLevel();
                            case 11 -> neko.helperXp();
                            case 12 -> neko.helperXpRequired();
                            case 13 -> neko.lastStandCooldown();
                            case 14 -> neko.isHoldingHands() ? 1 : 0;
                            // Reports 1 only when the entity's offhand, the player's main hand and
                            // the player's right-arm item are all empty.
                            case 15 -> neko.getOffhandItem().isEmpty()
                                    && inventory.player.getMainHandItem().isEmpty()
                                    && inventory.player.getItemHeldByArm(HumanoidArm.RIGHT).isEmpty()
                                    ? 1 : 0;
                            case 16 -> neko.affectionLevel();
                            case 17 -> neko.affectionProgress();
                            case 18 -> neko.sleepStatus();
                            default -> 0;
                        };
                    }

                    @Override
                    public void set(int index, int value) {
                    }

                    @Override
                    public int getCount() {
                        return DATA_SIZE;
                    }
                },
                neko
        );
    }

    /**
     * Binds the registered NekoHelper.MENU type; the package-private overload accepts any
     * MenuType.
     */
    private NekoMenu(
            int id,
            Inventory inventory,
            Container bag,
            Container tool,
            Container cookie,
            Container offhand,
            Container[] armor,
            ContainerData data,
            NekoEntity neko
    ) {
        this(
                NekoHelper.MENU,
                id,
                inventory,
                bag,
                tool,
                cookie,
                offhand,
                armor,
                data,
                neko
        );
    }

    NekoMenu(
            MenuType<NekoMenu> menu,
            int id,
            Inventory inventory,
            Container bag,
            Container tool,
            Container cookie,
            Container offhand,
            Container[] armor,
            ContainerData data,
            NekoEntity neko
    ) {
        // Each addSlot below takes the next index, so reordering these calls breaks TOOL_SLOT,
        // OFFHAND_SLOT, PLAYER_START and every index check that uses them.
        super(menu, id);
        helper = neko;
        this.data = data;
        playerInventory = inventory;
        // checkContainerSize throws when a container is smaller than the given size.
        checkContainerSize(bag, 9);
        checkContainerSize(tool, 1);
        checkContainerDataCount(data, DATA_SIZE);

        // Only slot % 9 sets the x position, so each page of nine reuses one row. For example,
        // slot 12 is drawn in column 3 and is shown only while page 1 is current and the capacity
        // exceeds 12.
        for (int slot = 0; slot < BAG_SIZE; slot++) {
            final int bagSlot = slot;
            addSlot(new PageSlot(bag, slot, 14 + slot % 9 * 18, 85) {
                @Override
                public boolean isActive() {
                    return super.isActive()
                            && bagSlot < bagCapacity()
                            && bagSlot / 9 == bagPage();
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Placement depends only on capacity, so any item may go into an unlocked bag
                    // slot.
                    return bagSlot < bagCapacity();
                }

                @Override
                public boolean mayPickup(Player player) {
                    return bagSlot < bagCapacity() && super.mayPickup(player);
                }
            });
        }
        // Holds a single item that CombatRules.equipment accepts.
        addSlot(new PageSlot(tool, 0, 178, 85) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return CombatRules.equipment(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // The check compares against ArmorRules.SLOTS.size(). The icon array below is paired with
        // SLOTS by index.
        if (armor.length != ArmorRules.SLOTS.size())
            throw new IllegalArgumentException("Four armor containers required");
        var icons = new Identifier[] {
                InventoryMenu.EMPTY_ARMOR_SLOT_HELMET, InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE,
                InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS, InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS
        };
        for (int slot = 0; slot < armor.length; slot++) {
            checkContainerSize(armor[slot], 1);
            EquipmentSlot equipment = ArmorRules.SLOTS.get(slot);
            var icon = icons[slot];
            addSlot(new PageSlot(armor[slot], 0, 208 + slot * 18, 85) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // The client menu has no entity, so there only the ArmorRules check applies.
                    return ArmorRules.accepts(stack, equipment)
                            && (neko == null || neko.isEquippableInSlot(stack, equipment));
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }

                @Override
                public boolean mayPickup(Player player) {
                    // Whether armor may be taken out depends on ArmorRules.removable for the
                    // current item and whether the player is in creative mode.
                    return ArmorRules.removable(getItem(), player != null && player.isCreative())
                            && super.mayPickup(player);
                }

                @Override
                public Identifier getNoItemIcon() {
                    return icon;
                }
            });
        }
        checkContainerSize(cookie, 1);
        addSlot(new PageSlot(cookie, 0, 280, 85) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.COOKIE);
            }
        });
        checkContainerSize(offhand, 1);
        // Offhand slot. Totems can stack here beyond one normal stack, while any other allowed
        // item is limited to one.
        addSlot(new PageSlot(offhand, 0, 270, 143) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Once the slot holds a totem reserve, only matching totems may be added, so the
                // reserve cannot be swapped for another item by placing onto it.
                return WeaponHands.allowed(stack)
                        && (!totemReserve(getItem()) || ItemStack.isSameItemSameComponents(getItem(), stack));
            }

            @Override
            public int getMaxStackSize() {
                return WeaponHands.TOTEM_CAPACITY;
            }

            @Override
            public int getMaxStackSize(ItemStack stack) {
                return stack.is(Items.TOTEM_OF_UNDYING) ? WeaponHands.TOTEM_CAPACITY : 1;
            }

            @Override
            public ItemStack remove(int amount) {
                // Totem removal is capped at the item's normal stack size. Picking up a reserve
                // therefore takes at most one normal stack and leaves the rest.
                return super.remove(getItem().is(Items.TOTEM_OF_UNDYING)
                        ? Math.min(amount, getItem().getMaxStackSize())
                        : amount);
            }
        });
        // Main inventory indices 9..35 form three rows, and hotbar indices 0..8 form the bottom
        // row.
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new PageSlot(inventory, 9 + row * 9 + column, 14 + column * 18, 137 + row * 18));

        for (int column = 0; column < 9; column++)
            addSlot(new PageSlot(inventory, column, 14 + column * 18, 195));
        // Registers the data so its values are sent to the client.
        addDataSlots(data);
    }

    /**
     * Ceiling division: a capacity of 10 gives (10 + 8) / 9 = 2 pages.
     */
    public int bagPages() {
        return (bagCapacity() + 8) / 9;
    }

    /**
     * Clamped on read because the capacity can shrink after setBagPage stored a value.
     */
    public int bagPage() {
        return Math.clamp(bagPage, 0, bagPages() - 1);
    }

    public void setBagPage(int page) {
        bagPage = Math.clamp(page, 0, bagPages() - 1);
    }

    public int affectionLevel() {
        return Math.clamp(data.get(16), 0, Affection.MAX_LEVEL);
    }

    public int affectionProgress() {
        return Math.clamp(data.get(17), 0, 99);
    }

    /**
     * The client derives capacity from the synced affection level, and the server asks the entity
     * directly.
     */
    public int bagCapacity() {
        return helper == null ? Affection.slots(affectionLevel()) : helper.bagCapacity();
    }

    public int healthTenths() {
        return data.get(0);
    }

    public int maxHealthTenths() {
        return data.get(1);
    }

    public boolean waiting() {
        return data.get(2) != 0;
    }

    public boolean collecting() {
        return data.get(3) != 0;
    }

    public int itemCount() {
        return data.get(4);
    }

    public boolean mining() {
        return data.get(5) != 0;
    }

    public boolean guarding() {
        return data.get(8) != 0;
    }

    public int armorValue() {
        return data.get(9);
    }

    public int helperLevel() {
        // Never below 1, even before the first sync while the value is still 0.
        return Math.max(1, data.get(10));
    }

    public int helperXp() {
        return data.get(11);
    }

    public int helperXpRequired() {
        return data.get(12);
    }

    /**
     * For example, 21 ticks gives (21 + 19) / 20 = 2 seconds.
     */
    public int lastStandSeconds() {
        // Ticks rounded up to whole seconds
        return (Math.max(0, data.get(13)) + 19) / 20;
    }

    public boolean holdingHands() {
        return data.get(14) != 0;
    }

    public boolean handsFree() {
        return data.get(15) != 0;
    }

    public int sleepStatus() {
        return Math.clamp(data.get(18), 0, 2);
    }

    public int miningStatus() {
        return data.get(6);
    }

    public int oreMask() {
        // The AND with ALL drops any bits beyond the defined minerals.
        return data.get(7) & OreSelection.ALL;
    }

    public boolean oreSelected(OreSelection.Mineral mineral) {
        return (oreMask() & mineral.bit()) != 0;
    }

    public void setFilterPage(boolean filter) {
        filterPage = filter;
    }

    /**
     * Base slot for every slot in the menu. Bag subclasses AND this result with their capacity and
     * page tests.
     */
    private class PageSlot extends Slot {
        PageSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean isActive() {
            return !filterPage;
        }
    }

    // True when the offhand holds more totems than one normal stack
    private static boolean totemReserve(ItemStack stack) {
        return stack.is(Items.TOTEM_OF_UNDYING) && stack.getCount() > stack.getMaxStackSize();
    }

    @Override
    public boolean canDragTo(Slot slot) {
        // Drag-spreading never places items into the offhand; they reach it only by click,
        // shift-move or swap.
        return slot.index != OFFHAND_SLOT && super.canDragTo(slot);
    }

    @Override
    public void clicked(int slot, int button, ContainerInput type, Player player) {
        // Clicks on bag slots past the capacity are dropped. With a capacity of 9, slot 12 is
        // ignored, while negative slot ids still fall through to super.
        if (!stillValid(player) || slot >= bagCapacity() && slot < BAG_SIZE) return;
        // A number-key swap on a totem reserve is handled here instead of by the default swap,
        // which would exchange the whole oversized stack.
        if (slot == OFFHAND_SLOT && type == ContainerInput.SWAP
                && totemReserve(slots.get(slot).getItem())) {
            resetQuickCraft();
            // Valid buttons are hotbar indices 0..8 or 40, the player's own offhand index in
            // Inventory.
            if (button < 0 || button >= 9 && button != 40) return;
            var offhand = slots.get(slot);
            var hotbar = playerInventory.getItem(button);
            // An empty target receives a single totem. A matching stack is merged into the
            // reserve. Any other item leaves both slots unchanged.
            if (hotbar.isEmpty())
                playerInventory.setItem(button, offhand.safeTake(1, 1, player));
            else if (ItemStack.isSameItemSameComponents(hotbar, offhand.getItem())) {
                offhand.safeInsert(hotbar);
                playerInventory.setChanged();
            }
            return;
        }
        super.clicked(slot, button, type, player);
    }

    @Override
    public boolean stillValid(Player player) {
        // On the server the entity must be alive, owned by the player, in the same level and
        // within 8 blocks (a squared distance of 64).
        return helper == null
                || helper.isAlive()
                && helper.isOwnedBy(player)
                && helper.level() == player.level()
                && helper.distanceToSqr(player) <= 64.0;
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // After syncing, the entity's advancement state is checked on every broadcast.
        if (helper != null) NekoAdvancements.checkState(helper);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The player's open menu must be this one, so stale button packets are rejected.
        if (helper == null || !stillValid(player) || player.containerMenu != this)
            return false;
        switch (id) {
            case FOLLOW -> helper.setWaiting(false);
            case WAIT -> helper.setWaiting(true);
            case TOGGLE_PICKUP -> helper.setCollecting(!helper.isCollecting());
            case TAKE_ALL -> helper.giveItemsTo(player);
            case TOGGLE_MINING -> helper.setMiningEnabled(!helper.isMiningEnabled());
            case SELECT_ALL -> helper.setOreMask(OreSelection.ALL);
            case SELECT_NONE -> helper.setOreMask(0);
            case TOGGLE_GUARD -> helper.setGuarding(!helper.isGuarding());
            case TOGGLE_HANDS -> {
                // Both hand and sleep toggles are refused while the cursor carries an item.
                if (!getCarried().isEmpty())
                    return false;
                helper.toggleHoldingHands(player);
            }
            case TOGGLE_SLEEP -> {
                if (!getCarried().isEmpty())
                    return false;
                boolean sleeping = helper.toggleBedSleep(player);
                // Broadcasts before returning, so the new sleep state is sent even when the toggle
                // reports false.
                broadcastChanges();
                return sleeping;
            }
            default -> {
                var minerals = OreSelection.Mineral.values();
                // Any other id is decoded as an ore toggle. Ids outside both ranges return false
                // without broadcasting.
                if (id - ORE_ON >= 0 && id - ORE_ON < minerals.length)
                    helper.setOreSelected(minerals[id - ORE_ON], true);
                else if (id - ORE_OFF >= 0 && id - ORE_OFF < minerals.length)
                    helper.setOreSelected(minerals[id - ORE_OFF], false);
                else
                    return false;
            }
        }
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        if (!stillValid(player) || slot < 0 || slot >= slots.size()) return ItemStack.EMPTY;
        var clickedSlot = slots.get(slot);
        if (!clickedSlot.hasItem() || !clickedSlot.mayPickup(player)) return ItemStack.EMPTY;
        var original = clickedSlot.getItem();
        var copy = original.copy();
        boolean moved;
        // A totem reserve moves out one normal stack at a time into the player inventory, filling
        // from the end. The loop stops as soon as a chunk fails to move, and the offhand keeps the
        // remainder.
        if (slot == OFFHAND_SLOT && original.is(Items.TOTEM_OF_UNDYING)) {
            moved = false;
            while (!original.isEmpty()) {
                var stack = original.copyWithCount(Math.min(original.getCount(), original.getMaxStackSize()));
                int count = stack.getCount();
                if (!moveItemStackTo(stack, PLAYER_START, slots.size(), true)) break;
                // Shrinks by the amount actually placed, which can be less than the chunk when
                // space runs out.
                original.shrink(count - stack.getCount());
                moved = true;
            }
        } else if (slot < PLAYER_START) {
            moved = moveItemStackTo(original, PLAYER_START, slots.size(), true);
        } else {
            // From the player inventory, each step gets what is left of the stack. The order is
            // the tool slot, then the offhand (totems via safeInsert, which applies the slot's
            // rules and limit), then armor, then the cookie slot for cookies, and finally the bag.
            moved = CombatRules.equipment(original)
                    && moveItemStackTo(original, TOOL_SLOT, ARMOR_START, false);
            if (original.is(Items.TOTEM_OF_UNDYING)) {
                int count = original.getCount();
                slots.get(OFFHAND_SLOT).safeInsert(original);
                moved = original.getCount() < count || moved;
            } else if (!original.isEmpty() && WeaponHands.allowed(original))
                moved = moveItemStackTo(original, OFFHAND_SLOT, PLAYER_START, false) || moved;
            if (!original.isEmpty())
                moved = moveItemStackTo(original, ARMOR_START, COOKIE_SLOT, false) || moved;
            if (!original.isEmpty() && original.is(Items.COOKIE))
                moved = moveItemStackTo(original, COOKIE_SLOT, OFFHAND_SLOT, false) || moved;
            if (!original.isEmpty())
                moved = moveItemStackTo(original, 0, TOOL_SLOT, false) || moved;
        }
        // Returns the pre-move copy only when something moved. Otherwise it returns EMPTY, which
        // tells the caller to stop repeating the shift-click.
        if (!moved) return ItemStack.EMPTY;
        if (original.isEmpty())
            clickedSlot.setByPlayer(ItemStack.EMPTY);
        else
            clickedSlot.setChanged();
        clickedSlot.onTake(player, original);
        return copy;
    }
}

/*
 * Drives the helper's container menu as a screen with two pages: a main page of command buttons,
 * bag paging and equipment slots, and an ore filter page of checkboxes. The filterPage flag picks
 * the page, and showFilters() switches it by calling rebuildWidgets(), which runs init() again.
 * Widgets send their ids to the server through command(). containerTick() then refreshes button
 * labels and enabled state from the menu's synced values. extractBackground() paints the panel,
 * the health and XP bars and the slot frames, and extractLabels() draws the text for whichever
 * page is showing.
 */
package local.neko.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import local.neko.Affection;
import local.neko.NekoMenu;
import local.neko.OreSelection;
import local.neko.Progression;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class NekoScreen extends AbstractContainerScreen<NekoMenu> {
    private Button follow;
    private Button wait;
    private Button pickup;
    private Button mining;
    private Button guard;
    private Button holdHands;
    private Button sleep;
    private Button filterButton;
    private Button previousBag;
    private Button nextBag;
    /**
     * Kept across rebuilds, so init() rebuilds the same page it was on; also pushed into the menu
     * at the start of every init().
     */
    private boolean filterPage;
    /**
     * Ore mask that the checkboxes currently show; containerTick() compares it with the menu's
     * mask to spot changes made elsewhere, such as select all or select none.
     */
    private int displayedOreMask;
    /**
     * Holds the checkboxes in mineral ordinal order, so a list index equals the ordinal used in
     * the command id.
     */
    private final List<Checkbox> oreBoxes = new ArrayList<>();

    public NekoScreen(final NekoMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title, NekoMenu.WIDTH, NekoMenu.HEIGHT);
        titleLabelX = 14;
        titleLabelY = 12;
        inventoryLabelX = 14;
        inventoryLabelY = 125;
    }

    /**
     * Sends the id as a container button click for this menu. When the client has no game mode,
     * the click is dropped.
     */
    private void command(final int id) {
        if (minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    /**
     * Positions are offsets from the panel's top-left corner. Every button made here is 18 high
     * and is registered as a renderable widget.
     */
    private Button button(final int x, final int y, final int width, final String key, final int id) {
        return addRenderableWidget(Button
            .builder(Component.translatable(key), button -> command(id))
            .bounds(leftPos + x, topPos + y, width, 18)
            .build());
    }

    @Override
    protected void init() {
        super.init();
        // rebuildWidgets() drops the widgets themselves, but this list would still hold the old
        // checkboxes, so it is emptied first.
        oreBoxes.clear();
        // Runs before any widget is built, so the menu knows the page before the first tick or
        // draw.
        menu.setFilterPage(filterPage);
        if (filterPage) {
            refreshOreBoxes();
            button(14, 204, 84, "nekohelper.ui.select_all", NekoMenu.SELECT_ALL);
            button(104, 204, 84, "nekohelper.ui.select_none", NekoMenu.SELECT_NONE);
            addRenderableWidget(Button.builder(Component.translatable("nekohelper.ui.back"), button -> showFilters(false))
                .bounds(leftPos + 194, topPos + 204, 92, 20).build());
            // On the filter page the main-page fields are not reassigned here; containerTick()
            // returns before it reads them.
            return;
        }
        follow = button(14, 48, 58, "nekohelper.ui.follow", NekoMenu.FOLLOW);
        wait = button(78, 48, 58, "nekohelper.ui.wait", NekoMenu.WAIT);
        pickup = button(142, 48, 70, "nekohelper.ui.pickup_on", NekoMenu.TOGGLE_PICKUP);
        mining = button(218, 48, 68, "nekohelper.ui.mining_off", NekoMenu.TOGGLE_MINING);
        button(190, 110, 96, "nekohelper.ui.take_all", NekoMenu.TAKE_ALL);
        guard = button(190, 173, 96, "nekohelper.ui.guard_on", NekoMenu.TOGGLE_GUARD);
        guard.setTooltip(Tooltip.create(Component.translatable("nekohelper.ui.guard_hint")));
        // Built directly rather than through button(), because it switches pages on the client and
        // sends no command id.
        filterButton = addRenderableWidget(Button
            .builder(Component.translatable("nekohelper.ui.ore_filter"), button -> showFilters(true))
            .bounds(leftPos + 190, topPos + 195, 96, 18)
            .tooltip(Tooltip.create(Component.translatable("nekohelper.ui.filter_hint")))
            .build());
        // Bag paging is local to the menu and sends nothing to the server; the bounds checks on
        // the page number happen in containerTick() through the active flags.
        previousBag = addRenderableWidget(Button.builder(Component.literal("<"), button -> menu.setBagPage(menu.bagPage() - 1))
            .bounds(leftPos + 112, topPos + 69, 18, 14).build());
        nextBag = addRenderableWidget(Button.builder(Component.literal(">"), button -> menu.setBagPage(menu.bagPage() + 1))
            .bounds(leftPos + 158, topPos + 69, 18, 14).build());
        holdHands = button(14, 214, 174, "nekohelper.ui.hold_hands", NekoMenu.TOGGLE_HANDS);
        holdHands.setTooltip(Tooltip.create(Component.translatable("nekohelper.ui.affection_hint")));
        sleep = button(194, 214, 92, "nekohelper.ui.sleep", NekoMenu.TOGGLE_SLEEP);
        sleep.setTooltip(Tooltip.create(Component.translatable("nekohelper.ui.sleep_hint")));
    }

    /**
     * Does nothing while an item stack is on the cursor. On the main page the filter button is
     * also disabled in that state.
     */
    private void showFilters(final boolean show) {
        if (!menu.getCarried().isEmpty()) {
            return;
        }
        filterPage = show;
        rebuildWidgets();
    }

    private void refreshOreBoxes() {
        // Stores the focused checkbox's position before removal, so keyboard focus comes back on
        // the same mineral; the result is -1 when focus is not on a checkbox.
        final int focused = oreBoxes.indexOf(getFocused());
        for (final Checkbox checkbox : oreBoxes) {
            removeWidget(checkbox);
        }
        oreBoxes.clear();
        displayedOreMask = menu.oreMask();
        for (final OreSelection.Mineral mineral : OreSelection.Mineral.values()) {
            final int index = mineral.ordinal();
            final Checkbox checkbox = Checkbox
                .builder(Component.translatable(mineral.translationKey()).withStyle(style -> style.withColor(0x243C2A).withoutShadow()), font)
                .pos(leftPos + 14 + (index / 6) * 140, topPos + 74 + (index % 6) * 21)
                .maxWidth(132)
                .selected(menu.oreSelected(mineral))
                .onValueChange((box, selected) -> command((selected ? NekoMenu.ORE_ON : NekoMenu.ORE_OFF) + index))
                .tooltip(Tooltip.create(Component.translatable("nekohelper.ui.ore_hint")))
                .build();
            oreBoxes.add(addRenderableWidget(checkbox));
        }
        if (focused >= 0) {
            setFocused(oreBoxes.get(focused));
        }
    }

    @Override
    public void onClose() {
        // Escape on the filter page goes back to the main page instead of closing. If an item is
        // carried, showFilters() refuses and the screen stays open.
        if (filterPage) {
            showFilters(false);
        } else {
            super.onClose();
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (filterPage) {
            if (displayedOreMask != menu.oreMask()) {
                refreshOreBoxes();
            }
            // Skips the main-page widgets, which are not rebuilt while the filter page is showing.
            return;
        }
        filterButton.active = menu.getCarried().isEmpty();
        // Page arrows are disabled at either end of the range: with 3 pages, "<" is off on page 0
        // and ">" is off on page 2.
        previousBag.active = menu.getCarried().isEmpty() && menu.bagPage() > 0;
        nextBag.active = menu.getCarried().isEmpty() && menu.bagPage() + 1 < menu.bagPages();
        // Follow stays usable while the helper is heading to bed or asleep (status above 0), even
        // when it is not waiting.
        follow.active = menu.waiting() || menu.sleepStatus() > 0;
        wait.active = !menu.waiting();
        pickup.setMessage(Component.translatable(menu.collecting() ? "nekohelper.ui.pickup_on" :
            "nekohelper.ui.pickup_off"));
        mining.setMessage(Component.translatable(menu.mining() ? "nekohelper.ui.mining_on" :
            "nekohelper.ui.mining_off"));
        guard.setMessage(Component.translatable(menu.guarding() ? "nekohelper.ui.guard_on" :
            "nekohelper.ui.guard_off"));
        holdHands.setMessage(Component.translatable(menu.holdingHands() ? "nekohelper.ui.release_hands" :
            "nekohelper.ui.hold_hands"));
        // Holding hands can be toggled only when the sleep status is 0, the cursor is empty, and
        // either the hands are already held or they are free.
        holdHands.active = menu.sleepStatus() == 0 && menu.getCarried().isEmpty() && (menu.holdingHands() ||
            menu.handsFree());
        // Sleep status 0 gives the sleep label, 1 the cancel label and any other value the wake
        // label.
        sleep.setMessage(Component.translatable(menu.sleepStatus() == 0 ? "nekohelper.ui.sleep" :
            menu.sleepStatus() == 1 ? "nekohelper.ui.cancel_sleep" : "nekohelper.ui.wake"));
        sleep.active = menu.getCarried().isEmpty();
    }

    @Override
    public void extractBackground(
        final GuiGraphicsExtractor graphics,
        final int mouseX,
        final int mouseY,
        final float partialTick
    ) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        final int x = leftPos;
        final int y = topPos;
        graphics.fill(x - 2, y - 2, x + imageWidth + 2, y + imageHeight + 2, 0xFF10271E);
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFFDBE5D8);
        graphics.fill(x + 2, y + 2, x + imageWidth - 2, y + 44, 0xFF254C3B);
        // Dark track for the 98-pixel health bar; the bright fill drawn over it covers the current
        // share.
        graphics.fill(x + 14, y + 32, x + 112, y + 37, 0xFF142D22);
        // Width is 98 times health over max, rounded and clamped to 0..98. Max is at least 1,
        // which avoids division by zero. For 150 of 200 tenths, 73.5 rounds to 74 pixels.
        graphics.fill(
            x + 14,
            y + 32,
            x + 14
                + Math.max(
                0,
                Math.min(98, Math.round(98.0F * menu.healthTenths() / Math.max(1, menu.maxHealthTenths())))
            ),
            y + 37,
            0xFF95DB88
        );
        graphics.fill(x + 14, y + 40, x + 286, y + 42, 0xFF142D22);
        // At max level the XP bar is always full (272). Otherwise it is filled in proportion: 30
        // of 120 XP gives 68 pixels, clamped to 0..272.
        graphics.fill(
            x + 14,
            y + 40,
            x + 14 + Math.clamp(
                menu.helperLevel() >= Progression.MAX_LEVEL
                    ? 272
                    : Math.round(272.0F * menu.helperXp() / Math.max(1, menu.helperXpRequired())),
                0,
                272
            ),
            y + 42,
            0xFF75D5C3
        );
        for (final Slot slot : menu.slots) {
            // Slots hidden by the current page get no frame, so the background follows the page
            // switch.
            if (!slot.isActive()) {
                continue;
            }
            graphics.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, 0xFF789482);
            graphics.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, 0xFFB6C8B5);
            graphics.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 1, 0xFF456651);
        }
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFFFFFFFF, false);
        // Checked in priority order: asleep (2), heading to bed (1), holding hands, waiting, and
        // following as the default.
        final String status = menu.sleepStatus() == 2 ? "nekohelper.ui.status_sleep" :
            menu.sleepStatus() == 1 ? "nekohelper.ui.status_to_bed" :
            menu.holdingHands() ? "nekohelper.ui.status_holding" :
            menu.waiting() ? "nekohelper.ui.status_wait" : "nekohelper.ui.status_follow";
        graphics.text(
            font,
            Component.translatable(status),
            217, 13, 0xFFCBF2C3,
            false
        );
        graphics.text(
            font,
            String.format(
                Locale.ROOT, "%.1f / %.1f",
                menu.healthTenths() / 10.0F,
                menu.maxHealthTenths() / 10.0F
            ),
            119, 29, 0xFFFFFFFF,
            false
        );
        graphics.text(
            font,
            Component.translatable("nekohelper.ui.armor_value", menu.armorValue()),
            217, 29, 0xFFFFFFFF, false
        );
        graphics.text(font, "Lv. " + menu.helperLevel(), 164, 13, 0xFFB7EFE5, false);
        if (filterPage) {
            graphics.text(font, Component.translatable("nekohelper.ui.ore_filter"), 14, 54, 0xFF243C2A, false);
            graphics.text(
                font,
                Component.translatable(
                    "nekohelper.ui.ore_count",
                    Integer.bitCount(menu.oreMask()),
                    OreSelection.Mineral.values().length
                ),
                190, 54, 0xFF243C2A,
                false
            );
            return;
        }
        graphics.text(
            font,
            Component.translatable("nekohelper.ui.bag_capacity", menu.bagCapacity()),
            14, 73, 0xFF243C2A, false
        );
        graphics.text(font, Component.translatable("nekohelper.ui.tool_short"), 178, 73, 0xFF243C2A, false);
        graphics.text(font, Component.translatable("nekohelper.ui.armor"), 208, 73, 0xFF243C2A, false);
        graphics.text(font, Component.translatable("nekohelper.ui.cookie"), 274, 73, 0xFF243C2A, false);
        // At max level this line shows the last-stand state: ready at 0 seconds, otherwise the
        // remaining cooldown. Below max level it shows XP progress.
        graphics.text(
            font,
            menu.helperLevel() >= Progression.MAX_LEVEL
                ? menu.lastStandSeconds() == 0
                ? Component.translatable("nekohelper.ui.last_stand_ready")
                : Component.translatable("nekohelper.ui.last_stand_cooldown", menu.lastStandSeconds())
                : Component.translatable("nekohelper.ui.xp", menu.helperXp(), menu.helperXpRequired()),
            14, 114, 0xFF4E6451, false
        );
        graphics.text(font, Component.translatable("nekohelper.ui.offhand"), 268, 161, 0xFF243C2A, false);
        graphics.textWithWordWrap(
            font,
            Component.translatable("nekohelper.ui.mining_status." + menu.miningStatus()),
            190, 135, 70,
            0xFF243C2A,
            false
        );
        graphics.text(
            font,
            Component.translatable(
                "nekohelper.ui.affection_compact",
                menu.affectionLevel(),
                menu.affectionLevel() == Affection.MAX_LEVEL ? "MAX" : menu.affectionProgress() + "/100"
            ),
            14, 103, 0xFF874862,
            false
        );
        // The page index starts at 0, so one is added for display: page 0 of 3 shows as 1/3.
        graphics.text(font, menu.bagPage() + 1 + "/" + menu.bagPages(), 134, 72, 0xFF243C2A, false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF243C2A, false);
    }
}

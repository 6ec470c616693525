/*
 * Drives NekoScreen over a client NekoMenu whose data slots are fed from ServerMenu through the
 * regular data sync. ServerMenu records every button id that reaches it. Each test sets index and
 * value pairs with sync, which also ticks the screen. It then finds widgets by translation key or
 * literal text and checks which are active, clicks them, and compares the ids the server received.
 * Known indices here: 2 waiting, 3 collecting, 5 mining, 8 guarding, 14 holding hands, 15 free
 * hands, 16 affection, 18 sleep state and 7 the ore mask.
 */
package local.neko.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import local.neko.NekoMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** NekoScreen over the client-side NekoMenu, its data synced from a server-side menu that records button ids. */
class NekoScreenTest {
    /** The server end: synced data in NekoMenu's order, and the button ids that reach it. */
    static final class ServerMenu extends AbstractContainerMenu {
        /**
         * Sized by NekoMenu.DATA_SIZE, so the slot indices line up with the client menu's.
         */
        final SimpleContainerData data = new SimpleContainerData(NekoMenu.DATA_SIZE);
        final List<Integer> clicks = new ArrayList<>();

        ServerMenu(int id) {
            // No menu type is needed, since this menu is never opened through a registry.
            super(null, id);
            addDataSlots(data);
        }

        @Override
        public boolean clickMenuButton(Player player, int id) {
            // List.add returns true, so every id is recorded and reported as handled.
            return clicks.add(id);
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }

        @Override
        public ItemStack quickMoveStack(Player player, int slot) {
            return ItemStack.EMPTY;
        }
    }

    final Minecraft minecraft = new Minecraft();
    final Player player = new MinecraftServer().addPlayer("Alex", 0, 64, 0);
    /**
     * Both ends use container id 7, as a real open menu would.
     */
    final ServerMenu server = new ServerMenu(7);
    final NekoMenu menu = new NekoMenu(7, player.getInventory());
    final NekoScreen screen = new NekoScreen(menu, player.getInventory(), Component.literal("Neko"));

    NekoScreenTest() {
        minecraft.player = player;
        player.containerMenu = server;
        // Links the server menu to the client menu, so broadcastChanges writes the changed data
        // into the menu the screen reads.
        server.setRemote(menu);
        minecraft.setScreen(screen);
        // Slots 0 and 1 hold values in tenths, which the screen later shows 155 and 200 as "15.5 /
        // 20.0"; 15 = 1 also gives free hands.
        sync(0, 155, 1, 200, 10, 1, 15, 1);
    }

    /** Sets index/value pairs on the server and syncs them, then ticks the screen. */
    void sync(int... pairs) {
        // Pairs are read two at a time, so an odd number of values would index past the end.
        for (int i = 0; i < pairs.length; i += 2) server.data.set(pairs[i], pairs[i + 1]);
        server.broadcastChanges();
        // The tick lets the screen rebuild its widgets from the new data.
        screen.tick();
    }

    /** The widget whose message has this translation key, or this literal text. */
    AbstractWidget widget(String key) {
        // A translatable message matches by key; a literal one, whose key is null, matches by its
        // text.
        return screen.children().stream().filter(w -> key.equals(w.getMessage().getKey())
                || w.getMessage().getKey() == null && key.equals(w.getMessage().getString())).findFirst().orElseThrow();
    }

    boolean active(String key) {
        return widget(key).active;
    }

    void click(AbstractWidget widget) {
        // Clicks one pixel inside the widget's top-left corner and requires the screen to report
        // the click as handled.
        assertTrue(screen.mouseClicked(widget.getX() + 1, widget.getY() + 1));
    }

    List<Checkbox> boxes() {
        return screen.children().stream().filter(Checkbox.class::isInstance).map(Checkbox.class::cast).toList();
    }

    @Test
    void commandPageFollowsDataAndFilterPageSendsOreIds() {
        // Waiting, collecting, not mining, guarding, hands free, awake.
        sync(2, 1, 3, 1, 5, 0, 8, 1, 14, 0, 18, 0, 7, 0b10101010101);
        assertTrue(active("nekohelper.ui.follow"));
        assertFalse(active("nekohelper.ui.wait"));
        widget("nekohelper.ui.pickup_on");
        widget("nekohelper.ui.mining_off");
        widget("nekohelper.ui.guard_on");
        assertTrue(active("nekohelper.ui.hold_hands"));
        assertTrue(active("nekohelper.ui.sleep"));
        var graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        assertTrue(graphics.texts.stream().anyMatch(text -> text.text().equals("15.5 / 20.0")));

        click(widget("nekohelper.ui.follow"));
        // Every flag is reversed here, and free hands is cleared while holding is set, so
        // release_hands replaces hold_hands.
        sync(2, 0, 3, 0, 5, 1, 8, 0, 14, 1, 15, 0);
        assertFalse(active("nekohelper.ui.follow"));
        assertTrue(active("nekohelper.ui.wait"));
        widget("nekohelper.ui.pickup_off");
        widget("nekohelper.ui.mining_on");
        widget("nekohelper.ui.guard_off");
        assertTrue(active("nekohelper.ui.release_hands"));

        // The filter page has one checkbox for each of the 11 ores.
        click(widget("nekohelper.ui.ore_filter"));
        assertEquals(11, boxes().size());
        boxes().forEach(this::click);
        List<Integer> expected = new ArrayList<>(List.of(NekoMenu.FOLLOW));
        // Clicking a box sends the opposite of its bit: ore 0 was set, so it sends ORE_OFF + 0,
        // and ore 1 was clear, so it sends ORE_ON + 1.
        for (int ore = 0; ore < 11; ore++) expected.add((ore % 2 == 0 ? NekoMenu.ORE_OFF : NekoMenu.ORE_ON) + ore);
        assertEquals(expected, server.clicks);

        // The first close leaves the filter page for the command page and keeps the screen open;
        // only the second close clears minecraft.screen.
        screen.onClose();
        assertTrue(boxes().isEmpty());
        widget("nekohelper.ui.follow");
        assertSame(screen, minecraft.screen);
        screen.onClose();
        assertNull(minecraft.screen);
    }

    @Test
    void sleepHandsAndCarriedStackGateTheButtons() {
        // Sleep state 1 is going to bed: follow and cancel_sleep stay usable, but hold_hands is
        // not, even with free hands.
        sync(2, 0, 18, 1, 14, 0, 15, 1);
        assertTrue(active("nekohelper.ui.follow"), "follow offered while going to bed");
        assertTrue(active("nekohelper.ui.cancel_sleep"));
        assertFalse(active("nekohelper.ui.hold_hands"));
        // State 2 is asleep, which offers wake.
        sync(18, 2);
        assertTrue(active("nekohelper.ui.wake"));
        sync(18, 0, 15, 0);
        assertFalse(active("nekohelper.ui.hold_hands"), "no free hands, not holding");

        // Level 50 affection unlocks 19 bag slots: three pages, the arrows page locally.
        sync(16, 50);
        assertFalse(widget("<").active);
        click(widget(">"));
        // Paging the bag happens on the client alone, so the server receives no button id.
        assertEquals(1, menu.bagPage());
        assertTrue(server.clicks.isEmpty());

        menu.setCarried(new ItemStack(Items.COOKIE));
        // An empty sync just ticks the screen, so the carried stack disables the filter, sleep and
        // paging buttons.
        sync();
        for (var key : List.of("nekohelper.ui.ore_filter", "nekohelper.ui.sleep", "<", ">"))
            assertFalse(active(key), key);
    }

    @Test
    void filterPageFollowsMaskAndKeepsPageWhileCarrying() {
        sync(7, 0);
        click(widget("nekohelper.ui.ore_filter"));
        assertTrue(boxes().stream().noneMatch(Checkbox::selected));
        sync(7, 0b100);
        // Mask 0b100 selects only the third box among the first three.
        assertEquals(List.of(false, false, true), boxes().stream().limit(3).map(Checkbox::selected).toList());

        menu.setCarried(new ItemStack(Items.COOKIE));
        screen.onClose();
        // While a stack is carried, a close keeps the filter page; once the hand is empty, it
        // returns to the command page.
        assertEquals(11, boxes().size(), "Escape with a carried stack stays on the filter page");
        menu.setCarried(ItemStack.EMPTY);
        screen.onClose();
        assertTrue(boxes().isEmpty());
    }
}

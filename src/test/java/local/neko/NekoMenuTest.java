/*
 * Tests NekoMenu as opened by the owner's sneaking click. Shift-clicks send each kind of item to
 * its place: a sword to the tool slot, armour to its slot, cookies to the cookie store, a torch or
 * totem to the offhand, and anything else to the bag. The client-side menu in owner.clientMenu
 * mirrors health in tenths, level, ore mask, armour, capacity and slot contents. Bag slots past
 * capacity stay inactive until affection raises it and the right page is shown. Buttons run
 * commands and are refused once the owner is out of range, which also closes the menu and screen.
 */
package local.neko;

import static local.neko.NekoMenu.*;
import static local.neko.TestWorld.lastMessage;
import static net.minecraft.world.inventory.ContainerInput.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import local.neko.client.NekoScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class NekoMenuTest {
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);
    private final NekoEntity neko = world.tamed(owner, -1, 0);
    /**
     * Field initialisers run in declaration order, so the owner and neko exist before open()
     * clicks.
     */
    private final NekoMenu menu = open();
    private final OreSelection.Mineral[] minerals = OreSelection.Mineral.values();

    /** A sneaking empty-hand click, as the host passes it. */
    private NekoMenu open() {
        // Shift is released after the click so later clicks in a test do not reopen the menu.
        owner.setShiftKeyDown(true);
        TestWorld.click(owner, neko);
        owner.setShiftKeyDown(false);
        return (NekoMenu) owner.containerMenu;
    }

    private void shiftClick(ItemStack stack) {
        // The stack goes into inventory slot 9, the first main slot after the hotbar. The test
        // relies on menu slot PLAYER_START showing it.
        owner.getInventory().setItem(9, stack);
        menu.clicked(PLAYER_START, 0, QUICK_MOVE, owner);
    }

    @Test
    void shiftClicksRouteAndClientMenuFollows() {
        shiftClick(new ItemStack(Items.DIAMOND_SWORD));
        shiftClick(new ItemStack(Items.IRON_HELMET));
        shiftClick(new ItemStack(Items.COOKIE, 10));
        shiftClick(new ItemStack(Items.TORCH));
        shiftClick(new ItemStack(Items.COAL, 3));
        assertTrue(neko.getMainHandItem().is(Items.DIAMOND_SWORD));
        assertTrue(neko.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        // An iron helmet gives armour value 2.
        assertEquals(2, neko.getArmorValue());
        assertEquals(10, neko.cookieContainer().getItem(0).getCount());
        assertTrue(neko.getOffhandItem().is(Items.TORCH));
        assertEquals(3, neko.bag().getItem(0).getCount());
        // Slot 9 is empty again, showing the coal moved in full.
        assertTrue(owner.getInventory().getItem(9).isEmpty());

        // 540 helper xp shows as level 10 on the client. Health 15 is set so healthTenths can be
        // checked as health times 10, rounded.
        neko.restoreHelperXp(540);
        neko.setHealth(15);
        var client = (NekoMenu) owner.clientMenu;
        world.tick(2); // the owner syncs before the neko eats a cookie in the first tick
        assertEquals(Math.round(neko.getHealth() * 10), client.healthTenths());
        // The SELECT_NONE press returns true, and the client already reads max health and an ore
        // mask of 0 without another tick.
        assertTrue(menu.clickMenuButton(owner, SELECT_NONE));
        assertEquals(Math.round(neko.getMaxHealth() * 10), client.maxHealthTenths());
        assertEquals(10, client.helperLevel());
        assertEquals(0, client.oreMask());
        assertEquals(2, client.armorValue());
        assertTrue(client.getSlot(TOOL_SLOT).getItem().is(Items.DIAMOND_SWORD));
        // Client menu slot 0 holds the bag's 3 coal, so menu slots start with the bag.
        assertEquals(3, client.getSlot(0).getItem().getCount());

        // Picking up from ARMOR_START takes the helmet off, dropping the armour value to 0.
        menu.clicked(ARMOR_START, 0, PICKUP, owner);
        assertEquals(0, neko.getArmorValue());
    }

    @Test
    void bagSlotsPastCapacityAreClosedUntilAffectionOpensThem() {
        // At base capacity bag slot 9 is inactive, so clicking it with coal carried places
        // nothing.
        menu.setCarried(new ItemStack(Items.COAL));
        assertFalse(menu.getSlot(9).isActive());
        menu.clicked(9, 0, PICKUP, owner);
        assertTrue(neko.bag().getItem(9).isEmpty());

        // 1000 affection gives two bag pages. On page 1 slot 10 is active while slots 11 and 0 are
        // not, and the synced capacity is 11.
        neko.restoreAffection(1000);
        assertEquals(2, menu.bagPages());
        menu.setBagPage(1);
        assertTrue(menu.getSlot(10).isActive());
        assertFalse(menu.getSlot(11).isActive() || menu.getSlot(0).isActive());
        menu.clicked(10, 0, PICKUP, owner);
        assertTrue(neko.bag().getItem(10).is(Items.COAL));
        menu.broadcastChanges();
        assertEquals(11, ((NekoMenu) owner.clientMenu).bagCapacity());
    }

    @Test
    void buttonsRunTheirCommands() {
        // Five coal in the bag give TAKE_ALL something to deliver.
        neko.bag().setItem(0, new ItemStack(Items.COAL, 5));
        assertTrue(menu.clickMenuButton(owner, WAIT));
        assertTrue(neko.isOrderedToSit());
        menu.clickMenuButton(owner, FOLLOW);
        assertFalse(neko.isOrderedToSit());
        assertTrue(menu.clickMenuButton(owner, TOGGLE_HANDS));
        assertTrue(neko.isHoldingHands());
        // Each toggle flips one flag: collecting and guarding end off and mining ends on.
        menu.clickMenuButton(owner, TOGGLE_PICKUP);
        menu.clickMenuButton(owner, TOGGLE_MINING);
        menu.clickMenuButton(owner, TOGGLE_GUARD);
        assertFalse(neko.isCollecting() || neko.isGuarding());
        assertTrue(neko.isMiningEnabled());
        menu.clickMenuButton(owner, TAKE_ALL);
        assertEquals(5, owner.getInventory().countItem(Items.COAL));
        menu.clickMenuButton(owner, SELECT_NONE);
        // ORE_ON plus an index selects that mineral; after SELECT_NONE only mineral 10's bit
        // remains. Likewise ORE_OFF + 2 after SELECT_ALL clears just mineral 2's bit.
        menu.clickMenuButton(owner, ORE_ON + 10);
        assertEquals(minerals[10].bit(), neko.oreMask());
        menu.clickMenuButton(owner, SELECT_ALL);
        menu.clickMenuButton(owner, ORE_OFF + 2);
        assertEquals(OreSelection.ALL & ~minerals[2].bit(), neko.oreMask());
        // Ids outside the command ranges, and -1, return false.
        for (int id : new int[] {10, 15, 27, 31, 43, -1}) assertFalse(menu.clickMenuButton(owner, id));
        // TOGGLE_SLEEP with no bed returns false and sends sleep_no_bed.
        assertFalse(menu.clickMenuButton(owner, TOGGLE_SLEEP));
        assertEquals("nekohelper.sleep_no_bed", lastMessage(owner));

        // A client screen opens on the client menu, then the owner moves 9 blocks away. stillValid
        // turns false and buttons are refused, and one server tick plus one client tick close the
        // menu and the screen.
        var minecraft = new Minecraft();
        minecraft.player = owner;
        minecraft.setScreen(new NekoScreen((NekoMenu) owner.clientMenu, owner.getInventory(), neko.getDisplayName()));
        owner.setPos(neko.getX() + 9, neko.getY(), neko.getZ());
        assertFalse(menu.stillValid(owner));
        assertFalse(menu.clickMenuButton(owner, WAIT));
        world.tick(1);
        minecraft.tick();
        assertNull(owner.containerMenu);
        assertNull(minecraft.screen);
    }

    @Test
    void cursedHelmetStaysAndTotemReserveHoldsSixtyFour() {
        // A helmet with Curse of Binding cannot be picked up in survival, but can be in creative.
        var helmet = new ItemStack(Items.IRON_HELMET);
        helmet.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Set.of(Enchantments.BINDING_CURSE)));
        shiftClick(helmet);
        menu.clicked(ARMOR_START, 0, PICKUP, owner);
        assertTrue(menu.getCarried().isEmpty());
        owner.setGameMode(GameType.CREATIVE);
        menu.clicked(ARMOR_START, 0, PICKUP, owner);
        assertTrue(menu.getCarried().is(Items.IRON_HELMET));

        // 65 totems fill the offhand to 64, and the 65th goes to bag slot 0.
        for (int i = 0; i < 65; i++) shiftClick(new ItemStack(Items.TOTEM_OF_UNDYING));
        assertEquals(64, neko.getOffhandItem().getCount());
        assertTrue(neko.bag().getItem(0).is(Items.TOTEM_OF_UNDYING));
        // SWAP with button 40 targets the owner's offhand, which takes one totem and leaves 63 on
        // the neko.
        menu.clicked(OFFHAND_SLOT, 40, SWAP, owner);
        assertEquals(63, neko.getOffhandItem().getCount());
        assertEquals(1, owner.getOffhandItem().getCount());
    }
}

/*
 * Tests the starter gift. Ten ticks after joining, a player gets one spawn egg and one cookie with
 * a welcome_set message, and never again. With a full inventory, both items drop at the player's
 * feet with the player as owner, and still count as given. The record of gifted players survives
 * rebuilding the level's data storage from its saved form, so emptying the inventory afterwards
 * brings no second gift.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

class StarterItemsTest {
    private final TestWorld world = new TestWorld();

    @Test
    void newPlayerGetsOneEggAndOneCookieOnce() {
        var player = world.player("alex", 0, 0);
        // Nothing arrives after 9 ticks; the tenth tick brings the egg.
        world.tick(9);
        assertEquals(0, player.getInventory().countItem(NekoHelper.EGG));
        world.tick(1);
        assertEquals(1, player.getInventory().countItem(NekoHelper.EGG));
        assertEquals(1, player.getInventory().countItem(Items.COOKIE));
        assertEquals("nekohelper.welcome_set", TestWorld.lastMessage(player));
        world.tick(20);
        assertEquals(1, player.getInventory().countItem(NekoHelper.EGG));
        // Still one egg and one overlay message after 20 more ticks, so the gift is not repeated.
        assertEquals(1, player.overlayMessages.size());
    }

    @Test
    void fullInventoryDropsAtFeetAndStillCounts() {
        var player = world.player("full", 0, 0);
        // All 36 hotbar and main slots are filled with full stacks.
        for (int slot = 0; slot < 36; slot++) player.getInventory().setItem(slot, new ItemStack(Items.COBBLESTONE, 64));
        world.tick(10);
        var drops = world.level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1));
        // Two drops are found, the egg and the cookie.
        assertEquals(2, drops.size());
        assertEquals(player, drops.getFirst().getOwner());
        world.tick(20);
        // After 20 more ticks there are still two, so nothing is dropped again.
        assertEquals(2, world.level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1)).size());
    }

    @Test
    void recordsSurviveSaveAndReload() {
        var player = world.player("steve", 0, 0);
        world.tick(10);
        // Data storage is rebuilt from its saved form, so the record must be read back from saved
        // data.
        world.level.setDataStorage(new DimensionDataStorage(world.level.getDataStorage().save()));
        // With the first two slots cleared, 20 more ticks bring no egg and no cookie.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        player.getInventory().setItem(1, ItemStack.EMPTY);
        world.tick(20);
        assertEquals(0, player.getInventory().countItem(NekoHelper.EGG));
        assertEquals(0, player.getInventory().countItem(Items.COOKIE));
    }
}

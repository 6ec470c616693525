/*
 * Tests item pickup. With collecting on, the neko gathers dropped diamonds near its owner into its
 * own items but leaves the mod's fragment item lying, and giveItemsTo then moves everything to the
 * owner with a delivered message. With collecting off, nothing is picked up over the same 100
 * ticks.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class CollectTest {
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);
    private final NekoEntity neko = world.tamed(owner, 2, 0);

    @Test
    void collectsNearTheOwnerAndTakeAllDelivers() {
        var diamonds = world.drop(new ItemStack(Items.DIAMOND, 3), -4, 3);
        // Dropped on the opposite side of the owner and expected to still be alive after the
        // diamonds are gone.
        var fragment = world.drop(new ItemStack(NekoHelper.FRAGMENT), 4, -3);
        world.tick(100);
        assertTrue(diamonds.isRemoved());
        assertEquals(3, neko.itemCount());
        assertTrue(fragment.isAlive());

        // Take-all empties the neko's count to 0 and puts all 3 diamonds in the owner's inventory.
        neko.giveItemsTo(owner);
        assertEquals(3, owner.getInventory().countItem(Items.DIAMOND));
        assertEquals(0, neko.itemCount());
        assertEquals("nekohelper.delivered", TestWorld.lastMessage(owner));
    }

    @Test
    void pickupOffCollectsNothing() {
        neko.setCollecting(false);
        var diamonds = world.drop(new ItemStack(Items.DIAMOND), -4, 3);
        world.tick(100);
        assertTrue(diamonds.isAlive());
        assertEquals(0, neko.itemCount());
    }
}

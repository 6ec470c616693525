/*
 * Exercises taming and feeding through plain main-hand clicks. A neko spawned from the egg becomes
 * its owner's after one cookie, and each further cookie heals 4 only while it is hurt. A second
 * player's cookie and empty hand both get refused. Feedback is read as the key of the player's
 * last overlay message.
 */
package local.neko;

import static local.neko.TestWorld.click;
import static local.neko.TestWorld.hold;
import static local.neko.TestWorld.lastMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class TamingTest {
    private final TestWorld world = new TestWorld();

    @Test
    void eggSpawnsAndCookieTamesThenHeals() {
        var owner = world.player("owner", 0, 0);
        // The neko comes from the spawn egg at (2, 0), so it starts wild.
        var neko = world.spawn(owner, 2, 0);
        assertFalse(neko.isTame());

        hold(owner, new ItemStack(Items.COOKIE, 3));
        click(owner, neko);
        assertTrue(neko.isOwnedBy(owner));
        assertEquals("nekohelper.tamed", lastMessage(owner));
        // Taming used one of the three cookies.
        assertEquals(2, owner.getMainHandItem().getCount());

        neko.setHealth(10);
        click(owner, neko);
        // Once tamed, a cookie click heals 4 (10 to 14) and costs another cookie.
        assertEquals(14, neko.getHealth());
        assertEquals(1, owner.getMainHandItem().getCount());

        neko.setHealth(neko.getMaxHealth());
        click(owner, neko);
        // At full health the click only shows a message, and the cookie count stays at 1.
        assertEquals("nekohelper.full_health", lastMessage(owner));
        assertEquals(1, owner.getMainHandItem().getCount());
    }

    @Test
    void anotherPlayerIsRefused() {
        var owner = world.player("owner", 0, 0);
        var stranger = world.player("stranger", 0, 1);
        var neko = world.tamed(owner, 2, 0);
        neko.setHealth(10);

        hold(stranger, new ItemStack(Items.COOKIE));
        click(stranger, neko);
        // The stranger's cookie neither heals the neko nor leaves the stranger's hand.
        assertEquals(10, neko.getHealth());
        assertEquals(1, stranger.getMainHandItem().getCount());
        hold(stranger, ItemStack.EMPTY);
        click(stranger, neko);
        assertEquals("nekohelper.not_owner", lastMessage(stranger));
        // An empty-hand click by the stranger is refused with a message and does not make the neko
        // sit.
        assertFalse(neko.isOrderedToSit());
    }
}

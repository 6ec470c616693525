/*
 * Tests clicks on a tamed neko. Emeralds raise the helper level for the owner only and stop at
 * level 20. Empty-hand clicks toggle waiting and following, and a sneaking click opens NekoMenu
 * without changing that. A pat high on the head gives affection once, and the neko's voices keep a
 * gap between sounds, recorded in world.level.sounds.
 */
package local.neko;

import static local.neko.TestWorld.click;
import static local.neko.TestWorld.hold;
import static local.neko.TestWorld.lastMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class NekoInteractionTest {
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);
    private final NekoEntity neko = world.tamed(owner, 2, 0);

    private void pat() {
        // The hit point 1.7 up the neko is what the tests use as the top of the head.
        neko.interact(owner, InteractionHand.MAIN_HAND, new Vec3(0, 1.7, 0));
    }

    @Test
    void emeraldsRaiseTheHelperLevel() {
        // Health is lowered first so the heal is visible: one emerald takes the neko to level 2,
        // raising max health from 24 to 26 and health from 10 to 12, with attack damage 2.5.
        neko.setHealth(10);
        hold(owner, new ItemStack(Items.EMERALD, 3));
        click(owner, neko);
        assertEquals(2, neko.helperLevel());
        assertEquals(26, neko.getMaxHealth());
        assertEquals(2.5, neko.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(12, neko.getHealth());
        assertEquals(List.of(2, 0, 30), TestWorld.message(owner).getArgs());
        // Only one of the three emeralds is spent.
        assertEquals(2, owner.getMainHandItem().getCount());

        // With 2070 xp, the next click reaches level 20, reports level_max and spends an emerald
        // (2 left to 1). A further click at the cap reports level_max again but spends none.
        neko.restoreHelperXp(2070);
        click(owner, neko);
        assertEquals("nekohelper.level_max", lastMessage(owner));
        assertEquals(20, neko.helperLevel());
        click(owner, neko);
        assertEquals("nekohelper.level_max", lastMessage(owner));
        assertEquals(1, owner.getMainHandItem().getCount());

        // A stranger's emerald is refused with not_owner and stays in the stranger's hand.
        var stranger = world.player("stranger", 0, 1);
        hold(stranger, new ItemStack(Items.EMERALD));
        click(stranger, neko);
        assertEquals("nekohelper.not_owner", lastMessage(stranger));
        assertEquals(1, stranger.getMainHandItem().getCount());
    }

    @Test
    void emptyHandTogglesWaitingAndSneakingOpensTheMenu() {
        hold(owner, ItemStack.EMPTY);
        click(owner, neko);
        assertTrue(neko.isOrderedToSit());
        assertEquals("nekohelper.waiting", lastMessage(owner));
        click(owner, neko);
        assertFalse(neko.isOrderedToSit());
        assertEquals("nekohelper.following", lastMessage(owner));

        // Sneaking makes the same empty-hand click open the menu instead of toggling waiting.
        owner.setShiftKeyDown(true);
        click(owner, neko);
        assertInstanceOf(NekoMenu.class, owner.containerMenu);
        assertFalse(neko.isOrderedToSit());
    }

    @Test
    void headPatOnTopOfTheHead() {
        hold(owner, ItemStack.EMPTY);
        // The first pat gives 5 affection and sets 40 head-pat ticks.
        pat();
        assertEquals(5, neko.totalAffection());
        assertEquals(40, neko.headPatTicks());
        assertEquals("nekohelper.head_pat_affection", lastMessage(owner));
        int messages = owner.overlayMessages.size();
        // A second pat straight away adds no affection and sends no new overlay message.
        pat();
        assertEquals(5, neko.totalAffection());
        assertEquals(messages, owner.overlayMessages.size());

        click(owner, neko);
        assertEquals("nekohelper.waiting", lastMessage(owner));
        // With the neko waiting and a zombie set as its target, a pat answers head_pat_busy.
        neko.setTarget(EntityTypes.ZOMBIE.create(world.level, EntitySpawnReason.TRIGGERED));
        pat();
        assertEquals("nekohelper.head_pat_busy", lastMessage(owner));
    }

    @Test
    void voicesKeepTheirGap() {
        hold(owner, ItemStack.EMPTY);
        // The pat plays PAT; the hurt right after adds no sound. Only after 410 more ticks does
        // IDLE follow.
        pat();
        assertEquals(List.of(NekoSounds.PAT), world.level.sounds);
        neko.hurtServer(world.level, neko.damageSources().generic(), 1);
        assertEquals(List.of(NekoSounds.PAT), world.level.sounds);
        world.tick(410);
        assertEquals(List.of(NekoSounds.PAT, NekoSounds.IDLE), world.level.sounds);
    }
}

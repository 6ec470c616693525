/*
 * Tests hand-holding. With an empty hand the owner starts it, and the neko is placed at
 * HandHolding.beside the owner's position and yaw. While the owner walks, the neko's x follows a
 * smoothed Heading, and affection reaches 1 after HOLD_TICKS. A client Minecraft sharing the
 * level's entities switches to the third-person camera while holding and back to first person when
 * a torch in hand ends it.
 */
package local.neko;

import static local.neko.TestWorld.hold;
import static local.neko.TestWorld.lastMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class HandHoldingTest {
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);
    private final NekoEntity neko = world.tamed(owner, -1, 0);

    @Test
    void walksBesideTheOwnerGrowsAffectionAndMovesTheCamera() {
        // A client whose level holds the same entity list as the server level and whose player is
        // the owner, so minecraft.tick() sees the neko's hand-holding state.
        var minecraft = new Minecraft();
        minecraft.level = new ClientLevel(world.level.getEntities());
        minecraft.player = owner;
        world.tick(10);
        hold(owner, ItemStack.EMPTY);
        assertTrue(neko.toggleHoldingHands(owner));
        assertEquals("nekohelper.hold_started", lastMessage(owner));
        // Starting places the neko at once, with no tick needed.
        assertEquals(HandHolding.beside(owner.position(), owner.getYRot()), neko.position());
        minecraft.tick();
        assertEquals(CameraType.THIRD_PERSON_BACK, minecraft.options.getCameraType());

        // A separate Heading fed the same owner positions gives the expected yaw each tick.
        var heading = new HandHolding.Heading(owner.position(), owner.getYRot());
        for (int tick = 0; tick < Affection.HOLD_TICKS; tick++) {
            // For the first 30 ticks the owner moves 0.2 blocks a tick, 15 ticks along +z and then
            // 15 along +x, so the heading turns; after that the owner stands still.
            if (tick < 30) owner.setPos(owner.position().add(tick < 15 ? 0 : 0.2, 0, tick < 15 ? 0.2 : 0));
            world.tick(1);
            heading.update(owner.position());
            // Only x is compared, within 1e-9.
            assertEquals(HandHolding.beside(owner.position(), heading.sample(1)).x, neko.getX(), 1e-9);
        }
        assertTrue(neko.isHoldingHands());
        // After exactly HOLD_TICKS ticks of holding, total affection is 1.
        assertEquals(1, neko.totalAffection());

        // A torch in the owner's hand ends holding on the next tick, and a new start is refused
        // with hold_empty.
        hold(owner, new ItemStack(Items.TORCH));
        world.tick(1);
        assertFalse(neko.isHoldingHands());
        minecraft.tick();
        assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType());
        assertFalse(neko.toggleHoldingHands(owner));
        assertEquals("nekohelper.hold_empty", lastMessage(owner));
    }
}

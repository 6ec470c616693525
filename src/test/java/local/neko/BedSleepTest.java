/*
 * Checks that a tamed neko told to sleep walks to a bed, lies on its head block and marks the bed
 * occupied, then wakes on a second order or on damage. It also checks that the order is refused
 * when there is no bed or when the neko has a target. Each test instance builds its own TestWorld,
 * with the owner at the origin and the neko two blocks east. placeBed must run before
 * toggleBedSleep for the order to be accepted, and sleep() bundles the whole walk-and-lie-down
 * check so it can be reused.
 */
package local.neko;

import static local.neko.TestWorld.lastMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.Test;

class BedSleepTest {
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);
    private final NekoEntity neko = world.tamed(owner, 2, 0);
    /** Reached diagonally from the neko's spot. */
    private final BlockPos head = new BlockPos(6, 64, 4);

    /**
     * Lays out a south-facing bed in two halves: the HEAD part at `head` and the foot one block
     * north of it, since a bed's head lies in its facing direction from the foot.
     */
    private void placeBed() {
        var bed = Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.SOUTH);
        world.level.setBlock(head, bed.setValue(BedBlock.PART, BedPart.HEAD), 3);
        world.level.setBlock(head.relative(Direction.NORTH), bed, 3);
    }

    /**
     * Gives the order, ticks until the neko is asleep, then ticks 20 more; the test expects sleep
     * status 2 once the neko lies on the head block and the bed reports OCCUPIED.
     */
    private void sleep() {
        assertTrue(neko.toggleBedSleep(owner));
        assertEquals("nekohelper.sleep_started", lastMessage(owner));
        // Capped at 100 ticks, so a neko that never reaches the bed fails the asserts below
        // instead of looping forever.
        for (int tick = 0; tick < 100 && !neko.isSleeping(); tick++) world.tick(1);
        world.tick(20);
        assertEquals(2, neko.sleepStatus());
        assertEquals(head, neko.blockPosition());
        assertTrue(world.level.getBlockState(head).getValue(BedBlock.OCCUPIED));
    }

    @Test
    void walksToTheBedSleepsAndWakesAsItWas() {
        placeBed();
        // The neko is made to wait before sleeping, so the checks after waking can show it returns
        // to sitting as it was.
        neko.setWaiting(true);
        sleep();
        // A second toggle while the neko is asleep wakes it, puts it back to sitting and frees the
        // bed.
        assertTrue(neko.toggleBedSleep(owner));
        assertFalse(neko.isSleeping());
        assertTrue(neko.isOrderedToSit());
        assertFalse(world.level.getBlockState(head).getValue(BedBlock.OCCUPIED));

        sleep();
        // One point of generic damage is enough to drop the sleep status back to 0.
        neko.hurtServer(world.level, neko.damageSources().generic(), 1);
        assertEquals(0, neko.sleepStatus());
    }

    @Test
    void refusedWithoutABedOrWhileBusy() {
        assertFalse(neko.toggleBedSleep(owner));
        assertEquals("nekohelper.sleep_no_bed", lastMessage(owner));
        placeBed();
        // With a bed now present, a zombie target changes the refusal from sleep_no_bed to
        // sleep_busy.
        neko.setTarget(world.add(EntityTypes.ZOMBIE, 4, 4));
        assertFalse(neko.toggleBedSleep(owner));
        assertEquals("nekohelper.sleep_busy", lastMessage(owner));
    }
}

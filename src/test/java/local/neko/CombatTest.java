/*
 * Tests the neko's melee timing through combatFrame, which the tests read as a group in the
 * hundreds plus a step. A sword gives single hits at fixed steps of group 1, and an offhand axe
 * takes a later turn in group 4. The whirlwind, group 5, strikes each nearby mob once. Animals are
 * hit only after the owner attacks one, and turning guard off drops the target and resets the
 * frame to 0. whirlwind.activate() starts its cooldown, which keeps the whirlwind out of the
 * single-hit tests.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class CombatTest {
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);
    private final NekoEntity neko = world.tamed(owner, 1, 0);

    /** Ticks until the target is hit or time runs out; returns the combat frame seen at the hit. */
    private int frameAtNextHit(LivingEntity target) {
        // A hit is counted as soon as health falls below this snapshot or the target is dying.
        float health = target.getHealth();
        for (int tick = 0; tick < 200; tick++) {
            world.tick(1);
            if (target.getHealth() < health || target.isDeadOrDying()) return neko.combatFrame();
        }
        // -1 marks a target that was not hit within 200 ticks, so the list assertion shows which
        // hit was missing.
        return -1;
    }

    @Test
    void swordHitsAtItsStepsThenTheOffhandAxeTakesTurn() {
        neko.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        neko.whirlwind.activate();
        var zombie = world.add(EntityTypes.ZOMBIE, 4, 0);
        // Read as group 1 at steps 6, 18 and 30; the third hit kills the zombie.
        assertEquals(List.of(106, 118, 130), List.of(frameAtNextHit(zombie), frameAtNextHit(zombie), frameAtNextHit(zombie)));
        assertTrue(zombie.isDeadOrDying());

        // With an iron axe in the offhand, the next hit lands at group 4 step 6 and leaves a fresh
        // zombie at 10 of its 20 health.
        neko.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.IRON_AXE));
        var second = world.add(EntityTypes.ZOMBIE, 4, 1);
        assertEquals(406, frameAtNextHit(second));
        assertEquals(10, second.getHealth());
    }

    @Test
    void whirlwindHitsEachCloseMobOnce() {
        neko.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        var first = world.add(EntityTypes.ZOMBIE, 2, 0.5);
        var second = world.add(EntityTypes.ZOMBIE, 1, 1.5);
        // Starts with group 0. The loop ends once group 5 has been seen and the latest frame has
        // left it, or after at most 59 ticks.
        List<Integer> groups = new ArrayList<>(List.of(0));
        while (groups.size() < 60 && !(groups.contains(5) && groups.getLast() != 5)) {
            world.tick(1);
            groups.add(neko.combatFrame() / 100);
        }
        assertTrue(groups.contains(5));
        // Both zombies end at 13 of 20 health, so each was struck by the whirlwind exactly once.
        assertEquals(13, first.getHealth());
        assertEquals(13, second.getHealth());
    }

    @Test
    void animalsOnlyOnOrderAndGuardOffCancels() {
        neko.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        neko.whirlwind.activate();
        var cow = world.add(EntityTypes.COW, 3, 1);
        // The whirlwind is on cooldown and nothing has provoked the cow, so 40 ticks leave it at
        // full health.
        world.tick(40);
        assertEquals(cow.getMaxHealth(), cow.getHealth());

        // The owner hitting the cow is what makes it the neko's target.
        owner.attack(cow);
        world.tick(10);
        assertEquals(cow, neko.getTarget());
        // Turning guard off clears the target and resets the frame at once, and the cow takes no
        // further damage afterwards.
        neko.setGuarding(false);
        assertNull(neko.getTarget());
        assertEquals(0, neko.combatFrame());
        float health = cow.getHealth();
        world.tick(40);
        assertEquals(health, cow.getHealth());
    }
}

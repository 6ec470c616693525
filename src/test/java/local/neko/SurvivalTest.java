/*
 * Checks what keeps a tamed neko alive and what its death leaves behind: a last stand at full
 * helper XP, timed healing from its cookie slot, one offhand totem per save, and a soul fragment
 * that a diamond block turns back into the same neko. Each test gets a fresh world, owner and neko
 * tamed one block from the owner. Damage goes in through hurtServer, and time passes only through
 * world.tick.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class SurvivalTest {
    /**
     * JUnit builds a new instance for each test, so these three fields give every test its own
     * world, owner and neko.
     */
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);
    private final NekoEntity neko = world.tamed(owner, 1, 0);

    /**
     * A 1000-point generic hit kills outright unless something in the neko intercepts it, so each
     * use is a test of those guards.
     */
    private boolean lethalHit() {
        return neko.hurtServer(world.level, neko.damageSources().generic(), 1000);
    }

    /**
     * Items are gathered from the neko's box grown by 3 blocks on each side, which covers where
     * its death drops land.
     */
    private List<ItemEntity> drops() {
        return world.level.getEntitiesOfClass(ItemEntity.class, neko.getBoundingBox().inflate(3));
    }

    @Test
    void lastStandAtLevelTwenty() {
        // The threshold is exact: the test below gives one point less than MAX_XP and expects a
        // plain death.
        neko.restoreHelperXp(Progression.MAX_XP);
        lethalHit();
        assertEquals(1, neko.getHealth());
        // Amplifier 4 is the fifth level of Resistance, granted at the moment the neko is saved.
        assertEquals(4, neko.getEffect(MobEffects.RESISTANCE).getAmplifier());
        // A second lethal hit while the effect lasts still leaves the neko at 1 health.
        lethalHit();
        assertEquals(1, neko.getHealth());
        // Once EFFECT_DURATION ticks have passed, the next hit is expected to kill, so the last
        // stand does not re-arm on its own.
        world.tick(LastStand.EFFECT_DURATION);
        lethalHit();
        assertTrue(neko.isDeadOrDying());
    }

    @Test
    void noLastStandBelowLevelTwenty() {
        neko.restoreHelperXp(Progression.MAX_XP - 1);
        lethalHit();
        assertTrue(neko.isDeadOrDying());
    }

    @Test
    void cookieCareHealsOncePerInterval() {
        neko.cookieContainer().setItem(0, new ItemStack(Items.COOKIE, 5));
        neko.setHealth(10);
        world.tick(1);
        // One cookie heals 4: health goes from 10 to 14 and the stack from 5 to 4 on the first
        // tick.
        assertEquals(14, neko.getHealth());
        assertEquals(4, neko.cookieContainer().getItem(0).getCount());
        // Health stays at 14 for the remaining INTERVAL - 1 ticks, then reaches 18 on the tick
        // that completes the interval.
        world.tick(CookieCare.INTERVAL - 1);
        assertEquals(14, neko.getHealth());
        world.tick(1);
        assertEquals(18, neko.getHealth());
    }

    @Test
    void totemSavesOnceAndReserveDropsAsSingleStacks() {
        // A stack of four totems: one save should cost exactly one of them.
        neko.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING, 4));
        lethalHit();
        assertEquals(1, neko.getHealth());
        assertEquals(3, neko.getOffhandItem().getCount());

        // The test expects a genericKill hit to kill even with three totems still held.
        neko.hurtServer(world.level, neko.damageSources().genericKill(), 1000);
        assertTrue(neko.isDeadOrDying());
        var totems = drops().stream().filter(item -> item.getItem().is(Items.TOTEM_OF_UNDYING)).toList();
        // The three leftover totems come out as three separate single stacks, not one stack of
        // three.
        assertEquals(List.of(1, 1, 1), totems.stream().map(item -> item.getItem().getCount()).toList());
    }

    @Test
    void deathDropsTheSoulAndADiamondBlockRevivesItOnce() {
        neko.setCustomName(net.minecraft.network.chat.Component.literal("Mochi"));
        // These values and the guard flag are set so the revived neko can be checked against them
        // after the round trip through the fragment.
        neko.restoreHelperXp(100);
        neko.restoreAffection(300);
        neko.setGuarding(false);
        neko.bag().setItem(0, new ItemStack(Items.COAL, 2));
        neko.cookieContainer().setItem(0, new ItemStack(Items.COOKIE, 3));
        neko.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        lethalHit();
        var dropped = drops().stream().map(item -> item.getItem().getItem()).toList();
        // Bag, cookie slot and main hand all drop, together with the soul fragment.
        assertTrue(dropped.containsAll(List.of(Items.COAL, Items.COOKIE, Items.IRON_SWORD, NekoHelper.FRAGMENT)), dropped.toString());
        var fragment = drops().stream().filter(item -> item.getItem().is(NekoHelper.FRAGMENT)).findFirst().orElseThrow();
        assertTrue(SoulData.read(fragment.getItem()).isPresent());
        assertEquals("item.nekohelper.named_fragment", fragment.getItem().get(DataComponents.CUSTOM_NAME).getKey());
        // The copy is taken before the revive, to show later that a duplicate of a used fragment
        // brings nothing back.
        var copy = fragment.getItem().copy();

        // Two diamond blocks are dropped half a block from the fragment, and 40 ticks are allowed
        // for the revive.
        world.drop(new ItemStack(Items.DIAMOND_BLOCK, 2), fragment.getX() + 0.5, fragment.getZ());
        world.tick(40);
        // The search covers 8 blocks around the owner, and only living nekos count, so the dead
        // one is left out.
        var revived = world.level.getEntitiesOfClass(NekoEntity.class, owner.getBoundingBox().inflate(8), NekoEntity::isAlive);
        assertEquals(1, revived.size());
        var neko2 = revived.getFirst();
        assertEquals("Mochi", neko2.getCustomName().getString());
        assertTrue(neko2.isOwnedBy(owner));
        assertFalse(neko2.isGuarding());
        assertEquals(100, neko2.totalHelperXp());
        assertEquals(300, neko2.totalAffection());
        // The fragment entity is consumed by the revive.
        assertTrue(fragment.isRemoved());

        world.drop(copy, fragment.getX(), fragment.getZ());
        world.tick(40);
        // After the copy has had 40 ticks next to the diamond blocks, there is still only one
        // living neko.
        assertEquals(1, world.level.getEntitiesOfClass(NekoEntity.class, owner.getBoundingBox().inflate(8), NekoEntity::isAlive).size());
    }
}

/*
 * Tests ore mining. miner() places one ore block three blocks east of the origin, then spawns a
 * tamed neko beside the owner with the given pickaxe and mining on. The tests follow miningStatus
 * codes: 2 while breaking and 1 after, 3 with a pickaxe too weak, 4 with a full bag, 8 when the
 * ore is deselected, 9 when mobGriefing is off and 10 with an empty ore mask. Each test must call
 * miner() first, since it sets `neko`.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.Test;

class MiningTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos ore = new BlockPos(3, 64, 0);
    private NekoEntity neko;

    private NekoEntity miner(Block block, Item pickaxe) {
        // The ore is placed before the neko exists.
        world.level.setBlock(ore, block.defaultBlockState(), 3);
        neko = world.tamed(world.player("owner", 0, 0), 1, 0);
        neko.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(pickaxe));
        neko.setMiningEnabled(true);
        return neko;
    }

    @Test
    void minesAVisibleSelectedOreIntoTheBag() {
        miner(Blocks.COAL_ORE, Items.IRON_PICKAXE);
        // Five ticks are enough for breaking to start, with progress recorded at the ore's
        // position.
        world.tick(5);
        assertEquals(2, neko.miningStatus());
        assertTrue(world.level.breakProgress.containsKey(ore));
        // Waits the tick count MiningRules.breakTicks gives for arguments 3 and 6, after which the
        // block is air.
        world.tick(MiningRules.breakTicks(3, 6));
        assertTrue(world.level.getBlockState(ore).isAir());
        // One coal ore gives one coal in bag slot 0 and costs the pickaxe 1 point of durability.
        assertEquals(1, neko.bag().getItem(0).getCount());
        assertTrue(neko.bag().getItem(0).is(Items.COAL));
        assertEquals(1, neko.getMainHandItem().getDamageValue());
        assertEquals(1, neko.miningStatus());
    }

    @Test
    void deselectedOreIsLeft() {
        // With coal deselected, the ore is still there after 40 ticks; clearing the whole mask
        // then changes the status from 8 to 10.
        miner(Blocks.COAL_ORE, Items.IRON_PICKAXE).setOreSelected(OreSelection.Mineral.COAL, false);
        world.tick(40);
        assertTrue(world.level.getBlockState(ore).is(Blocks.COAL_ORE));
        assertEquals(8, neko.miningStatus());
        neko.setOreMask(0);
        assertEquals(10, neko.miningStatus());
    }

    @Test
    void weakPickaxeFullBagAndGameRulesStopIt() {
        miner(Blocks.DIAMOND_ORE, Items.WOODEN_PICKAXE);
        world.tick(10);
        // A wooden pickaxe against diamond ore gives status 3 within 10 ticks.
        assertEquals(3, neko.miningStatus());

        neko.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_PICKAXE));
        // Fills bag slots 0 to 8 with full cobblestone stacks, so a mined diamond would have
        // nowhere to go.
        for (int slot = 0; slot < 9; slot++) neko.bag().setItem(slot, new ItemStack(Items.COBBLESTONE, 64));
        neko.setOreMask(OreSelection.ALL);
        world.tick(30);
        assertEquals(4, neko.miningStatus());
        assertTrue(world.level.getBlockState(ore).is(Blocks.DIAMOND_ORE));

        // Turning mobGriefing off changes the status to 9 within 2 ticks.
        world.level.getGameRules().set(GameRules.MOB_GRIEFING, false);
        neko.setOreMask(OreSelection.ALL);
        world.tick(2);
        assertEquals(9, neko.miningStatus());
    }
}

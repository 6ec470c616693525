/*
 * Saves a tamed neko with most of its state changed into a CompoundTag and loads it into a freshly
 * created neko. The changed state covers name, bag and cookie contents, helper xp, affection,
 * cooldowns, toggles, ore mask, equipment and a sleep order. Each value is then compared,
 * including derived ones such as bag capacity, max health, armour and attack damage, which must
 * come out as they were before saving.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.Test;

class SaveLoadTest {
    @Test
    void nekoStateSurvivesSaveAndLoad() {
        var world = new TestWorld();
        var owner = world.player("owner", 0, 0);
        var neko = world.tamed(owner, 2, 0);
        // An east-facing bed: the head at x 5 and the foot at x 4, west of it.
        var bed = Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.EAST);
        world.level.setBlock(new BlockPos(5, 64, 0), bed.setValue(BedBlock.PART, BedPart.HEAD), 3);
        world.level.setBlock(new BlockPos(4, 64, 0), bed, 3);
        neko.setCustomName(Component.literal("Mochi"));
        neko.bag().setItem(3, new ItemStack(Items.DIAMOND, 5));
        neko.cookieContainer().setItem(0, new ItemStack(Items.COOKIE, 7));
        neko.restoreHelperXp(50);
        neko.restoreAffection(1234);
        // restoreLastStandCooldown and whirlwind.activate give both cooldowns a non-zero value to
        // carry over.
        neko.restoreLastStandCooldown(100);
        neko.whirlwind.activate();
        neko.setCollecting(false);
        neko.setMiningEnabled(true);
        neko.setGuarding(false);
        // The mask 0b101 is neither none nor all.
        neko.setOreMask(0b101);
        neko.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_PICKAXE));
        neko.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        neko.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING, 3));
        // The sleep order is given with no ticks run, so the neko has not moved when it is saved.
        assertTrue(neko.toggleBedSleep(owner));

        var tag = new CompoundTag();
        neko.saveWithoutId(new ValueOutput(tag));
        var loaded = NekoHelper.NEKO.create(world.level, EntitySpawnReason.TRIGGERED);
        // `loaded` is a separate entity from the same type in the same level, so any value that
        // matches came through the tag.
        loaded.load(new ValueInput(tag));

        assertEquals(neko.getUUID(), loaded.getUUID());
        assertEquals("Mochi", loaded.getCustomName().getString());
        assertTrue(loaded.isOwnedBy(owner));
        assertEquals(5, loaded.bag().getItem(3).getCount());
        assertEquals(7, loaded.cookieContainer().getItem(0).getCount());
        assertEquals(50, loaded.totalHelperXp());
        assertEquals(1234, loaded.totalAffection());
        // A capacity of 11 follows from the 1234 affection, matching the menu test where 1000
        // affection also gives 11.
        assertEquals(11, loaded.bagCapacity());
        assertEquals(100, loaded.lastStandCooldown());
        // No ticks ran after activate, so the loaded whirlwind cooldown is still the full
        // COOLDOWN.
        assertEquals(Whirlwind.COOLDOWN, loaded.whirlwind.cooldown());
        assertFalse(loaded.isCollecting());
        assertTrue(loaded.isMiningEnabled());
        assertFalse(loaded.isGuarding());
        assertEquals(0b101, loaded.oreMask());
        assertTrue(loaded.hasSleepOrder());
        // The saved bed position is the head block, not the foot.
        assertEquals(new BlockPos(5, 64, 0), loaded.sleepBed());
        assertEquals(neko.getMaxHealth(), loaded.getMaxHealth());
        assertTrue(loaded.getMainHandItem().is(Items.DIAMOND_PICKAXE));
        assertTrue(loaded.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        assertEquals(3, loaded.getOffhandItem().getCount());
        assertEquals(neko.getArmorValue(), loaded.getArmorValue());
        assertEquals(neko.getAttributeValue(Attributes.ATTACK_DAMAGE), loaded.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}

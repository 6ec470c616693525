/*
 * Tracks which ore kinds are selected as a bitmask with one bit per Mineral ordinal, and every
 * kind starts selected. kind maps a block state to its Mineral by scanning each Mineral's block
 * set, and allows checks that Mineral against the mask. The mask is saved as the int
 * NekoOreSelection; a missing value loads as ALL, and setMask drops bits outside ALL. Because bits
 * come from ordinals, reordering or inserting enum constants changes the meaning of saved masks
 * and of the menu's ore button ids.
 */
package local.neko;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class OreSelection {
    public enum Mineral {
        COAL("coal", Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE),
        COPPER("copper", Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE),
        IRON("iron", Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE),
        GOLD("gold", Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE),
        REDSTONE("redstone", Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE),
        LAPIS("lapis", Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE),
        DIAMOND("diamond", Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE),
        EMERALD("emerald", Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE),
        NETHER_GOLD("nether_gold", Blocks.NETHER_GOLD_ORE),
        QUARTZ("quartz", Blocks.NETHER_QUARTZ_ORE),
        ANCIENT_DEBRIS("ancient_debris", Blocks.ANCIENT_DEBRIS);

        private final String key;
        private final Set<Block> blocks;

        Mineral(String key, Block... blocks) {
            this.key = key;
            this.blocks = Set.of(blocks);
        }

        public String translationKey() {
            return "nekohelper.ui.ore." + key;
        }

        /**
         * For example, IRON has ordinal 2, so its bit is 1 << 2 = 4.
         */
        public int bit() {
            return 1 << ordinal();
        }
    }

    /**
     * With 11 minerals this is (1 << 11) - 1 = 2047, one bit set for each mineral.
     */
    public static final int ALL = (1 << Mineral.values().length) - 1;
    private int mask = ALL;

    public int mask() {
        return mask;
    }

    public void setMask(int selected) {
        mask = selected & ALL;
    }

    public boolean selected(Mineral mineral) {
        return (mask & mineral.bit()) != 0;
    }

    public void setSelected(Mineral mineral, boolean selectedValue) {
        // Sets or clears one bit and leaves the others unchanged.
        setMask(selectedValue ? (mask | mineral.bit()) : (mask & ~mineral.bit()));
    }

    public static Mineral kind(BlockState state) {
        for (var mineral : Mineral.values())
            if (mineral.blocks.contains(state.getBlock()))
                return mineral;
        // Returns null for any block outside every Mineral's set, and allows treats that as not
        // selected.
        return null;
    }

    public boolean allows(BlockState state) {
        var mineral = kind(state);
        return mineral != null && selected(mineral);
    }

    public void save(ValueOutput output) {
        output.putInt("NekoOreSelection", mask);
    }

    public void load(ValueInput input) {
        setMask(input.getIntOr("NekoOreSelection", ALL));
    }

}

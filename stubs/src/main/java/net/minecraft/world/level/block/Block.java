// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** A block kind: solid or not, its fluid, hardness, the pickaxe tier it needs and what it drops. */
public class Block {
    private static final List<Block> BLOCKS = new ArrayList<>();
    private final Properties properties;
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        defaultState = new BlockState(this, Map.of());
        BLOCKS.add(this);
    }

    protected Block(Properties properties, Map<Property<?>, Object> values) {
        this.properties = properties;
        defaultState = new BlockState(this, values);
        BLOCKS.add(this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isSolid() {
        return properties.solid;
    }

    public FluidState fluid() {
        return properties.fluid;
    }

    public float hardness() {
        return properties.hardness;
    }

    public boolean needsPickaxe() {
        return properties.requiredTier >= 0;
    }

    public int requiredTier() {
        return properties.requiredTier;
    }

    public static int getId(BlockState state) {
        return BLOCKS.indexOf(state.getBlock());
    }

    /** The block's drop when mined with a fitting tool (or when it needs none). */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, Object blockEntity, Entity breaker, ItemStack tool) {
        var drop = state.getBlock().properties.drop;
        return drop == null || !tool.isCorrectToolForDrops(state) ? List.of() : List.of(new ItemStack(drop));
    }

    public static class Properties {
        boolean solid = true;
        FluidState fluid = FluidState.EMPTY;
        float hardness = 1;
        int requiredTier = -1;
        Item drop;

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollision() {
            solid = false;
            return this;
        }

        public Properties fluid(FluidState fluid) {
            this.fluid = fluid;
            return noCollision();
        }

        public Properties strength(float hardness) {
            this.hardness = hardness;
            return this;
        }

        /** Mined with a pickaxe of at least this tier (0 wood, 1 stone, 2 iron, 3 diamond). */
        public Properties pickaxe(int tier) {
            requiredTier = tier;
            return this;
        }

        public Properties drops(Item drop) {
            this.drop = drop;
            return this;
        }
    }
}

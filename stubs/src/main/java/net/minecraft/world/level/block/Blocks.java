// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.FluidState;

/** The blocks the mod and its tests use, with plain properties. */
public final class Blocks {
    public static final Block AIR = register("air", Block.Properties.of().noCollision());
    public static final Block STONE = register("stone", Block.Properties.of().strength(1.5F).pickaxe(0).drops(Items.COBBLESTONE));
    public static final Block WATER = register("water", Block.Properties.of().fluid(FluidState.WATER));
    public static final Block LAVA = register("lava", Block.Properties.of().fluid(FluidState.LAVA));
    public static final Block FIRE = register("fire", Block.Properties.of().noCollision());
    public static final Block SOUL_FIRE = register("soul_fire", Block.Properties.of().noCollision());
    public static final Block MAGMA_BLOCK = register("magma_block", Block.Properties.of().strength(0.5F).pickaxe(0));
    public static final Block CACTUS = register("cactus", Block.Properties.of().strength(0.4F));
    public static final Block CAMPFIRE = register("campfire", Block.Properties.of().strength(2));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", Block.Properties.of().strength(2));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", Block.Properties.of().noCollision());
    public static final Block POWDER_SNOW = register("powder_snow", Block.Properties.of().noCollision());
    public static final Block RED_BED = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("red_bed"), new BedBlock(Block.Properties.of().strength(0.2F)));
    public static final Block COAL_ORE = ore("coal_ore", 3, 0, Items.COAL);
    public static final Block DEEPSLATE_COAL_ORE = ore("deepslate_coal_ore", 4.5F, 0, Items.COAL);
    public static final Block COPPER_ORE = ore("copper_ore", 3, 1, Items.RAW_COPPER);
    public static final Block DEEPSLATE_COPPER_ORE = ore("deepslate_copper_ore", 4.5F, 1, Items.RAW_COPPER);
    public static final Block IRON_ORE = ore("iron_ore", 3, 1, Items.RAW_IRON);
    public static final Block DEEPSLATE_IRON_ORE = ore("deepslate_iron_ore", 4.5F, 1, Items.RAW_IRON);
    public static final Block GOLD_ORE = ore("gold_ore", 3, 2, Items.RAW_GOLD);
    public static final Block DEEPSLATE_GOLD_ORE = ore("deepslate_gold_ore", 4.5F, 2, Items.RAW_GOLD);
    public static final Block REDSTONE_ORE = ore("redstone_ore", 3, 2, Items.REDSTONE);
    public static final Block DEEPSLATE_REDSTONE_ORE = ore("deepslate_redstone_ore", 4.5F, 2, Items.REDSTONE);
    public static final Block LAPIS_ORE = ore("lapis_ore", 3, 1, Items.LAPIS_LAZULI);
    public static final Block DEEPSLATE_LAPIS_ORE = ore("deepslate_lapis_ore", 4.5F, 1, Items.LAPIS_LAZULI);
    public static final Block DIAMOND_ORE = ore("diamond_ore", 3, 2, Items.DIAMOND);
    public static final Block DEEPSLATE_DIAMOND_ORE = ore("deepslate_diamond_ore", 4.5F, 2, Items.DIAMOND);
    public static final Block EMERALD_ORE = ore("emerald_ore", 3, 2, Items.EMERALD);
    public static final Block DEEPSLATE_EMERALD_ORE = ore("deepslate_emerald_ore", 4.5F, 2, Items.EMERALD);
    public static final Block NETHER_GOLD_ORE = ore("nether_gold_ore", 3, 0, Items.GOLD_NUGGET);
    public static final Block NETHER_QUARTZ_ORE = ore("nether_quartz_ore", 3, 0, Items.QUARTZ);
    public static final Block ANCIENT_DEBRIS = ore("ancient_debris", 30, 3, Items.ANCIENT_DEBRIS);

    static {
        // The tag's members are filled in here by code, whereas in the game a block tag's contents
        // come from the tag files of the loaded data packs.
        BlockTags.FIRE.add(FIRE, SOUL_FIRE);
    }

    private static Block ore(String name, float hardness, int tier, Item drop) {
        return register(name, Block.Properties.of().strength(hardness).pickaxe(tier).drops(drop));
    }

    /**
     * Every block here except the bed is a plain Block, whereas the game uses its own classes for
     * many of them, such as air, fluids, fire, cactus, campfire and the ores that drop experience,
     * so their special behaviour is absent.
     */
    private static Block register(String name, Block.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(properties));
    }

    private Blocks() {
    }
}

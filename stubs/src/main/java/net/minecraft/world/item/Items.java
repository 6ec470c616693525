// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.Equippable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;

/** The items the mod and its tests use, with plain properties. */
public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item COOKIE = register("cookie", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item DIAMOND_BLOCK = register("diamond_block", new Item.Properties());
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item RAW_COPPER = register("raw_copper", new Item.Properties());
    public static final Item RAW_IRON = register("raw_iron", new Item.Properties());
    public static final Item RAW_GOLD = register("raw_gold", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    public static final Item QUARTZ = register("quartz", new Item.Properties());
    public static final Item ANCIENT_DEBRIS = register("ancient_debris", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item TORCH = register("torch", new Item.Properties());
    public static final Item SOUL_TORCH = register("soul_torch", new Item.Properties());
    public static final Item REDSTONE_TORCH = register("redstone_torch", new Item.Properties());
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", tool(ItemTags.PICKAXES, 0, 2, 59, 2));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", tool(ItemTags.PICKAXES, 2, 6, 250, 4));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", tool(ItemTags.PICKAXES, 3, 8, 1561, 5));
    public static final Item IRON_SWORD = register("iron_sword", tool(ItemTags.SWORDS, 2, 1, 250, 6));
    public static final Item DIAMOND_SWORD = register("diamond_sword", tool(ItemTags.SWORDS, 3, 1, 1561, 7));
    public static final Item IRON_AXE = register("iron_axe", tool(ItemTags.AXES, 2, 6, 250, 9));
    public static final Item IRON_HELMET = register("iron_helmet", armor(EquipmentSlot.HEAD, 2, 165));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", armor(EquipmentSlot.HEAD, 3, 407));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", armor(EquipmentSlot.CHEST, 8, 592));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", armor(EquipmentSlot.LEGS, 6, 555));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", armor(EquipmentSlot.FEET, 3, 481));

    static {
        // Tags are filled in code here; in the game, item tags are loaded from data packs.
        ItemTags.PICKAXES.add(WOODEN_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE);
        ItemTags.SWORDS.add(IRON_SWORD, DIAMOND_SWORD);
        ItemTags.AXES.add(IRON_AXE);
    }

    private static Item.Properties tool(TagKey<Item> kind, int tier, float speed, int durability, double attackDamage) {
        return new Item.Properties().durability(durability).component(DataComponents.TOOL, new Tool(tier, speed))
                .component(DataComponents.WEAPON, new Weapon(kind == ItemTags.PICKAXES ? 2 : 1))
                .component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers(Attributes.ATTACK_DAMAGE, attackDamage - 1, EquipmentSlot.MAINHAND));
    }

    /**
     * Gives only an armor modifier; the game's armor also carries toughness and, for netherite,
     * knockback resistance.
     */
    private static Item.Properties armor(EquipmentSlot slot, int defense, int durability) {
        return new Item.Properties().durability(durability).component(DataComponents.EQUIPPABLE, new Equippable(slot))
                .component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers(Attributes.ARMOR, defense, slot));
    }

    private static ItemAttributeModifiers modifiers(Holder<Attribute> attribute, double amount, EquipmentSlot slot) {
        var id = Identifier.withDefaultNamespace("base_" + attribute.value().name() + "_" + slot.name().toLowerCase());
        return new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(attribute,
                new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE), slot)));
    }

    private static Item register(String name, Item.Properties properties) {
        var id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }

    private Items() {
    }
}

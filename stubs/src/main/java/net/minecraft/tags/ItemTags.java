// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = TagKey.of("swords");
    public static final TagKey<Item> AXES = TagKey.of("axes");
    public static final TagKey<Item> PICKAXES = TagKey.of("pickaxes");

    private ItemTags() {
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> FIRE = TagKey.of("fire");

    private BlockTags() {
    }
}

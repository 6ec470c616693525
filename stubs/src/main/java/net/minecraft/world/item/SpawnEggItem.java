// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(Properties properties) {
        super(properties);
        type = properties.spawnEgg;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** Used on the top of a block: spawns the entity standing on it and uses up one egg. */
    public InteractionResult useOn(ServerLevel level, BlockPos clicked, ItemStack stack, Player player) {
        var entity = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        entity.snapTo(clicked.getX() + 0.5, clicked.getY() + 1, clicked.getZ() + 0.5, player.getYRot() + 180, 0);
        if (!level.addFreshEntity(entity)) return InteractionResult.FAIL;
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}

/*
 * Stateless rules for the mining goal: what counts as ore, whether a block is unsafe to remove,
 * whether drops fit a bag, and how long a break takes.
 */
package local.neko;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class MiningRules {

    public static boolean isOre(BlockState state) {
        return OreSelection.kind(state) != null;
    }

    public static boolean unsafeAbove(BlockState above) {
        return above.getBlock() instanceof FallingBlock || !above.getFluidState().isEmpty();
    }

    /**
     * The feet box runs from one block below the body's bottom to 0.05 above it; a body at y 64.0
     * gives 63.0 to 64.05, which overlaps the block at y 63.
     */
    public static boolean supportsEntity(BlockPos pos, AABB body) {
        AABB block = new AABB(pos);
        AABB feet = new AABB(body.minX, body.minY - 1, body.minZ, body.maxX, body.minY + 0.05, body.maxZ);
        return block.intersects(feet);
    }

    /**
     * Works on a copy of every slot, so the real bag is never changed; false on the first drop
     * that leaves a remainder.
     */
    public static boolean canFit(SimpleContainer bag, List<ItemStack> drops) {
        SimpleContainer probe = new SimpleContainer(bag.getContainerSize());
        for (int slot = 0; slot < bag.getContainerSize(); slot++) {
            probe.setItem(slot, bag.getItem(slot).copy());
        }
        for (ItemStack drop : drops) {
            if (!probe.addItem(drop.copy()).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Efficiency below 1 counts as 1; hardness 3 with efficiency 8 gives ceil(90 / 8) = 12 ticks,
     * kept within 10 to 200.
     */
    public static int breakTicks(float hardness, float efficiency) {
        return Math.max(10, Math.min(200, (int)Math.ceil(hardness * 30 / Math.max(1, efficiency))));
    }
}

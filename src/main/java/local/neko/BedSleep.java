/*
 * Holds one pending sleep order: the bed head position, whether the helper was waiting before the
 * order, and a counter of ticks spent walking toward the bed. Static checks confirm that a block
 * state is a bed head and that it pairs with a matching foot. save and load persist all three
 * fields, so an order survives reloading.
 */
package local.neko;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

final class BedSleep {
    static final int RANGE = 8;
    static final int TIMEOUT = 300;
    private BlockPos bed;
    private boolean wasWaiting;
    private int walkingTicks;

    boolean active() {
        return bed != null;
    }

    BlockPos bed() {
        return bed;
    }

    void request(BlockPos pos, boolean wasWaiting) {
        // Stored as an immutable copy, so a mutable position passed in cannot later move the
        // target.
        bed = pos.immutable();
        this.wasWaiting = wasWaiting;
        walkingTicks = 0;
    }

    /**
     * Hands back the earlier waiting flag so the caller can restore that state. The flag itself is
     * left as it was.
     */
    boolean cancel() {
        boolean wasWaiting = this.wasWaiting;
        bed = null;
        walkingTicks = 0;
        return wasWaiting;
    }

    boolean timedOut() {
        // Pre-increment means the 301st call after request is the first to return true.
        return ++walkingTicks > TIMEOUT;
    }

    static boolean head(BlockState state) {
        return state.getBlock() instanceof BedBlock && state.getValue(BedBlock.PART) == BedPart.HEAD;
    }

    static boolean pair(BlockState state, BlockState foot, boolean allowOccupied) {
        // The foot must be the same bed block with the FOOT part and the same facing. Occupancy of
        // either half is checked only when allowOccupied is false.
        return head(state) && foot.is(state.getBlock()) && foot.getValue(BedBlock.PART) == BedPart.FOOT &&
                foot.getValue(BedBlock.FACING) == state.getValue(BedBlock.FACING) &&
                (allowOccupied || (!state.getValue(BedBlock.OCCUPIED) && !foot.getValue(BedBlock.OCCUPIED)));
    }

    void save(ValueOutput output) {
        if (bed != null) output.store("NekoSleepBed", BlockPos.CODEC, bed);
        output.putBoolean("NekoSleepWasWaiting", wasWaiting);
        output.putInt("NekoSleepWalkTicks", walkingTicks);
    }

    void load(ValueInput input) {
        bed = input.read("NekoSleepBed", BlockPos.CODEC).orElse(null);
        wasWaiting = input.getBooleanOr("NekoSleepWasWaiting", false);
        // A loaded count of TIMEOUT makes the next timedOut call report a timeout.
        walkingTicks = Math.clamp(input.getIntOr("NekoSleepWalkTicks", 0), 0, TIMEOUT);
    }
}

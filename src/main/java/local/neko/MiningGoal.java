/*
 * Lets a tamed helper find, reach and break nearby ore blocks while its owner is close, and puts
 * the drops into its bag. canUse scans a box around the helper at most every 40 ticks, keeps
 * blocks that pass safe and visible, sorts them by distance, and takes the first one that is
 * already in reach or has a reachable standing spot beside it. start snapshots the held tool and
 * works out the break time, and tick raises progress until it reaches required and then breaks the
 * block. The rejected map keeps failed blocks out of later searches until an expiry tick, and
 * setMiningStatus reports each outcome as a numeric code.
 */
package local.neko;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class MiningGoal extends Goal {

    private final NekoEntity helper;
    /**
     * Maps a block position to the helper tickCount until which canUse skips it; an entry is
     * dropped once that tick is reached. A block the owner may not break is held off for 200
     * ticks, and an unreachable or abandoned block for 100 ticks.
     */
    private final Map<BlockPos, Integer> rejected = new HashMap<>();
    /**
     * Copy of the main-hand item taken in start; canContinueToUse and tick compare the held item
     * with it, so swapping the tool mid-break ends the attempt.
     */
    private ItemStack tool = ItemStack.EMPTY;
    /**
     * Null while idle; stop resets it, and most checks in tick and canContinueToUse depend on it.
     */
    private BlockPos target;
    /**
     * Block state seen when the target was chosen; mining ends if the block at target no longer
     * equals it.
     */
    private BlockState original;
    /**
     * Stays null when the ore is already within reach of where the helper stands, so start only
     * stops navigation.
     */
    private Path path;
    /**
     * nextSearch is the tick before which canUse does not scan; tick counts goal ticks since start
     * and is capped at 240 by canContinueToUse; progress counts mining ticks toward required.
     */
    private int nextSearch, tick, progress, required;

    MiningGoal(NekoEntity helper) {
        this.helper = helper;
        // Claims movement and looking so the goal selector does not run another goal using them at
        // the same time.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Drops the current target if its ore is no longer wanted, forgets all rejections, and sets
     * nextSearch to now so the next canUse scans at once.
     */
    void selectionChanged() {
        if (target != null && !helper.wantsOre(original)) {
            stop();
        }
        rejected.clear();
        nextSearch = helper.tickCount;
    }

    private ServerPlayer owner() {
        return helper.getOwner() instanceof ServerPlayer player ? player : null;
    }

    private ServerLevel level() {
        return (ServerLevel) helper.level();
    }

    /**
     * Checks run in order and record only the first blocking reason: 10 no ores selected, 6 owner
     * missing, dead or more than 10 blocks away (squared distance 100), 3 no mining tool, 9
     * mobGriefing or blockDrops off. The first line returns false without setting a status.
     */
    private boolean ready() {
        if (!helper.isMiningEnabled() || helper.hasSleepOrder() || helper.isSleeping() || helper.isOrderedToSit() || helper.isHoldingHands()) return false;
        if (helper.oreMask() == 0) {helper.setMiningStatus(10); return false;}
        ServerPlayer owner = owner();
        if (owner == null || !owner.isAlive() || helper.distanceToSqr(owner) > 100) {helper.setMiningStatus(6); return false;}
        if (!helper.hasMiningTool()) {helper.setMiningStatus(3); return false;}
        if (!level().getGameRules().get(GameRules.MOB_GRIEFING) || !level().getGameRules().get(GameRules.BLOCK_DROPS)) {helper.setMiningStatus(9); return false;}
        return true;
    }

    /**
     * Applies the owner's own building and interaction rules at pos, so the helper only breaks
     * blocks its owner could break there; false when the owner is not an online ServerPlayer.
     */
    private boolean permitted(BlockPos pos) {
        ServerPlayer owner = owner();
        return owner != null
                && owner.isAlive()
                && !owner.isSpectator()
                && owner.mayBuild()
                && !owner.blockActionRestricted(level(), pos, owner.gameMode())
                && level().mayInteract(owner, pos)
                && owner.mayInteract(level(), pos);
    }

    /**
     * Rejects unloaded positions, blocks more than 8 blocks from the owner (squared 64), blocks
     * under the helper's or owner's feet, unwanted states, block entities, unbreakable blocks
     * (negative destroy speed), blocks with fluid or an unloaded chunk on any side, and blocks
     * below a falling block or fluid.
     */
    private boolean safe(BlockPos pos) {
        if (!level().hasChunkAt(pos) || owner() == null || owner().distanceToSqr(Vec3.atCenterOf(pos)) > 64) {
            return false;
        }
        if (MiningRules.supportsEntity(pos, helper.getBoundingBox()) || MiningRules.supportsEntity(pos, owner().getBoundingBox())) {
            return false;
        }
        BlockState state = level().getBlockState(pos);
        if (!helper.wantsOre(state) || state.hasBlockEntity() || state.getDestroySpeed(level(), pos) < 0) {
            return false;
        }
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            if (!level().hasChunkAt(neighbor) || !level().getFluidState(neighbor).isEmpty()) {
                return false;
            }
        }
        return !MiningRules.unsafeAbove(level().getBlockState(pos.above()));
    }

    /**
     * A block counts as seen when a ray from the helper's eyes to one of its air-facing sides hits
     * this block first. The end point is pushed 0.499 toward that side so it lies just inside the
     * block; for the up side it is the center plus 0.499 in y. Any block in between makes the clip
     * return a different position.
     */
    private boolean visible(BlockPos pos) {
        Vec3 center = Vec3.atCenterOf(pos);
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            if (level().hasChunkAt(neighbor) && level().getBlockState(neighbor).isAir()) {
                Vec3 point = center.add(direction.getStepX() * 0.499, direction.getStepY() * 0.499, direction.getStepZ() * 0.499);
                BlockHitResult hit = level().clip(new ClipContext(helper.getEyePosition(), point, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, helper));
                if (hit.getType() == HitResult.Type.BLOCK && hit.getBlockPos().equals(pos)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean validTool(BlockState state) {
        return helper.hasMiningTool() && helper.getMainHandItem().isCorrectToolForDrops(state);
    }

    /**
     * pos must be air with air above and a sturdy top face below; the helper's box is then moved
     * so its bottom center sits at pos and tested for collisions there.
     */
    private boolean standable(BlockPos pos) {
        if (!level().hasChunkAt(pos) || !level().hasChunkAt(pos.below()) || !level().hasChunkAt(pos.above())
                || !level().getBlockState(pos).isAir() || !level().getBlockState(pos.above()).isAir() || !level().getBlockState(pos.below()).isFaceSturdy(level(), pos.below(), Direction.UP)) {
            return false;
        }
        AABB moved = helper.getBoundingBox().move(Vec3.atBottomCenterOf(pos).subtract(helper.position()));
        return level().noCollision(helper, moved);
    }

    @Override
    public boolean canUse() {
        // The 40-tick throttle is set before the scan, so a search that finds nothing still waits
        // 40 ticks.
        if (!(helper.level() instanceof ServerLevel) || !ready() || helper.tickCount < nextSearch) {
            return false;
        }
        nextSearch = helper.tickCount + 40;
        rejected.entrySet().removeIf(entry -> entry.getValue() <= helper.tickCount);
        helper.setMiningStatus(1);
        List<BlockPos> candidates = new ArrayList<>();
        BlockPos origin = helper.blockPosition();
        // Scans an 11 by 7 by 11 box centered on the helper.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-5, -3, -5), origin.offset(5, 3, 5))) {
            if (!rejected.containsKey(pos) && safe(pos) && visible(pos)) {
                candidates.add(pos.immutable());
            }
        }
        // Nearest first, so the closest block that passes every later check wins.
        candidates.sort(Comparator.comparingDouble(pos -> helper.distanceToSqr(Vec3.atCenterOf(pos))));
        int pathAttempts = 0;
        for (BlockPos ore : candidates) {
            BlockState state = level().getBlockState(ore);
            // A wrong tool sets status 3 but does not reject the block, since another tool could
            // mine it.
            if (!validTool(state)) {
                helper.setMiningStatus(3);
                continue;
            }
            if (!permitted(ore)) {
                helper.setMiningStatus(7);
                rejected.put(ore, helper.tickCount + 200);
                continue;
            }
            // 6.25 is 2.5 blocks squared, the same reach tick uses, so no path is needed from
            // here.
            if (helper.onGround() && helper.distanceToSqr(Vec3.atCenterOf(ore)) <= 6.25) {
                target = ore;
                original = state;
                path = null;
                return true;
            }
            // Tries the four horizontal neighbors of the ore at its own height and one block
            // lower.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                for (int y = -1; y <= 0; y++) {
                    BlockPos pos = ore.relative(direction).offset(0, y, 0);
                    if (!standable(pos)) {
                        continue;
                    }
                    // caps the number of path computations per search
                    if (++pathAttempts > 24) {
                        // Exceeding 24 path attempts ends the whole search with status 8 without
                        // rejecting the current block.
                        helper.setMiningStatus(8);
                        return false;
                    }
                    Path found = helper.getNavigation().createPath(pos, 0);
                    if (found != null && found.canReach()) {
                        target = ore;
                        original = state;
                        path = found;
                        return true;
                    }
                }
            }
            // No reachable standing spot: skip this block for 100 ticks and go on to the next
            // candidate.
            rejected.put(ore, helper.tickCount + 100);
            helper.setMiningStatus(8);
        }
        // With no candidates at all the status becomes 8; otherwise the status left is the one
        // from the last candidate tried.
        if (candidates.isEmpty()) {
            helper.setMiningStatus(8);
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // Rechecked every tick: a 240-tick time limit, the same preconditions as the search, an
        // unchanged block, the same tool copy, and a tool still correct for the block.
        return target != null && tick < 240
                && ready()
                && safe(target)
                && level().getBlockState(target).equals(original)
                && ItemStack.isSameItemSameComponents(tool, helper.getMainHandItem())
                && validTool(original);
    }

    @Override
    public void start() {
        progress = 0;
        tick = 0;
        tool = helper.getMainHandItem().copy();
        // Break time from block hardness and the tool's speed on it, kept within 10 to 200 ticks
        // by breakTicks.
        required = MiningRules.breakTicks(original.getDestroySpeed(level(), target), tool.getDestroySpeed(original));
        if (path != null) {
            helper.getNavigation().moveTo(path, 1);
        } else {
            helper.getNavigation().stop();
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    /**
     * Sends progress -1 under the helper's id to clear the crack overlay before forgetting the
     * target; also used by selectionChanged, abandon and after a successful break.
     */
    @Override
    public void stop() {
        if (target != null && helper.level() instanceof ServerLevel server) {
            server.destroyBlockProgress(helper.getId(), target, -1);
        }
        target = null;
        path = null;
        progress = 0;
        helper.getNavigation().stop();
    }

    /**
     * Records the status, keeps the target out of searches for 100 ticks, then stops.
     */
    private void abandon(int status) {
        helper.setMiningStatus(status);
        if (target != null) {
            rejected.put(target, helper.tickCount + 100);
        }
        stop();
    }

    @Override
    public void tick() {
        // Counts up even before the target check, so the time limit in canContinueToUse keeps
        // running.
        tick++;
        if (target == null) {
            return;
        }
        helper.getLookControl().setLookAt(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5, 30, 30);
        // Out of reach or airborne: keep walking, and give up with status 8 once navigation
        // finishes without reaching the block.
        if (helper.distanceToSqr(Vec3.atCenterOf(target)) > 6.25 || !helper.onGround()) {
            if (helper.getNavigation().isDone()) {
                abandon(8);
            }
            return;
        }
        // Halts the path once in reach so the helper stands still while mining.
        helper.getNavigation().stop();
        if (!visible(target) || !safe(target)) {
            abandon(8);
            return;
        }
        helper.setMiningStatus(2);
        progress++;
        // Crack stage as a tenth of required, capped at 9; with required 30 and progress 15 the
        // stage is 150 / 30 = 5.
        level().destroyBlockProgress(helper.getId(), target, Math.min(9, progress * 10 / required));
        // Swings on the first mining tick and every 6th after; the hit sound plays on the first
        // and every 8th.
        if (progress % 6 == 1) {
            helper.swing(InteractionHand.MAIN_HAND);
        }
        if (progress % 8 == 1) {
            level().playSound(null, target, SoundEvents.STONE_HIT, SoundSource.BLOCKS, 0.5F, 1);
        }
        if (progress < required) {
            return;
        }
        // Owner permission and the Fabric before-break event are checked only once breaking is
        // complete; any listener returning false cancels with status 7 and the block stays.
        if (!permitted(target)
                || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level(), owner(), target, original, null)) {
            abandon(7);
            return;
        }
        // Revalidates the block, its safety and the tool immediately before removal, since several
        // ticks have passed since selection.
        if (!level().getBlockState(target).equals(original) || !safe(target)
                || !ItemStack.isSameItemSameComponents(tool, helper.getMainHandItem()) || !validTool(original)) {
            abandon(8);
            return;
        }
        // Drops are computed with the held tool before removal so bag space can be tested first;
        // if they would not fit, the block is left in place with status 4.
        List<ItemStack> drops = Block.getDrops(original, level(), target, null, helper, helper.getMainHandItem());
        if (!MiningRules.canFit(helper.bag(), drops)) {
            abandon(4);
            return;
        }
        BlockPos broken = target;
        BlockState state = original;
        // A failed removal abandons with status 7 and gives no drops.
        if (!level().removeBlock(broken, false)) {
            abandon(7);
            return;
        }
        // Each drop is copied into the bag, and any leftover is spawned in the world next to the
        // helper.
        for (ItemStack drop : drops) {
            ItemStack leftover = helper.bag().addItem(drop.copy());
            if (!leftover.isEmpty()) {
                helper.spawnAtLocation(level(), leftover);
            }
        }
        // Runs the block's after-break spawning with the held tool, after the block is gone.
        state.spawnAfterBreak(level(), broken, helper.getMainHandItem(), true);
        // Costs the tool one point of durability.
        helper.getMainHandItem().hurtAndBreak(1, helper, EquipmentSlot.MAINHAND);
        // block break particles and sound
        level().levelEvent(2001, broken, Block.getId(state));
        // Fires the Fabric after-break event with the owner as the breaking player.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level(), owner(), broken, state, null);
        NekoAdvancements.mined(helper, state);
        helper.setMiningStatus(1);
        stop();
        // Searches again after 10 ticks instead of the usual 40, so a vein is mined block after
        // block.
        nextSearch = helper.tickCount + 10;
    }
}

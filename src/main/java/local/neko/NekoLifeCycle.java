/*
 * Runs the server-side life cycle of nekos on every tenth server tick. For each online, living,
 * non-spectator player, it hands out a one-time starter egg and cookie, tracked per player in
 * NekoWorldData. It then looks for fragment items within 10 blocks of that player. dropSoul packs
 * a dead neko's state and a fresh random token into a fragment through SoulData. revive reads that
 * state back once the fragment lies beside a dropped diamond block with its owner close by. revive
 * then spawns the neko and records the token as redeemed in NekoWorldData, so each fragment works
 * only once.
 */
package local.neko;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NekoLifeCycle {
    /**
     * Static helpers only; not instantiable.
     */
    private NekoLifeCycle() {
    }

    public static void tick(MinecraftServer server) {
        // Work runs only on ticks divisible by 10. For example, tick 30 runs and ticks 31 to 39
        // return at once.
        if (server.getTickCount() % 10 != 0) {
            return;
        }
        NekoWorldData data = NekoWorldData.get(server);
        // A fragment near two players shows up in both search results. Set.add returns false the
        // second time, so each fragment is tried at most once per pass.
        Set<UUID> revivedThisTick = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.isAlive() || player.isSpectator()) {
                continue;
            }
            // giveStarterItems gives only what is still missing, so a player who already has the
            // egg can still receive the cookie.
            if (!data.receivedEgg(player.getUUID()) || !data.receivedCookie(player.getUUID())) {
                giveStarterItems(player, data);
            }

            ServerLevel level = player.level();
            // Only fragments inside a player's bounding box grown by 10 blocks are processed.
            // Fragments far from every player are not touched.
            List<ItemEntity> fragments = level.getEntitiesOfClass(ItemEntity.class,
                player.getBoundingBox().inflate(10.0), item -> item.isAlive() && item.getItem().is(NekoHelper.FRAGMENT));
            for (ItemEntity fragment : fragments) {
                if (revivedThisTick.add(fragment.getUUID())) {
                    revive(level, fragment, data);
                }
            }
        }
    }

    /**
     * An item is marked as received only after giveItem succeeds. If a drop fails to spawn, it is
     * tried again on the next pass.
     */
    private static void giveStarterItems(ServerPlayer player, NekoWorldData data) {
        boolean gaveEgg = false;
        boolean gaveCookie = false;
        if (!data.receivedEgg(player.getUUID()) && giveItem(player, new ItemStack(NekoHelper.EGG))) {
            data.markEgg(player.getUUID());
            gaveEgg = true;
        }
        if (!data.receivedCookie(player.getUUID()) && giveItem(player, new ItemStack(Items.COOKIE))) {
            data.markCookie(player.getUUID());
            gaveCookie = true;
        }
        if (gaveEgg || gaveCookie) {
            // Both items select "welcome_set", only the egg selects "welcome_egg", and only the
            // cookie selects "welcome_cookie".
            player.sendOverlayMessage(Component.translatable(gaveEgg && gaveCookie ? "nekohelper.welcome_set"
                : gaveEgg ? "nekohelper.welcome_egg" : "nekohelper.welcome_cookie"));
        }
    }

    /** Puts the stack in the inventory, dropping any remainder at the player's feet. */
    private static boolean giveItem(ServerPlayer player, ItemStack stack) {
        // Inventory.add shrinks the passed stack by what it stored, so an empty stack afterwards
        // means everything fit.
        player.getInventory().add(stack);
        if (stack.isEmpty()) {
            return true;
        }
        ItemEntity drop = new ItemEntity(player.level(), player.getX(), player.getY() + 0.5, player.getZ(), stack);
        // Aims the leftover drop at this player and gives it a longer lifetime, so it is not lost
        // before they collect it.
        drop.setTarget(player.getUUID());
        drop.setDefaultPickUpDelay();
        drop.setExtendedLifetime();
        // The result of adding the drop decides whether the item counts as given.
        return player.level().addFreshEntity(drop);
    }

    /**
     * Called with a dying neko. Each death gets a new random token, so every fragment can be
     * redeemed once. An untamed neko stores an empty owner, and a neko with no custom name stores
     * an empty string.
     */
    public static void dropSoul(NekoEntity neko, ServerLevel level) {
        ItemStack fragment = new ItemStack(NekoHelper.FRAGMENT);
        EntityReference<LivingEntity> owner = neko.getOwnerReference();
        new SoulData(UUID.randomUUID(), owner == null ? Optional.empty() : Optional.of(owner.getUUID()),
            neko.hasCustomName() ? neko.getCustomName().getString() : "", neko.isCollecting(), neko.isMiningEnabled(),
            neko.isGuarding(), neko.oreMask(), neko.totalHelperXp(), neko.lastStandCooldown(), neko.totalAffection()).write(fragment);
        fragment.set(DataComponents.CUSTOM_NAME,
            Component.translatable("item.nekohelper.named_fragment", neko.getDisplayName()));
        fragment.set(DataComponents.LORE, new ItemLore(List.of(
            Component.translatable("nekohelper.fragment_hint"),
            Component.translatable("nekohelper.fragment_owner_hint")
        )));
        ItemEntity drop = new ItemEntity(level, neko.getX(), neko.getY() + 0.35, neko.getZ(), fragment);
        drop.setDefaultPickUpDelay();
        drop.setUnlimitedLifetime();
        // The DEATH milestone is awarded only when the fragment actually spawned.
        if (level.addFreshEntity(drop)) {
            NekoAdvancements.award(neko, NekoAdvancements.Milestone.DEATH);
        }
    }

    /** Revives a neko when a settled fragment lies next to a dropped diamond block, with its owner nearby. */
    private static void revive(ServerLevel level, ItemEntity fragment, NekoWorldData data) {
        // Runs before every check, so any fragment near a player keeps an unlimited lifetime even
        // when it is not ready to revive.
        fragment.setUnlimitedLifetime();
        // The fragment must be at least 20 ticks old and resting on the ground. A freshly thrown
        // fragment is skipped on later passes until both hold.
        if (fragment.tickCount < 20 || !fragment.onGround()) {
            return;
        }
        Optional<SoulData> soul = SoulData.read(fragment.getItem());
        // A fragment whose token is already redeemed, including a copy of one, never revives
        // again.
        if (soul.isEmpty() || data.redeemed(soul.get().token())) {
            return;
        }
        if (soul.get().owner().isPresent()) {
            Player owner = level.getPlayerByUUID(soul.get().owner().get());
            // An owned soul needs its owner alive, not spectating, and within 8 blocks (64 is 8
            // squared). Ownerless souls skip this check.
            if (owner == null || !owner.isAlive() || owner.isSpectator() || owner.distanceToSqr(fragment) > 64.0) {
                return;
            }
        }
        // The box grown by 1.5 is a cheap pre-filter. The squared-distance test of 2.25 then keeps
        // only diamond blocks within 1.5 blocks of the fragment.
        List<ItemEntity> blocks = level.getEntitiesOfClass(ItemEntity.class, fragment.getBoundingBox().inflate(1.5),
            item -> item.isAlive() && item.onGround() && item.getItem().is(Items.DIAMOND_BLOCK)
                && item.distanceToSqr(fragment) <= 2.25);
        if (blocks.isEmpty()) {
            return;
        }

        NekoEntity neko = NekoHelper.NEKO.create(level, EntitySpawnReason.TRIGGERED);
        if (neko == null) {
            return;
        }
        // If no safe spot is found, the entity is discarded before it was ever added to the world.
        if (!placeSafely(level, neko, fragment.blockPosition())) {
            neko.discard();
            return;
        }
        if (soul.get().owner().isPresent()) {
            neko.setOwnerReference(EntityReference.of(soul.get().owner().get()));
            neko.setTame(true, true);
        }
        if (!soul.get().name().isEmpty()) {
            neko.setCustomName(Component.literal(soul.get().name()));
        }
        neko.setCollecting(soul.get().collecting());
        neko.setMiningEnabled(soul.get().mining());
        neko.setGuarding(soul.get().guarding());
        neko.setOreMask(soul.get().ores());
        neko.restoreHelperXp(soul.get().totalXp());
        neko.restoreAffection(soul.get().affection());
        neko.restoreLastStandCooldown(soul.get().lastStandCooldown());
        neko.setWaiting(true);
        // The revived neko starts at full health with all of its saved settings, XP, affection and
        // cooldown restored.
        neko.setHealth(neko.getMaxHealth());
        if (!level.addFreshEntity(neko)) {
            neko.discard();
            return;
        }
        // The token is marked and the items consumed only after the spawn succeeded. A failed
        // spawn leaves the fragment and the block usable. Only the first matching diamond block
        // entity loses an item.
        data.markRedeemed(soul.get().token());
        consumeOne(fragment);
        consumeOne(blocks.getFirst());
        NekoAdvancements.award(neko, NekoAdvancements.Milestone.REVIVE);
        NekoAdvancements.checkState(neko);
        level.sendParticles(ParticleTypes.HEART, neko.getX(), neko.getY() + 1.0, neko.getZ(),
            12, 0.35, 0.45, 0.35, 0.0);
    }

    /** Searches the 3x3 ring around the position on three heights for a solid, hazard-free spot. */
    private static boolean placeSafely(ServerLevel level, NekoEntity neko, BlockPos center) {
        // Positions are tried at the same height first, then one block up, then one block down. At
        // each height the centre (radius 0) comes first, then the eight surrounding cells.
        for (int yOffset : new int[] {0, 1, -1}) {
            for (int radius = 0; radius <= 1; radius++) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Skips inner cells so each radius visits only its own ring. For example,
                        // at radius 1 the cell x=0, z=0 fails because max(0,0) is not 1.
                        if (Math.max(Math.abs(x), Math.abs(z)) != radius) {
                            continue;
                        }
                        BlockPos feet = center.offset(x, yOffset, z);
                        // The spot must be in a loaded chunk, inside the world border, and
                        // standing on a block whose top face is sturdy.
                        if (!level.hasChunkAt(feet) || !level.getWorldBorder().isWithinBounds(feet)
                            || !level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP)) {
                            continue;
                        }
                        boolean hazardous = false;
                        // The floor, feet and head blocks are each checked for any fluid or one of
                        // the listed damaging blocks.
                        for (BlockPos checked : List.of(feet.below(), feet, feet.above())) {
                            BlockState state = level.getBlockState(checked);
                            if (!state.getFluidState().isEmpty() || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)
                                || state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.CACTUS) || state.is(Blocks.CAMPFIRE)
                                || state.is(Blocks.SOUL_CAMPFIRE) || state.is(Blocks.SWEET_BERRY_BUSH)
                                || state.is(Blocks.POWDER_SNOW)) {
                                hazardous = true;
                                break;
                            }
                        }
                        if (!hazardous) {
                            // Centres the neko on the block, then requires its full hitbox to be
                            // free of collisions.
                            neko.snapTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
                            if (level.noCollision(neko)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private static void consumeOne(ItemEntity entity) {
        // Shrinks a copy and sets it back, so the entity receives a new stack. A stack of 3
        // becomes 2, while a stack of 1 removes the entity.
        ItemStack stack = entity.getItem().copy();
        stack.shrink(1);
        if (stack.isEmpty()) {
            entity.discard();
        } else {
            entity.setItem(stack);
        }
    }
}

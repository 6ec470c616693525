/*
 * Builds the world the tests play in. Each instance first makes sure the mod's common and client
 * entrypoints have run once per JVM, then paves a stone floor at y 63. Players and entities placed
 * on it stand at y 64. Nekos come from the real spawn egg, and taming is one cookie click.
 * Interaction, overlay messages and ticking are thin helpers over the server, so every test drives
 * the same code paths.
 */
package local.neko;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The host's part for tests: the mod started once, a server with a stone floor at y 63, players and nekos. */
final class TestWorld {
    /**
     * Static, so registration happens once for every TestWorld in the JVM rather than once per
     * test instance.
     */
    private static boolean started;
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();

    TestWorld() {
        start();
        // A 25 by 25 floor, from -12 to 12 on x and z; flag 3 is the usual update-and-notify
        // setting for setBlock.
        for (var pos : BlockPos.betweenClosed(new BlockPos(-12, 63, -12), new BlockPos(12, 63, 12)))
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
    }

    /**
     * Synchronized so that instances built at the same time cannot both see started as false.
     */
    static synchronized void start() {
        if (started) return;
        started = true;
        new NekoHelper().onInitialize();
        new local.neko.client.NekoClient().onInitializeClient();
    }

    ServerPlayer player(String name, double x, double z) {
        // Players are placed at y 64, standing on the floor.
        return server.addPlayer(name, x, 64, z);
    }

    /** Spawns a neko from an egg the player uses on the floor. */
    NekoEntity spawn(ServerPlayer player, int x, int z) {
        var egg = new ItemStack(NekoHelper.EGG);
        ((SpawnEggItem) NekoHelper.EGG).useOn(level, new BlockPos(x, 63, z), egg, player);
        // The neko is looked up in the one-block box above the clicked floor block; getFirst
        // throws if the egg spawned nothing there.
        return level.getEntitiesOfClass(NekoEntity.class, new net.minecraft.world.phys.AABB(new BlockPos(x, 64, z))).getFirst();
    }

    NekoEntity tamed(ServerPlayer owner, int x, int z) {
        var neko = spawn(owner, x, z);
        // A single cookie in the selected slot, and one click with it, tames.
        hold(owner, new ItemStack(net.minecraft.world.item.Items.COOKIE));
        click(owner, neko);
        return neko;
    }

    <T extends net.minecraft.world.entity.Entity> T add(net.minecraft.world.entity.EntityType<T> type, double x, double z) {
        var entity = type.create(level, net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
        // Like players, the entity is placed at y 64 on the floor before it is added.
        entity.snapTo(x, 64, z);
        level.addFreshEntity(entity);
        return entity;
    }

    net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, double x, double z) {
        var item = new net.minecraft.world.entity.item.ItemEntity(level, x, 64, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    static void hold(Player player, ItemStack stack) {
        // Overwrites the selected hotbar slot, so whatever the player held there before is lost.
        player.getInventory().setItem(player.getInventory().selected, stack);
    }

    /** A main-hand click low on the neko's body, as the host passes it. */
    static void click(Player player, NekoEntity neko) {
        neko.interact(player, InteractionHand.MAIN_HAND, new Vec3(0, 0.5, 0));
    }

    static String lastMessage(Player player) {
        // Returns null when no overlay message was shown; otherwise it is the translation key, or
        // null for literal text.
        return player.overlayMessages.isEmpty() ? null : player.overlayMessages.getLast().getKey();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    static Component message(Player player) {
        // Unlike lastMessage, this has no empty check.
        return player.overlayMessages.getLast();
    }
}

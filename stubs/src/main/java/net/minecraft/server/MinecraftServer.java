// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/** The integrated server: its levels, players and tick counter. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private int tickCount;

    public MinecraftServer() {
        levels.add(new ServerLevel(this));
    }

    public ServerLevel overworld() {
        return levels.getFirst();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Adds a player to the overworld at the given spot. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        var player = new ServerPlayer(overworld(), name);
        player.snapTo(x, y, z);
        overworld().addFreshEntity(player);
        playerList.getPlayers().add(player);
        return player;
    }

    /** One server tick: every level, then the end-of-tick listeners. */
    public void tickServer() {
        tickCount++;
        for (var level : levels) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}

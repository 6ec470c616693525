// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server side of a level; it records the particles, sounds and events it is asked to send. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();
    private DimensionDataStorage dataStorage = new DimensionDataStorage();
    public final List<ParticleOptions> particles = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final List<GameEvent> gameEvents = new ArrayList<>();
    public final List<Byte> entityEvents = new ArrayList<>();
    /** Crack stage (0-9) by block, while something breaks it. */
    public final java.util.Map<BlockPos, Integer> breakProgress = new java.util.HashMap<>();
    public final List<Integer> levelEvents = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void setDataStorage(DimensionDataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }

    public List<GameEvent> gameEvents() {
        return gameEvents;
    }

    public boolean addFreshEntity(Entity entity) {
        return addEntity(entity);
    }

    public List<ServerPlayer> players() {
        return getEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Only the world border is checked here, unlike the game, which also refuses players inside
     * spawn protection.
     */
    public boolean mayInteract(Player player, BlockPos pos) {
        return getWorldBorder().isWithinBounds(pos);
    }

    /**
     * The particle is only recorded and the requested count returned here, unlike the game, which
     * returns how many players it was sent to.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return count;
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(event);
    }

    /**
     * Progress of 10 or more is stored here, unlike the game, where any value outside 0 to 9
     * clears the crack.
     */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        if (progress < 0) breakProgress.remove(pos);
        else breakProgress.put(pos, progress);
    }

    public void levelEvent(int event, BlockPos pos, int data) {
        levelEvents.add(event);
    }

    /** Ticks every entity, then drops the removed ones. */
    public void tick() {
        for (var entity : List.copyOf(getEntities())) if (!entity.isRemoved()) entity.tick();
        getEntities().removeIf(Entity::isRemoved);
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    /** The client-side menu of the open menu, kept in sync by its broadcastChanges. */
    public AbstractContainerMenu clientMenu;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        getAbilities().instabuild = gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /** Adventure and spectator players may not change blocks. */
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameType) {
        return gameType == GameType.ADVENTURE || gameType == GameType.SPECTATOR || !level.getWorldBorder().isWithinBounds(pos);
    }

    public boolean mayInteract(ServerLevel level, BlockPos pos) {
        return level.mayInteract(this, pos);
    }

    /** Makes the server menu and, from its MenuType, the client-side menu over a client copy of the inventory, then syncs once. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        var id = ++containerCounter;
        containerMenu = provider.createMenu(id, getInventory(), this);
        clientMenu = containerMenu.getType() == null ? null : containerMenu.getType().create(id, new Inventory(this));
        containerMenu.setRemote(clientMenu);
        containerMenu.broadcastChanges();
        return OptionalInt.of(id);
    }

    /** Syncs the open menu to the client side, and closes both once the menu is no longer valid. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu == null) return;
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) containerMenu = clientMenu = null;
    }
}

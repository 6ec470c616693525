// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;

/** The client: the level and player it shows, options, game mode and the open screen. */
public class Minecraft {
    public ClientLevel level;
    public Player player;
    public final Options options = new Options();
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public Screen screen;

    /** Opens a screen (null closes it) in a fixed 480 by 270 window. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 480, 270);
    }

    /** One client tick: a menu screen whose menu the server closed closes, the open screen ticks, then END_CLIENT_TICK fires. */
    public void tick() {
        if (screen instanceof AbstractContainerScreen<?> && player.containerMenu == null) setScreen(null);
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}

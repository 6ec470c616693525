/*
 * Starts the game through StandinLoader and checks two things. The loader finds the mod's two
 * entrypoints, and the mixins and client registrations are in effect inside its class loader. The
 * assertions run in InGame, which the loader instantiates by name, so they see the woven classes
 * and the registries the client entrypoint filled.
 */
package local.neko.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import local.neko.NekoHelper;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.standin.StandinLoader;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

/** The client start through the loader stand-in: the mixins woven, then the client registrations. */
class ClientStartTest {
    @Test
    void loaderAppliesMixinsAndCallsBothEntrypoints() {
        var launch = StandinLoader.launch();
        // Compared by class name, because the entrypoint instances belong to the loader's class
        // loader.
        assertEquals("local.neko.NekoHelper", launch.main().getFirst().getClass().getName());
        assertEquals("local.neko.client.NekoClient", launch.client().getFirst().getClass().getName());
        // Passes a name, not an instance, so that InGame is loaded and run inside the loader's
        // class loader.
        launch.run(InGame.class.getName());
    }

    /** Runs inside the loader's class loader, where game and mod classes are the woven ones. */
    public static final class InGame implements Runnable {
        @Override
        public void run() {
            // A plain ModelPart or AvatarRenderState only implements these mod interfaces if the
            // mixins were applied to the game classes.
            assertInstanceOf(BendingLeg.class, new ModelPart(List.of(), Map.of(), 0, 0, 0));
            assertInstanceOf(HoldingAvatar.class, new AvatarRenderState());
            // The client entrypoint must have registered a NekoRenderer factory for the neko
            // entity type.
            assertInstanceOf(NekoRenderer.class, EntityRendererRegistry.get(NekoHelper.NEKO).create(new EntityRendererProvider.Context()));
            var inventory = new Inventory(new MinecraftServer().addPlayer("Alex", 0, 64, 0));
            var menu = NekoHelper.MENU.create(1, inventory);
            // The menu type has a NekoScreen bound to it, so MenuScreens builds one for a freshly
            // created menu.
            assertInstanceOf(NekoScreen.class, MenuScreens.create(NekoHelper.MENU, menu, inventory, Component.literal("Neko")));
            // Exactly one end-of-client-tick listener is expected, so a second registration would
            // fail here.
            assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        }
    }
}

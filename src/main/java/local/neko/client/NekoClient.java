/*
 * Client entry point: registers the companion renderer and menu screen, and runs
 * HandHoldingClient.tick at the end of every client tick.
 */
package local.neko.client;

import local.neko.NekoHelper;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.gui.screens.MenuScreens;

public final class NekoClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.register(NekoHelper.NEKO, NekoRenderer::new);
		MenuScreens.register(NekoHelper.MENU, NekoScreen::new);
		ClientTickEvents.END_CLIENT_TICK.register(HandHoldingClient::tick);
	}
}

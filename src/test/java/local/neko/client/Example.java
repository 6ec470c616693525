/*
 * Runs the whole mod end to end as a console demo. Main launches through StandinLoader and runs
 * this class inside the loader. The run method builds a server with a floor and a player, and a
 * client that shares the server's entities. It then uses the egg from slot 0, tames with slot 1,
 * and sneak-clicks to open the neko menu. Last it ticks both sides, renders a frame and the
 * screen, and prints a summary after each step.
 */
package local.neko.client;

import local.neko.NekoEntity;
import local.neko.NekoHelper;
import local.neko.NekoMenu;

import net.fabricmc.loader.standin.StandinLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The host's part: boots the mod through the loader stand-in, then plays an integrated server and client. */
public final class Example implements Runnable {
    public static void main(String[] args) {
        var launch = StandinLoader.launch();
        System.out.println("loaded " + launch.main() + " and " + launch.client() + " with the mixins applied");
        // Runs by class name so that the body executes with the woven game and mod classes.
        launch.run(Example.class.getName());
    }

    @Override
    public void run() {
        var server = new MinecraftServer();
        var level = server.overworld();
        // A 17 by 17 stone floor at y 63, from -8 to 8.
        for (var pos : BlockPos.betweenClosed(new BlockPos(-8, 63, -8), new BlockPos(8, 63, 8)))
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var player = server.addPlayer("Alex", 0, 64, 0);
        var minecraft = new Minecraft();
        // The client level is built over the server level's entity list, so the renderer later
        // sees the same entities.
        minecraft.level = new ClientLevel(level.getEntities());
        minecraft.player = player;
        // Ten server and client ticks pass before the inventory is read; the steps below then use
        // slot 0 as the egg and slot 1 for taming.
        for (int i = 0; i < 10; i++) {
            server.tickServer();
            minecraft.tick();
        }
        var inventory = player.getInventory();
        System.out.println("inventory: " + inventory.getItem(0) + ", " + inventory.getItem(1));

        ((SpawnEggItem) NekoHelper.EGG).useOn(level, new BlockPos(2, 63, 0), inventory.getItem(0), player);
        // The neko is taken as the last entity in the level, the one the egg has just added.
        var neko = (NekoEntity) level.getEntities().getLast();
        System.out.println("spawned " + neko.getName().getString() + " at " + neko.position());

        // Slot 1 is selected, so the next plain click uses that item.
        inventory.selected = 1;
        neko.interact(player, InteractionHand.MAIN_HAND, new Vec3(0, 0.5, 0));
        System.out.println("tame: " + neko.isTame() + ", owner: " + neko.getOwner().getName().getString());

        // Sneak is held only for this click, which leaves a NekoMenu in player.clientMenu for the
        // screen.
        player.setShiftKeyDown(true);
        neko.interact(player, InteractionHand.MAIN_HAND, new Vec3(0, 0.5, 0));
        player.setShiftKeyDown(false);
        var menu = (NekoMenu) player.clientMenu;
        minecraft.setScreen(MenuScreens.create(NekoHelper.MENU, menu, inventory, neko.getDisplayName()));
        System.out.println("menu open: " + minecraft.screen.getClass().getSimpleName() + " with " + menu.slots.size() + " slots");

        for (int i = 0; i < 5; i++) {
            server.tickServer();
            minecraft.tick();
        }
        // Partial tick 1 renders the entities at their current positions.
        var frame = new EntityRenderDispatcher().render(minecraft.level, 1);
        // Vertices are summed over all submitted models to give one count for the frame.
        int vertices = frame.geometry.stream().mapToInt(geometry -> geometry.consumer().vertices.size()).sum();
        System.out.println("frame: " + frame.geometry.size() + " models, " + vertices + " vertices, " + frame.items.size() + " held items");
        var gui = new GuiGraphicsExtractor();
        minecraft.screen.extractRenderState(gui, 0, 0, 1);
        System.out.println("screen: " + gui.fills.size() + " fills, texts " + gui.texts.stream().map(GuiGraphicsExtractor.Text::text).toList());
    }
}

/*
 * Checks what exists once a TestWorld has been built. It looks for the neko entity type, spawn
 * egg, fragment item and menu under the nekohelper namespace, plus four voice sounds. It checks
 * that a freshly created neko has 24 max and current health and 0.28 movement speed, and that the
 * spawn-egg creative tab gains only the egg. It also checks that exactly one end-of-server-tick
 * listener is present.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class NekoHelperTest {
    @Test
    void serverStartRegistersEverything() {
        // The world is built before any registry lookup below.
        var world = new TestWorld();
        assertSame(NekoHelper.NEKO, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("nekohelper", "neko")));
        assertSame(NekoHelper.EGG, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("nekohelper", "neko_spawn_egg")));
        assertSame(NekoHelper.FRAGMENT, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("nekohelper", "neko_fragment")));
        assertSame(NekoHelper.MENU, BuiltInRegistries.MENU.getValue(Identifier.fromNamespaceAndPath("nekohelper", "neko")));
        for (var sound : new String[] {"voice.idle", "voice.hold", "voice.pat", "voice.hurt"})
            assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Identifier.fromNamespaceAndPath("nekohelper", sound)), sound);

        var neko = NekoHelper.NEKO.create(world.level, EntitySpawnReason.TRIGGERED);
        assertEquals(24, neko.getMaxHealth());
        assertEquals(24, neko.getHealth());
        assertEquals(0.28, neko.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

        var tab = new ArrayList<Item>();
        // Fires the spawn-egg tab's modify-output event into a plain list, collecting exactly what
        // listeners add.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).invoker().modifyOutput(tab::add);
        assertEquals(java.util.List.of(NekoHelper.EGG), tab);
        assertEquals(1, ServerTickEvents.END_SERVER_TICK.listeners().size());
    }
}

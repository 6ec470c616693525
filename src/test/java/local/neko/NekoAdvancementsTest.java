/*
 * Tests that the owner earns the mod's helper advancements in order. Before the cookie click,
 * checkState on a spawned neko with 540 helper xp grants nothing. A cookie click then gives root
 * and a_new_companion, and a click high on the neko gives gentle_touch. A second checkState with
 * the same xp then grants growing_stronger.
 */
package local.neko;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class NekoAdvancementsTest {
    private final TestWorld world = new TestWorld();
    private final net.minecraft.server.level.ServerPlayer owner = world.player("owner", 0, 0);

    /**
     * Returns those of the four advancement paths the owner has done, in this fixed order, so
     * comparing lists also checks which were skipped.
     */
    private List<String> done() {
        return Arrays.stream(new String[] {"root", "a_new_companion", "gentle_touch", "growing_stronger"})
                .filter(path -> owner.getAdvancements().isDone(world.server.getAdvancements()
                        .get(Identifier.fromNamespaceAndPath("nekohelper", "helper/" + path))))
                .toList();
    }

    @Test
    void ownerEarnsMilestonesFromTheShippedFiles() {
        var neko = world.spawn(owner, 2, 0);
        neko.restoreHelperXp(540);
        NekoAdvancements.checkState(neko);
        assertEquals(List.of(), done());

        TestWorld.hold(owner, new ItemStack(Items.COOKIE));
        TestWorld.click(owner, neko);
        assertEquals(List.of("root", "a_new_companion"), done());
        // The hit point at 0.9 of the neko's height is the spot that counts as a head pat here.
        neko.interact(owner, InteractionHand.MAIN_HAND, new Vec3(0, neko.getBbHeight() * 0.9, 0));
        assertEquals(List.of("root", "a_new_companion", "gentle_touch"), done());
        NekoAdvancements.checkState(neko);
        assertEquals(List.of("root", "a_new_companion", "gentle_touch", "growing_stronger"), done());
    }
}

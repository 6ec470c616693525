/*
 * Checks NekoRenderer against a tamed neko. The shipped model JSON must name the expected bones
 * and animations, every face must be drawn with both held items, a sleeping neko must lie flat at
 * its bed head without items, and a whirlwind combat frame must turn the drawn yaw one way or the
 * other. Each draw runs extractRenderState and then submit into a fresh collector. The shared
 * state field keeps what the last draw extracted.
 */
package local.neko.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;

import local.neko.NekoAccess;
import local.neko.NekoEntity;
import local.neko.Whirlwind;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;

import org.junit.jupiter.api.Test;

/** NekoRenderer reads a neko of the test world and submits it to the stand-in collector. */
class NekoRendererTest {
    private final NekoRenderer renderer = new NekoRenderer(new EntityRendererProvider.Context());
    private final NekoRenderer.State state = renderer.createRenderState();
    /**
     * The renderer, its reusable state and the tamed neko are new for each test.
     */
    private final NekoEntity neko = NekoAccess.tamed();

    /**
     * Extraction fills the shared state from the neko at the given partial tick; submit then draws
     * that state into a new collector, which is returned.
     */
    private SubmitNodeCollector draw(float partialTick) {
        renderer.extractRenderState(neko, state, partialTick);
        var collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector;
    }

    /**
     * Height is the spread of vertex y over the first submitted geometry, so it measures how tall
     * or flat the neko is drawn.
     */
    private static float height(SubmitNodeCollector collector) {
        var ys = collector.geometry.getFirst().consumer().vertices.stream().mapToDouble(v -> v.position.y).summaryStatistics();
        return (float) (ys.getMax() - ys.getMin());
    }

    @Test
    void drawsEveryFaceOfTheShippedGeometryAndBothHeldItems() throws Exception {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/assets/nekohelper/neko.json"))).getAsJsonObject();
        var bones = new HashSet<String>();
        int faces = 0;
        for (var bone : json.getAsJsonArray("bones")) {
            bones.add(bone.getAsJsonObject().get("name").getAsString());
            // Faces are summed over all bones so the vertex count can be checked against the file.
            faces += bone.getAsJsonObject().getAsJsonArray("faces").size();
        }
        assertTrue(bones.containsAll(List.of("root", "body", "waist", "skirt", "head", "eyelid", "rightarm", "rightforearm", "righthand",
                "leftarm", "leftforearm", "lefthand", "rightleg", "rightlowerleg", "leftleg", "leftlowerleg", "leftfoot", "leftfoot2")));
        assertTrue(json.getAsJsonObject("animations").keySet().containsAll(List.of("idle", "walk", "run", "jump", "fall", "swim", "hurt",
                "death", "sleep", "attack_sword", "attack_axe")));

        neko.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        neko.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        var collector = draw(1);
        // Each face yields four vertices; for example, 100 faces in the file must give exactly 400
        // vertices, so no face is skipped or doubled.
        assertEquals(4 * faces, collector.geometry.getFirst().consumer().vertices.size());
        // Standing upright, the model should be about 1.8 blocks tall, give or take 0.2.
        assertEquals(1.8, height(collector), 0.2);
        // Main hand is submitted first, in the right-hand context, then the offhand in the
        // left-hand one.
        assertEquals(List.of(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, ItemDisplayContext.THIRD_PERSON_LEFT_HAND),
                collector.items.stream().map(SubmitNodeCollector.Item::context).toList());
    }

    @Test
    void sleepingNekoLiesAtItsBedWithoutItems() {
        neko.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        neko.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        // A bed facing east: its foot at x 4 and its head at x 5, both on row z 3.
        var bed = Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, Direction.EAST);
        var head = new BlockPos(5, 64, 3);
        neko.level().setBlock(new BlockPos(4, 64, 3), bed.setValue(BedBlock.PART, BedPart.FOOT), 3);
        neko.level().setBlock(head, bed.setValue(BedBlock.PART, BedPart.HEAD), 3);
        neko.startSleeping(head);
        // Half a tick after lying down the entity's own position is still between the old spot and the bed.
        var collector = draw(0.5F);
        // Even at partial tick 0.5, the drawn x and z are the centre of the bed's head block and
        // not a blend with the neko's old position.
        assertEquals(List.of(5.5, 64.6875, 3.5), List.of(state.x, state.y, state.z));
        // The drawn yaw is the bed's east yaw turned by 180 degrees.
        assertEquals(Direction.EAST.toYRot() + 180, state.yaw);
        // Lying down, the model is less than 0.6 tall, against about 1.8 standing.
        assertTrue(height(collector) < 0.6, "lying down");
        // Held items are not drawn while sleeping.
        assertTrue(collector.items.isEmpty());
    }

    @Test
    void whirlwindFrameTurnsTheDrawnYawMirroredFrameTheOtherWay() {
        // The first vertex of the root box in the idle pose, kept to compare with the spun pose.
        var idle = draw(1).geometry.getFirst().consumer().vertices.getFirst().position;
        // The test expects both combat frames below to offset the yaw by Whirlwind.angle(13).
        float yaw = state.yaw, spin = Whirlwind.angle(13);
        NekoAccess.combatFrame(neko, 5, 12);
        var spun = draw(1).geometry.getFirst().consumer().vertices.getFirst().position;
        // Frame 5 of 12 subtracts the spin from the drawn yaw.
        assertEquals(yaw - spin, state.yaw, 1e-3);
        // Rotating the idle vertex about Y by the spin must land within 1e-4 of the spun vertex,
        // so the whole root turns and not only the yaw field.
        assertEquals(0, idle.rotateY((float) Math.toRadians(spin)).distance(spun), 1e-4, "root box turned by the spin");
        NekoAccess.combatFrame(neko, 7, 12);
        draw(1);
        // Frame 7 of 12 adds the same spin, the mirror of frame 5.
        assertEquals(yaw + spin, state.yaw, 1e-3);
    }
}

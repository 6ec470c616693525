/*
 * Checks that the render pose of a player holding a neko's hand comes from the mod's pose helpers
 * and touches nothing else. Inside the loader, an owner tames a neko from the egg, starts holding
 * hands and walks for eight ticks. The owner's extracted state and model parts must then match
 * HandHoldingClient, PlayerLegPose and PlayerHoldingPose, and a second player drawn after with the
 * same renderer must come out unposed.
 */
package local.neko.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import local.neko.NekoEntity;
import local.neko.NekoHelper;

import net.fabricmc.loader.standin.StandinLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The holding owner's avatar is posed through the four mixins; another player's is left alone. */
class PlayerHoldPoseTest {
    @Test
    void holdingOwnerIsPosedOthersAreNot() {
        // Runs inside the loader so AvatarRenderer, its state and the model parts carry the mixin
        // changes.
        StandinLoader.launch().run(InGame.class.getName());
    }

    public static final class InGame implements Runnable {
        /**
         * One renderer, and so one model, serves both players, so the second draw also shows that
         * the owner's pose does not linger.
         */
        private final AvatarRenderer renderer = new AvatarRenderer(new EntityRendererProvider.Context());

        @Override
        public void run() {
            var server = new MinecraftServer();
            var level = server.overworld();
            for (var pos : BlockPos.betweenClosed(new BlockPos(-12, 63, -12), new BlockPos(12, 63, 12)))
                level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
            var owner = server.addPlayer("Owner", 0, 64, 0);
            // The other player stands 6 blocks away on z and is never involved with the neko.
            var other = server.addPlayer("Other", 0, 64, 6);
            for (int i = 0; i < 10; i++) server.tickServer();
            var inventory = owner.getInventory();
            ((SpawnEggItem) NekoHelper.EGG).useOn(level, new BlockPos(-1, 63, 0), inventory.getItem(0), owner);
            var neko = (NekoEntity) level.getEntities().getLast();
            // Slot 1 is selected to tame with the click below, before holding hands is switched
            // on.
            inventory.selected = 1;
            neko.interact(owner, InteractionHand.MAIN_HAND, new Vec3(0, 0.5, 0));
            assertTrue(neko.toggleHoldingHands(owner));
            var minecraft = new Minecraft();
            minecraft.level = new ClientLevel(level.getEntities());
            minecraft.player = owner;
            for (int i = 0; i < 8; i++) {
                // Moving 0.2 blocks on x each tick, 1.6 blocks over eight ticks, makes the hold
                // animation advance, so amount must be above zero.
                owner.setPos(owner.getX() + 0.2, owner.getY(), owner.getZ());
                server.tickServer();
                minecraft.tick();
            }
            float phase = HandHoldingClient.phase(owner, 1), amount = HandHoldingClient.amount(owner, 1);
            assertTrue(amount > 0);

            var state = renderer.createRenderState();
            renderer.extractRenderState(owner, state, 1);
            assertTrue(((HoldingAvatar) state).nekoHolding());
            // The body faces the hold yaw, while head yaw and pitch are zeroed.
            assertEquals(HandHoldingClient.yaw(owner, 1), state.bodyRot);
            assertEquals(0, state.yRot);
            assertEquals(0, state.xRot);
            // The avatar is lowered, or raised, by the leg drop for this phase and amount.
            assertEquals(owner.getY() + PlayerLegPose.drop(phase, amount), state.y, 1e-6);
            // Drawn before the model is read, because the arm and leg angles are set while the
            // state is submitted.
            int held = draw(state);
            var model = renderer.getModel();
            assertEquals(PlayerHoldingPose.pitch(state.ageInTicks, phase, amount), model.rightArm.xRot);
            assertEquals(PlayerHoldingPose.roll(phase, amount), model.rightArm.zRot);
            assertEquals(PlayerLegPose.hip(phase, amount), model.rightLeg.xRot);
            // The left leg runs half a cycle, PI, behind the right one.
            assertEquals(PlayerLegPose.hip(phase + (float) Math.PI, amount), model.leftLeg.xRot);
            assertTrue(((BendingLeg) model.rightLeg).nekoHasBend() && ((BendingLeg) model.leftLeg).nekoHasBend());

            var plain = renderer.createRenderState();
            renderer.extractRenderState(other, plain, 1);
            assertFalse(((HoldingAvatar) plain).nekoHolding());
            assertEquals(other.yBodyRot, plain.bodyRot);
            assertEquals(other.getY(), plain.y);
            // The unposed player must draw fewer vertices than the posed owner.
            assertTrue(draw(plain) < held, "bent legs draw through BentLegMesh's sliced faces");
            // After drawing the other player, the shared model has its arm angle and leg bends
            // cleared.
            assertEquals(0, model.rightArm.xRot);
            assertFalse(((BendingLeg) model.rightLeg).nekoHasBend() || ((BendingLeg) model.leftLeg).nekoHasBend());
        }

        /** Draws the state and counts the vertices it gave. */
        private int draw(AvatarRenderState state) {
            var collector = new SubmitNodeCollector();
            renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
            return collector.geometry.getFirst().consumer().vertices.size();
        }
    }
}

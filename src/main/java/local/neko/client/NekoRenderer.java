/*
 * Renders the neko entity as a custom animated mesh with its held items. Each frame,
 * extractRenderState picks an animation clip from the entity's death, combat, hurt, water, air and
 * movement state and samples it from the shared geometry. It then layers carry, look, swing and
 * pat overlays on top, and cross-fades from the last shown pose whenever the animation key
 * changes. Per-entity timing and the last pose live in a weak map of Motion records, so a blend
 * can span frames. submit turns the pose into vertices, draws them with the entity texture and
 * attaches both hand items to transforms taken from the same pose.
 */
package local.neko.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import local.neko.CombatRules;
import local.neko.HandHolding;
import local.neko.HeadPat;
import local.neko.NekoEntity;
import local.neko.Whirlwind;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.Items;

public final class NekoRenderer extends EntityRenderer<NekoEntity, NekoRenderer.State> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("nekohelper", "textures/entity/neko.png");
    /**
     * Loaded once at class initialisation and shared by every instance of this renderer.
     */
    private static final AnimatedGeometry GEOMETRY = AnimatedGeometry.load();
    /**
     * Weak keys let an entry go once the entity is no longer referenced elsewhere, so removed
     * entities do not pile up here.
     */
    private final Map<NekoEntity, Motion> motions = new WeakHashMap<>();
    private final ItemModelResolver items;

    /**
     * Carries data from extractRenderState to submit; pose stays null until the first extraction,
     * and submit checks for that.
     */
    public static final class State extends EntityRenderState {
        float yaw;
        float toolScale;
        float offhandScale;
        boolean offhandUpright;
        boolean offhandTotem;
        float[] pose;
        final ItemStackRenderState tool = new ItemStackRenderState();
        final ItemStackRenderState offhand = new ItemStackRenderState();
        boolean sleeping;
    }

    /**
     * key decides when a transition starts, and carries the mirrored, torch, totem, sleep and
     * hand-holding variants; clip is the bare clip name, used to resample the old animation when
     * no last pose exists; start is in seconds of entity age.
     */
    private static final class Motion {
        String key = "idle";
        String clip = "idle";
        float start;
        float[] transition;
        float[] lastPose;
    }

    public NekoRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.35F;
        this.items = context.getItemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NekoEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Entity age in seconds at 20 ticks per second, interpolated within the tick.
        float seconds = (entity.tickCount + partialTick) / 20.0F;
        state.sleeping = entity.isAlive() && entity.isSleeping();
        // The combat frame holds the style id in the hundreds and the tick within the move below that.
        int combat = entity.combatFrame();
        boolean ultimate = Whirlwind.frame(combat) && entity.isAlive();
        // For example, combat 312 gives style id 3 and tick 12 into the move.
        CombatRules.Style style = CombatRules.Style.fromId(combat / 100);
        boolean attack = style != null || ultimate;
        // Mirrored variants are whirlwind frames with hundreds of 7 or more, or styles with id 3
        // or more, so 312 is mirrored.
        boolean secondary = ultimate ? combat / 100 >= 7 : style != null && combat / 100 >= 3;
        boolean romantic = HandHoldingClient.holds(entity);
        float romanticSeconds = romantic ? (entity.getOwner().tickCount + partialTick) / 20.0F : 0.0F;
        float romanticBeat = romantic ? HandHoldingClient.phase(entity.getOwner(), partialTick) : 0.0F;
        float romanticWeight = romantic ? HandHoldingClient.amount(entity.getOwner(), partialTick) : 0.0F;
        // An off-hand item that is not a combat weapon gets the torch or totem carry instead of a
        // weapon grip.
        boolean utility = !entity.getOffhandItem().isEmpty() && CombatRules.style(entity.getOffhandItem()) == null;
        float distance = (float) Math.hypot(entity.getX() - entity.xo, entity.getZ() - entity.zo);
        // Priority is death, whirlwind, combat style, hurt, swim, jump, fall, then movement. An
        // airborne entity needs vertical speed beyond 0.08 to jump or fall. At 0.012 blocks per
        // tick or more it walks, above 0.18 it runs, and when sitting or slower it stays idle.
        String clip = entity.deathTime > 0 ? "death" : ultimate ? "whirlwind" : style != null ? style.clip : entity.hurtTime > 0 ? "hurt" : entity.isInWater() ? "swim" : !entity.onGround() && entity.getDeltaMovement().y > 0.08 ? "jump" : !entity.onGround() && entity.getDeltaMovement().y < -0.08 ? "fall" : !entity.isInSittingPose() && !(distance < 0.012) ? distance > 0.18 ? "run" : "walk" : "idle";
        Motion motion = motions.computeIfAbsent(entity, ignored -> new Motion());
        String key = state.sleeping ? "bed_sleep" : romantic ? "romantic_holding" : (clip + (secondary ? "_left" : "") + (utility ? (entity.getOffhandItem().is(Items.TOTEM_OF_UNDYING) ? "_totem" : "_torch") : ""));
        if (!key.equals(motion.key)) {
            // The cross-fade starts from the pose last shown; before any pose is recorded, the
            // previous clip is sampled at its elapsed time instead.
            motion.transition = motion.lastPose == null ? GEOMETRY.sample(motion.clip, seconds - motion.start) : motion.lastPose.clone();
            motion.clip = clip;
            motion.key = key;
            motion.start = seconds;
        }
        float elapsed = Math.max(0.0F, seconds - motion.start);
        float clipSeconds = elapsed;
        if (style != null && entity.deathTime == 0) {
            // Combat clips follow the move's own tick from the combat frame rather than local
            // elapsed time; tick 12 plus half a tick gives 0.625 s.
            clipSeconds = Math.max(0.0F, (combat % 100 + partialTick) / 20.0F);
        }
        state.pose = ultimate ? GEOMETRY.whirlwindPose(combat % 100 + partialTick, combat / 100 % 2 == 0) : romantic ? GEOMETRY.romanticPose(romanticSeconds, romanticBeat, romanticWeight) : GEOMETRY.sample(clip, clipSeconds);
        if (secondary) {
            state.pose = GEOMETRY.mirror(state.pose);
        }
        // Overlays are applied before blending, so the cross-fade eases them in as well.
        if (!attack && entity.deathTime == 0 && !state.sleeping && !entity.getMainHandItem().isEmpty()) {
            GEOMETRY.carry(state.pose);
        }
        if (entity.deathTime == 0 && !state.sleeping) {
            if (utility) {
                GEOMETRY.carryUtility(state.pose, seconds);
            } else if (!entity.getOffhandItem().isEmpty() && !secondary) {
                GEOMETRY.carryHand(state.pose, true);
            }
            if (!entity.getMainHandItem().isEmpty() && secondary) {
                GEOMETRY.carryHand(state.pose, false);
            }
        }
        // Blend length is in seconds. With 0.15 and 0.06 s elapsed, t is 0.4, so each value is 40%
        // new pose and 60% frozen pose.
        float blend = attack ? 0.08F : romantic ? 0.3F : 0.15F;
        if (motion.transition != null && elapsed < blend) {
            float t = elapsed / blend;
            for (int i = 0; i < state.pose.length; i++) {
                state.pose[i] = Mth.lerp(t, motion.transition[i], state.pose[i]);
            }
        }
        state.yaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        if (ultimate) {
            // The whirlwind spin is subtracted from body yaw, with the direction reversed for
            // mirrored frames.
            state.yaw -= Whirlwind.angle(combat % 100 + partialTick) * (secondary ? -1 : 1);
        }
        if (state.sleeping) {
            // The sleep pose replaces the blended pose outright, and the body sits at the bed
            // block's centre, 0.6875 blocks above its base.
            state.pose = GEOMETRY.sleepPose(seconds);
            var bed = entity.getBedOrientation();
            if (bed != null) {
                state.yaw = BedPose.yaw(bed);
            }
            entity.getSleepingPos().ifPresent(pos -> {
                state.x = pos.getX() + 0.5;
                state.y = pos.getY() + 0.6875;
                state.z = pos.getZ() + 0.5;
            });
        }
        // Hand-holding placement runs after the sleep block, so its yaw and position win if both
        // apply.
        if (romantic) {
            var owner = entity.getOwner();
            state.yaw = HandHoldingClient.yaw(owner, partialTick);
            var side = HandHolding.beside(owner.getPosition(partialTick), state.yaw);
            state.x = side.x;
            state.y = side.y;
            state.z = side.z;
        }
        if (entity.deathTime == 0 && !state.sleeping) {
            // Head yaw relative to the body, wrapped into -180 to 180 degrees.
            float yaw = Mth.wrapDegrees(Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - state.yaw);
            float pitch = entity.getXRot();
            if (!romantic && !ultimate) {
                // Outside combat the head turns up to 45 degrees and pitch passes unclamped. In a
                // combat style both angles are clamped to 30 and scaled by 0.2, so a 40 degree
                // turn gives only 6.
                GEOMETRY.look(state.pose, style == null ? Mth.clamp(yaw, -45.0F, 45.0F) : Mth.clamp(yaw, -30.0F, 30.0F) * 0.2F, style == null ? pitch : Mth.clamp(pitch, -30.0F, 30.0F) * 0.2F);
            }
            if (!attack) {
                GEOMETRY.swing(state.pose, entity.getAttackAnim(partialTick));
            }
            if (!attack && entity.hurtTime == 0 && entity.headPatTicks() > 0) {
                // The pat counts down from HeadPat.DURATION (40 ticks). With 30 ticks left the
                // animation is at about 0.5 s.
                GEOMETRY.headPat(state.pose, (HeadPat.DURATION - entity.headPatTicks() + partialTick) / 20.0F);
            }
        }
        if (romantic) {
            // Applied after the other overlays so its change is the last one written to the pose.
            GEOMETRY.joinRomanticHand(state.pose, romanticSeconds, romanticBeat, romanticWeight);
        }
        // Stored after every overlay and the blend, so the next transition starts from exactly
        // what was shown this frame.
        motion.lastPose = state.pose.clone();
        items.updateForLiving(state.tool, entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity);
        items.updateForLiving(state.offhand, entity.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity);
        // Combat weapons draw at 0.95 scale and anything else at 0.75. Non-weapons in the off hand
        // also take the upright utility placement.
        state.toolScale = CombatRules.style(entity.getMainHandItem()) == null ? 0.75F : 0.95F;
        state.offhandScale = CombatRules.style(entity.getOffhandItem()) == null ? 0.75F : 0.95F;
        state.offhandUpright = CombatRules.style(entity.getOffhandItem()) == null;
        state.offhandTotem = entity.getOffhandItem().is(Items.TOTEM_OF_UNDYING);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        super.submit(state, pose, collector, camera);
        // Nothing is drawn until a pose has been extracted.
        if (state.isInvisible || state.pose == null) return;
        pose.pushPose();
        // The mesh and both items share this body rotation, which the final pop undoes.
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - state.yaw));
        float[] vertices = GEOMETRY.vertices(state.pose);
        // Settling must run first, because the sleeping transform is built from the settled
        // vertices.
        if (state.sleeping) BedPose.settle(vertices);
        if (state.sleeping) pose.mulPose(BedPose.transform(vertices));
        int light = state.lightCoords;
        collector.submitCustomGeometry(pose, RenderTypes.entityCutout(TEXTURE), (entry, consumer) -> GEOMETRY.draw(vertices, entry, consumer, light));
        // Held items are hidden while sleeping. The main-hand item follows the hand transform,
        // then is tipped -90 degrees about X and turned 180 about Y before scaling.
        if (!state.sleeping && !state.tool.isEmpty()) {
            pose.pushPose();
            pose.mulPose(GEOMETRY.handTransform(state.pose));
            pose.mulPose(Axis.XP.rotationDegrees(-90.0F));
            pose.mulPose(Axis.YP.rotationDegrees(180.0F));
            pose.scale(state.toolScale, state.toolScale, state.toolScale);
            state.tool.submit(pose, collector, light, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        if (!state.sleeping && !state.offhand.isEmpty()) {
            pose.pushPose();
            // Utility items use their own upright placement with a totem variant. Weapons take the
            // same turn-and-scale steps as the main hand, but on the off-hand transform.
            if (state.offhandUpright) {
                pose.mulPose(GEOMETRY.utilityTransform(state.pose, state.offhandTotem));
            } else {
                pose.mulPose(GEOMETRY.offhandTransform(state.pose));
                pose.mulPose(Axis.XP.rotationDegrees(-90.0F));
                pose.mulPose(Axis.YP.rotationDegrees(180.0F));
                pose.scale(state.offhandScale, state.offhandScale, state.offhandScale);
            }
            state.offhand.submit(pose, collector, light, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        // Matches the push made before the body rotation.
        pose.popPose();
    }
}

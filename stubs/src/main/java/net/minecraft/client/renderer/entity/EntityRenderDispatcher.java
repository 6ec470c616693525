// Stand-in for the game (not the real game): only what the host calls, in plain form.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Draws a client level's entities: avatars with the player renderer, others with their registered renderer. */
public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final AvatarRenderer avatars = new AvatarRenderer(context);
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    /** The renderer for the entity, or null when none is registered for its type. */
    public EntityRenderer<?, ?> getRenderer(Entity entity) {
        if (entity instanceof Avatar) return avatars;
        return renderers.computeIfAbsent(entity.getType(), type -> {
            var provider = EntityRendererRegistry.get(type);
            return provider == null ? null : provider.create(context);
        });
    }

    /** One frame: every entity of the level is extracted, moved to its place and submitted. */
    public SubmitNodeCollector render(ClientLevel level, float partialTick) {
        var collector = new SubmitNodeCollector();
        for (var entity : level.entitiesForRendering()) {
            var renderer = getRenderer(entity);
            if (renderer != null) submit(renderer, entity, partialTick, collector);
        }
        return collector;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Entity, S extends EntityRenderState> void submit(EntityRenderer<E, S> renderer, Entity entity,
            float partialTick, SubmitNodeCollector collector) {
        S state = renderer.createRenderState();
        renderer.extractRenderState((E) entity, state, partialTick);
        var pose = new PoseStack();
        pose.translate(state.x, state.y, state.z);
        renderer.submit(state, pose, collector, new CameraRenderState());
    }
}

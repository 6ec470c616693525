// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Reads an entity into a render state, then submits the state's drawing. The caller translates the
 * pose to the state's x, y, z before submit.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** Light packed as block and sky light; there is no light engine here, so all is fully lit. */
    private static final int FULL_LIGHT = 0xF000F0;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        Vec3 position = entity.getPosition(partialTick);
        state.x = position.x;
        state.y = position.y;
        state.z = position.z;
        state.ageInTicks = entity.tickCount + partialTick;
        state.lightCoords = FULL_LIGHT;
    }

    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}

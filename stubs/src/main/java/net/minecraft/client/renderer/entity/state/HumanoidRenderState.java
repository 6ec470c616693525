// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.entity.state;

/** Body yaw, head yaw relative to the body and head pitch, in degrees. */
public class HumanoidRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public boolean isCrouching;
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.entity.state;

/** What a renderer read from an entity for one frame. */
public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public boolean isInvisible;
    public int lightCoords;
}

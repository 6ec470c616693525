// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.entity.state;

/** The render state of a player-like avatar. */
public class AvatarRenderState extends HumanoidRenderState {
}

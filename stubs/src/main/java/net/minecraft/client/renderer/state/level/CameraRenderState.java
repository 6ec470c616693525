// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.state.level;

/** The camera a frame is drawn for; nothing here reads it. */
public class CameraRenderState {
}

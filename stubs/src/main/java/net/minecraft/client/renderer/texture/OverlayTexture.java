// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** The overlay value for "no hurt tint". */
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {
    }
}

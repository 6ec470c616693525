// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.network.chat;

/** How a text is drawn: its colour (null for the default) and whether it has a shadow. */
public record Style(Integer color, boolean shadow) {
    public static final Style EMPTY = new Style(null, true);

    public Style withColor(int color) {
        return new Style(color, shadow);
    }

    public Style withoutShadow() {
        return new Style(color, false);
    }
}

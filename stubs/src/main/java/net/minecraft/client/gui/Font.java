// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.gui;

/** Text drawing here records strings only, so a font carries nothing. */
public class Font {
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How geometry is drawn: a named kind and its texture. */
public record RenderType(String name, Identifier texture) {}

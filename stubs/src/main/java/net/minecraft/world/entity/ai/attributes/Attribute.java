// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}

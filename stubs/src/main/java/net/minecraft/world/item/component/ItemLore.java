// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}

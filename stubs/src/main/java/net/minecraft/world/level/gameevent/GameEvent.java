// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent ENTITY_INTERACT = new GameEvent("entity_interact");
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, SPAWN_ITEM_USE, TRIGGERED, COMMAND
}

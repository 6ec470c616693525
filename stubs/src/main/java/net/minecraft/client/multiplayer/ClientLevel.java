// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;

/** The client's view of a level: it shows the entities of the level it is built over. */
public class ClientLevel {
    private final Iterable<? extends Entity> entities;

    public ClientLevel(Iterable<? extends Entity> entities) {
        this.entities = entities;
    }

    @SuppressWarnings("unchecked")
    public Iterable<Entity> entitiesForRendering() {
        return (Iterable<Entity>) entities;
    }
}

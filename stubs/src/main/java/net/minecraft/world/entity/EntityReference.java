// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity;

import java.util.UUID;

/** A UUID, resolved to the entity in a level when needed. */
public record EntityReference<T extends Entity>(UUID uuid) {
    public static <T extends Entity> EntityReference<T> of(UUID uuid) {
        return new EntityReference<>(uuid);
    }

    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity.getUUID());
    }

    public UUID getUUID() {
        return uuid;
    }
}

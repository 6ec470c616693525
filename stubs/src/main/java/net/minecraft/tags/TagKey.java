// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

/** A tag is a named set; the members add themselves when they are created. */
public record TagKey<T>(Identifier location, Set<T> values) {
    public static <T> TagKey<T> of(String path) {
        return new TagKey<>(Identifier.withDefaultNamespace(path), new HashSet<>());
    }

    public boolean contains(T value) {
        return values.contains(value);
    }

    @SafeVarargs
    public final void add(T... members) {
        values.addAll(Set.of(members));
    }
}

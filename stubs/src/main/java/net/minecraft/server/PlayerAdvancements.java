// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** The criteria a player has completed, by advancement id. */
public class PlayerAdvancements {
    private final Map<Identifier, Set<String>> done = new HashMap<>();

    /** Records the criterion once; false when it was already done or the advancement has no such criterion. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        return advancement.criteria().contains(criterion) && done.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(AdvancementHolder advancement) {
        return done.getOrDefault(advancement.id(), Set.of()).containsAll(advancement.criteria());
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** A dimension's environment values; the same everywhere in it. */
public class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttributes.EnvironmentAttribute<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttributes.EnvironmentAttribute<T> attribute, BlockPos pos) {
        return (T) values.getOrDefault(attribute, attribute.defaultValue());
    }

    public <T> void set(EnvironmentAttributes.EnvironmentAttribute<T> attribute, T value) {
        values.put(attribute, value);
    }
}

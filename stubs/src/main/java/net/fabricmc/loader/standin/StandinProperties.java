// Stand-in for Fabric Loader (not the real loader): Mixin's global properties, kept in a map.
package net.fabricmc.loader.standin;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Found through META-INF/services; the stubs jar must precede sponge-mixin on the classpath, whose own entries need LaunchWrapper. */
public final class StandinProperties implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey {
    }

    private final Map<IPropertyKey, Object> values = new HashMap<>();

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }
    @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key, T fallback) { return (T) values.getOrDefault(key, fallback); }

    @Override public String getPropertyString(IPropertyKey key, String fallback) {
        var value = values.get(key);
        return value == null ? fallback : value.toString();
    }
}

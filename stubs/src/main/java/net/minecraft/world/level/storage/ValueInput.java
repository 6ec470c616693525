// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;

/** Reads named values from a compound tag, with fallbacks for missing or mistyped ones. */
public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag tag() {
        return tag;
    }

    private <T> T get(String key, Class<T> type, T fallback) {
        return type.isInstance(tag.get(key)) ? type.cast(tag.get(key)) : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return get(key, Integer.class, fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return get(key, Boolean.class, fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return get(key, Float.class, fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return get(key, Double.class, fallback);
    }

    public Optional<String> getString(String key) {
        return Optional.ofNullable(get(key, String.class, null));
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return tag.read(key, codec);
    }

    public ValueInput childOrEmpty(String key) {
        return new ValueInput(get(key, CompoundTag.class, new CompoundTag()));
    }
}

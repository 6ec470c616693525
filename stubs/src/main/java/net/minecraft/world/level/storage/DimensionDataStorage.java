// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data by id; save() writes each through its codec, and a storage made from that output reads it back. */
public class DimensionDataStorage {
    private final Map<Identifier, Runnable> writers = new HashMap<>();
    private final Map<Identifier, SavedData> cache = new HashMap<>();
    private final CompoundTag saved;

    public DimensionDataStorage() {
        this(new CompoundTag());
    }

    public DimensionDataStorage(CompoundTag saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type.id(), id -> {
            var data = saved.read(id.toString(), type.codec()).orElseGet(type.constructor());
            writers.put(id, () -> saved.store(id.toString(), type.codec(), data));
            return data;
        });
    }

    public CompoundTag save() {
        writers.forEach((id, writer) -> {
            writer.run();
            cache.get(id).setDirty(false);
        });
        return saved.copy();
    }
}

// Stand-in for DataFixerUpper (not the real library): only what the mod calls. Codecs encode straight to the NBT stand-in's plain values.
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.nbt.CompoundTag;

/** One named field of a compound tag. */
public final class MapCodec<A> {
    private final Function<CompoundTag, A> reader;
    private final BiConsumer<A, CompoundTag> writer;

    MapCodec(Function<CompoundTag, A> reader, BiConsumer<A, CompoundTag> writer) {
        this.reader = reader;
        this.writer = writer;
    }

    public A decode(CompoundTag tag) {
        return reader.apply(tag);
    }

    public void encode(A value, CompoundTag tag) {
        writer.accept(value, tag);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>((value, tag) -> encode(getter.apply(value), tag), this::decode);
    }
}

// Stand-in for DataFixerUpper (not the real library): only what the mod calls. Codecs encode straight to the NBT stand-in's plain values.
package com.mojang.serialization.codecs;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;

/** Writes a record's fields into one compound tag and builds the record back from them. */
public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, CompoundTag> writer;
    private final Function<CompoundTag, F> reader;

    public RecordCodecBuilder(BiConsumer<O, CompoundTag> writer, Function<CompoundTag, F> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    /**
     * Encodes straight into a new CompoundTag and decodes by casting, so a tag of the wrong shape
     * throws; DataFixerUpper's version goes through DynamicOps and returns a DataResult instead.
     */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        var record = builder.apply(new Instance<>());
        return Codec.of(value -> {
            var tag = new CompoundTag();
            record.writer.accept(value, tag);
            return tag;
        }, tag -> record.reader.apply((CompoundTag) tag));
    }

    /**
     * Offers groups of three and of ten fields only, where DataFixerUpper's Instance has overloads
     * for one to sixteen fields.
     */
    public static final class Instance<O> {
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D, E, F, G, H, I, J> P10<O, A, B, C, D, E, F, G, H, I, J> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h,
                RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j) {
            return new P10<>(a, b, c, d, e, f, g, h, i, j);
        }
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function10<A, B, C, D, E, F, G, H, I, J, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j);
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        /**
         * The instance argument is ignored here.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return new RecordCodecBuilder<>((value, tag) -> {
                a.writer.accept(value, tag);
                b.writer.accept(value, tag);
                c.writer.accept(value, tag);
            }, tag -> constructor.apply(a.reader.apply(tag), b.reader.apply(tag), c.reader.apply(tag)));
        }
    }

    public record P10<O, A, B, C, D, E, F, G, H, I, J>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
            RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function10<A, B, C, D, E, F, G, H, I, J, O> constructor) {
            return new RecordCodecBuilder<>((value, tag) -> {
                for (var field : java.util.List.of(a, b, c, d, e, f, g, h, i, j)) field.writer.accept(value, tag);
            }, tag -> constructor.apply(a.reader.apply(tag), b.reader.apply(tag), c.reader.apply(tag), d.reader.apply(tag),
                    e.reader.apply(tag), f.reader.apply(tag), g.reader.apply(tag), h.reader.apply(tag), i.reader.apply(tag),
                    j.reader.apply(tag)));
        }
    }
}

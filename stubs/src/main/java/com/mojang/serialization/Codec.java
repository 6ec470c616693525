// Stand-in for DataFixerUpper (not the real library): only what the mod calls. Codecs encode straight to the NBT stand-in's plain values.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Turns a value into a plain tag value (Integer, Boolean, String, List, CompoundTag) and back. */
public interface Codec<A> {
    Codec<String> STRING = of(value -> value, tag -> (String) tag);
    Codec<Boolean> BOOL = of(value -> value, tag -> (Boolean) tag);
    Codec<Integer> INT = of(value -> value, tag -> (Integer) tag);

    Object encode(A value);

    /** Throws when the tag does not hold this codec's shape. */
    A decode(Object tag);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object tag) {
                if (tag == null) throw new IllegalArgumentException("missing value");
                return decoder.apply(tag);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> new ArrayList<>(list.stream().map(this::encode).toList()),
                tag -> ((List<?>) tag).stream().map(this::decode).toList());
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(tag -> decode(tag.get(name)), (value, tag) -> tag.put(name, encode(value)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(tag -> tag.contains(name) ? Optional.of(decode(tag.get(name))) : Optional.empty(),
                (value, tag) -> value.ifPresent(present -> tag.put(name, encode(present))));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(tag -> tag.contains(name) ? decode(tag.get(name)) : defaultValue,
                (value, tag) -> tag.put(name, encode(value)));
    }
}

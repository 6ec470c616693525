// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Serializer<Integer> INT = new Serializer<>();
    public static final Serializer<Boolean> BOOLEAN = new Serializer<>();

    public static final class Serializer<T> {
    }

    private EntityDataSerializers() {
    }
}

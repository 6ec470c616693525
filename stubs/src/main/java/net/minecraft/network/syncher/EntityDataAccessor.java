// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializers.Serializer<T> serializer) {
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}

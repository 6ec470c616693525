// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.item;

/** How an item is held when drawn. */
public enum ItemDisplayContext {
    THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND
}

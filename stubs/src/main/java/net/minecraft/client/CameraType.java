// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK
}

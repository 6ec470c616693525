// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean instabuild;
    public boolean mayBuild = true;
}

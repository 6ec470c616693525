// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.level.block;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }
}

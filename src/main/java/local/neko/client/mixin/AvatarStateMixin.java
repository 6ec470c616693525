/*
 * Adds holding data to each avatar render state: the renderer writes it while extracting state,
 * and the humanoid model reads it back through the HoldingAvatar interface when posing.
 */
package local.neko.client.mixin;

import local.neko.client.HoldingAvatar;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Stores whether a player holds another, and by how much, on their render state.
 */
@Mixin(AvatarRenderState.class)
abstract class AvatarStateMixin implements HoldingAvatar {

    @Unique
    private boolean neko$holding;

    @Unique
    private float neko$phase;

    @Unique
    private float neko$amount;

    @Override
    public boolean nekoHolding() {
        return neko$holding;
    }

    @Override
    public void nekoHolding(boolean holding) {
        neko$holding = holding;
    }

    @Override
    public float nekoPhase() {
        return neko$phase;
    }

    @Override
    public float nekoAmount() {
        return neko$amount;
    }

    /**
     * Both values are set together each frame, with zero passed for a player who is not holding,
     * so swing values from an earlier frame never linger.
     */
    @Override
    public void nekoMotion(float phase, float amount) {
        neko$phase = phase;
        neko$amount = amount;
    }
}

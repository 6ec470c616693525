// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /** Each level cuts incoming damage by a fifth. */
    public static final Holder<MobEffect> RESISTANCE = Holder.direct(new MobEffect("resistance"));

    private MobEffects() {
    }
}

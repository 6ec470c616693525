// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.of("bypasses_invulnerability");

    private DamageTypeTags() {
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(DamageType type, Entity causingEntity) {
    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(type);
    }

    public Entity getEntity() {
        return causingEntity;
    }
}

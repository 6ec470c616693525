// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = attribute("max_health", 20);
    public static final Holder<Attribute> MOVEMENT_SPEED = attribute("movement_speed", 0.7);
    public static final Holder<Attribute> FOLLOW_RANGE = attribute("follow_range", 32);
    public static final Holder<Attribute> ATTACK_DAMAGE = attribute("attack_damage", 2);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = attribute("attack_knockback", 0);
    public static final Holder<Attribute> ARMOR = attribute("armor", 0);

    /**
     * No minimum or maximum is kept, unlike the game's ranged attributes.
     */
    private static Holder<Attribute> attribute(String name, double defaultValue) {
        return Holder.direct(new Attribute(name, defaultValue));
    }

    private Attributes() {
    }
}

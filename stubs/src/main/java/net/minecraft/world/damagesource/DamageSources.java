// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final DamageType GENERIC = new DamageType("generic");
    public static final DamageType MOB_ATTACK = new DamageType("mob");
    public static final DamageType PLAYER_ATTACK = new DamageType("player");
    public static final DamageType GENERIC_KILL = new DamageType("genericKill");

    static {
        // Only GENERIC_KILL joins the tag here; the game's tag holds more types, such as
        // out-of-world damage.
        DamageTypeTags.BYPASSES_INVULNERABILITY.add(GENERIC_KILL);
    }

    public DamageSource generic() {
        return new DamageSource(GENERIC, null);
    }

    public DamageSource genericKill() {
        return new DamageSource(GENERIC_KILL, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player);
    }
}

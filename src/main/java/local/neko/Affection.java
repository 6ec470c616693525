/*
 * Tracks an affection point total held between 0 and MAX_POINTS, from which a level (total / 100)
 * and a bag slot count are derived. Points come from pats, which are gated by a cooldown, and from
 * one point per HOLD_TICKS ticks of holding. apply turns the current level into attack and health
 * bonuses. save and load persist the total, the hold counter and the cooldown, clamping each value
 * on load.
 */
package local.neko;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class Affection {
    public static final int MAX_LEVEL = 50;
    public static final int POINTS_PER_LEVEL = 100;
    public static final int MAX_POINTS = MAX_LEVEL * POINTS_PER_LEVEL;
    public static final int PAT_POINTS = 5;
    public static final int HOLD_TICKS = 200;
    private static final Identifier ATTACK = Identifier.fromNamespaceAndPath("nekohelper", "affection_attack");
    private static final Identifier HEALTH = Identifier.fromNamespaceAndPath("nekohelper", "affection_health");
    private int total;
    private int heldTicks;
    private int patCooldown;

    public int total() {
        return total;
    }

    public int level() {
        return total / POINTS_PER_LEVEL;
    }

    public int progress() {
        return total % POINTS_PER_LEVEL;
    }

    public static int slots(int level) {
        // Base 9 plus 2 per full ten levels: level 25 gives 25/10 = 2, so 13 slots; level 50 gives
        // 19, equal to AffectionBag.MAX_SIZE.
        return 9 + Math.clamp(level, 0, MAX_LEVEL) / 10 * 2;
    }

    public int slots() {
        return slots(level());
    }

    public void restore(int value) {
        total = Math.clamp(value, 0, MAX_POINTS);
    }

    private void add(int amount) {
        restore(total + amount);
    }

    public boolean pat() {
        // Returns false with no state change while cooling down or at the cap, so callers can tell
        // whether the pat counted.
        if (patCooldown > 0 || total == MAX_POINTS) return false;
        patCooldown = HeadPat.COOLDOWN;
        add(PAT_POINTS);
        return true;
    }

    public void tick(boolean holding) {
        // The cooldown runs down every tick, whether or not the helper is held.
        if (patCooldown > 0) patCooldown--;
        // heldTicks is kept rather than reset when holding stops, so partial progress carries into
        // the next hold.
        if (!holding || total == MAX_POINTS) return;
        heldTicks++;
        if (heldTicks >= HOLD_TICKS) {
            heldTicks = 0;
            add(1);
        }
    }

    public void apply(AttributeMap attributes) {
        // Fixed ids make addOrReplace overwrite the earlier bonus instead of stacking. Level 25
        // gives +5.0 attack and (25/2 = 12) * 0.2 = 2.4 health.
        attributes.getInstance(Attributes.ATTACK_DAMAGE).addOrReplacePermanentModifier(new AttributeModifier(ATTACK, level() * 0.2, AttributeModifier.Operation.ADD_VALUE));
        attributes.getInstance(Attributes.MAX_HEALTH).addOrReplacePermanentModifier(new AttributeModifier(HEALTH, (level() / 2) * 0.2, AttributeModifier.Operation.ADD_VALUE));
    }

    public void save(ValueOutput output) {
        output.putInt("NekoAffection", total);
        output.putInt("NekoAffectionHeldTicks", heldTicks);
        output.putInt("NekoAffectionPatCooldown", patCooldown);
    }

    public void load(ValueInput input) {
        restore(input.getIntOr("NekoAffection", 0));
        // Capped at HOLD_TICKS - 1, so the first held tick after loading adds at most one point.
        heldTicks = Math.clamp(input.getIntOr("NekoAffectionHeldTicks", 0), 0, HOLD_TICKS - 1);
        patCooldown = Math.clamp(input.getIntOr("NekoAffectionPatCooldown", 0), 0, HeadPat.COOLDOWN);
    }
}

// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    /** Whether beds may be slept in here or explode. */
    public static final EnvironmentAttribute<BedRule> BED_RULE = new EnvironmentAttribute<>("bed_rule", new BedRule(false));

    public record EnvironmentAttribute<T>(String name, T defaultValue) {
    }

    public record BedRule(boolean explodes) {
    }

    private EnvironmentAttributes() {
    }
}

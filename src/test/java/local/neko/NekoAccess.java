package local.neko;

/** For tests outside local.neko: a tamed neko in a TestWorld, and its package-private combat frame. */
public final class NekoAccess {
    public static NekoEntity tamed() {
        var world = new TestWorld();
        return world.tamed(world.player("Owner", 0, 0), 2, 0);
    }

    public static void combatFrame(NekoEntity neko, int group, int step) {
        neko.setCombatFrame(group, step);
    }
}

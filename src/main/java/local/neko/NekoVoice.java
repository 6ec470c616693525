/*
 * Rate-limits voice lines by tick count. tick counts both timers down and reports when an idle
 * line may play, and start plays a line only after the GAP cooldown has run out, then resets both
 * timers.
 */
package local.neko;

final class NekoVoice {
    static final int GAP = 60;
    static final int IDLE_INTERVAL = 400;
    private int cooldown;
    private int idleDelay;

    NekoVoice(int idleDelay) {
        this.idleDelay = idleDelay;
    }

    boolean tick(boolean idle) {
        if (cooldown > 0) cooldown--;
        if (idleDelay > 0) idleDelay--;
        return idle && cooldown == 0 && idleDelay == 0;
    }

    boolean start(int idleDelay) {
        if (cooldown > 0) return false;
        cooldown = GAP;
        this.idleDelay = idleDelay;
        return true;
    }
}

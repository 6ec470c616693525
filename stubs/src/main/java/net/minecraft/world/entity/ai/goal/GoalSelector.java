// Stand-in for the game (not the real game): only what the mod calls, in plain form.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs goals by priority: a goal starts when it can be used and each of its flags is free or held
 * by a running goal of a higher number that may be interrupted.
 */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    private void stop(Entry entry) {
        entry.running = false;
        locks.values().removeIf(holder -> holder == entry);
        entry.goal.stop();
    }

    private boolean free(Entry entry) {
        for (var flag : entry.goal.getFlags()) {
            var holder = locks.get(flag);
            if (holder != null && holder != entry && (holder.priority <= entry.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    public void tick() {
        ticks++;
        for (var entry : goals) if (entry.running && (!entry.goal.canContinueToUse() || !free(entry))) stop(entry);
        for (var entry : goals) {
            if (entry.running || !free(entry) || !entry.goal.canUse()) continue;
            for (var flag : entry.goal.getFlags()) {
                var holder = locks.get(flag);
                if (holder != null && holder.running) stop(holder);
                locks.put(flag, entry);
            }
            entry.running = true;
            entry.goal.start();
        }
        for (var entry : List.copyOf(goals))
            if (entry.running && (entry.goal.requiresUpdateEveryTick() || ticks % 2 == 0)) entry.goal.tick();
    }
}

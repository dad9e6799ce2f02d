// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: a mob's goals, run in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.Map;
import java.util.TreeMap;
import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private final Map<Integer, List<Goal>> goals = new TreeMap<>();

    public void addGoal(int priority, Goal goal) {
        goals.computeIfAbsent(priority, k -> new ArrayList<>()).add(goal);
    }

    public void tick() {
        goals.values().forEach(list -> list.forEach(Goal::tick));
    }
}

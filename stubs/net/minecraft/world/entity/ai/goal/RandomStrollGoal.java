// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal: wanders; the stand-in level has no movement, so it does nothing.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {}
}

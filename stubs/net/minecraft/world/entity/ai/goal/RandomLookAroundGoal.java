// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomLookAroundGoal: looks around; the stand-in level has no movement, so it does nothing.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {}
}

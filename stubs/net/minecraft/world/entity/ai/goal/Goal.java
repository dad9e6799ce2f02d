// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal: one piece of a mob's behaviour, run each tick.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public void tick() {}
}

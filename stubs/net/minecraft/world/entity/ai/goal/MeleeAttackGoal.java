// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal: attacks its target in reach; the stand-in level has no movement, so it does nothing.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {}
}

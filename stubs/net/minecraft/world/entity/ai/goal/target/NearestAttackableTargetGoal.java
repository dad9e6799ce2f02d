// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: targets the nearest entity of a kind that the mob may attack.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;

    /**
     * mustSee is ignored here, unlike Minecraft, which then requires line of sight to the target.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public void tick() {
        if (mob.getTarget() != null) return;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        LivingEntity nearest = null;
        for (Entity entity : mob.level().getEntities()) {
            if (targetType.isInstance(entity) && mob.distanceToSqr(entity) <= range * range
                    && mob.canAttack((LivingEntity) entity)
                    && (nearest == null || mob.distanceToSqr(entity) < mob.distanceToSqr(nearest))) {
                nearest = (LivingEntity) entity;
            }
        }
        if (nearest != null) mob.setTarget(nearest);
    }
}

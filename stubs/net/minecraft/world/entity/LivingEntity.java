// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health from its type's attributes, hurt and death.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    public float yHeadRot;
    public float yBodyRot;
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public double getAttributeValue(Attribute attribute) {
        return getType().getAttributes().getValue(attribute);
    }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        // Damage comes straight off health here, with no armour reduction or invulnerability time
        // as in Minecraft.
        health -= amount;
        playSound(getHurtSound(source), 1.0F, 1.0F);
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        playSound(getDeathSound(), 1.0F, 1.0F);
        discard();
    }

    public void aiStep() {}

    public boolean canAttack(LivingEntity target) {
        return target != this && target.isAlive();
    }

    protected SoundEvent getHurtSound(DamageSource source) { return null; }

    protected SoundEvent getDeathSound() { return null; }
}

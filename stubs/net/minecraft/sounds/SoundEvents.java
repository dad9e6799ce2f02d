// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent VILLAGER_AMBIENT = of("entity.villager.ambient");
    public static final SoundEvent VILLAGER_HURT = of("entity.villager.hurt");
    public static final SoundEvent VILLAGER_DEATH = of("entity.villager.death");
    public static final SoundEvent PILLAGER_AMBIENT = of("entity.pillager.ambient");
    public static final SoundEvent PILLAGER_HURT = of("entity.pillager.hurt");
    public static final SoundEvent PILLAGER_DEATH = of("entity.pillager.death");

    /**
     * Makes the event without registering it, unlike Minecraft, which registers each sound.
     */
    private static SoundEvent of(String id) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(id));
    }
}

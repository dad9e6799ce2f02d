/*
 * Declares the guildmaster entity type on the main mod's shared entity register, under the id
 * guildmaster. It is a creature-category mob built through GuildmasterEntity's constructor, with a
 * hitbox 0.6 blocks wide and 1.95 tall.
 */
package fenrivan.adventurers_guild.init;

import java.util.function.Supplier;

import fenrivan.adventurers_guild.Adventurers_Guild;
import fenrivan.adventurers_guild.entity.GuildmasterEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class ModEntities {
    public static final Supplier<EntityType<GuildmasterEntity>> GUILDMASTER =
            Adventurers_Guild.ENTITIES.register("guildmaster",
                    () -> EntityType.Builder.of(GuildmasterEntity::new, MobCategory.CREATURE)
                            .sized(0.6F, 1.95F)
                            .build("guildmaster"));

    public static void register() {
        // Регистрация происходит через обращение к GUILDMASTER выше
    }
}

/*
 * Mod-bus registration for the guildmaster entity type. It attaches the attribute set from
 * GuildmasterEntity.createAttributes and registers how natural spawns are placed.
 */
package fenrivan.adventurers_guild.event;

import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.init.ModEntities;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

@EventBusSubscriber(modid = "advguild", bus = EventBusSubscriber.Bus.MOD)
public class ModBusEvents {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The attribute map built here is registered for the guildmaster type, and each
        // guildmaster takes its base attribute values from it.
        event.put(ModEntities.GUILDMASTER.get(), GuildmasterEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Spawns are placed on the ground at the MOTION_BLOCKING_NO_LEAVES heightmap and checked
        // with the standard mob rules. REPLACE overrides any placement already registered for this
        // type.
        event.register(
                ModEntities.GUILDMASTER.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }
}

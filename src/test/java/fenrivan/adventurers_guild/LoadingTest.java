/*
 * Checks that the running game from GameFixture holds the mod's registrations: the guildmaster
 * entity with its health, spawn rule, spawn egg, renderer and quest-log key, three network
 * payloads each way, the creative tab, and a guild hall in each village house pool. It also checks
 * that the six default quest files exist and load, and that a malformed quest file is skipped
 * without stopping the others.
 */
package fenrivan.adventurers_guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.init.ModEntities;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/**
 * GameFixture provides the running client as mc, the server and spawnGuildmaster, which these
 * tests use directly.
 */
class LoadingTest extends GameFixture {
    /**
     * Relative to the working directory: the default quest files are expected here and the tests
     * write their extra files into it.
     */
    private static final Path QUESTS = Path.of("config", "adventurers_guild", "quests");

    @Test
    void modLoadsItsRegistrationsAndDefaultQuests() throws Exception {
        assertEquals(50.0, ModEntities.GUILDMASTER.get().getAttributes().getValue(Attributes.MAX_HEALTH));
        assertEquals(ResourceLocation.parse("advguild:guildmaster"), BuiltInRegistries.ENTITY_TYPE.getKey(ModEntities.GUILDMASTER.get()));
        assertTrue(SpawnPlacements.PREDICATES.containsKey(ModEntities.GUILDMASTER.get()));
        assertTrue(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse("advguild:guildmaster_spawn_egg")).isPresent());
        // Three payload types are registered for each direction, with TurnInQuestPayload among
        // those sent to the server.
        assertEquals(3, PayloadRegistrar.TO_CLIENT.size());
        assertEquals(3, PayloadRegistrar.TO_SERVER.size());
        assertNotNull(EntityRenderers.create(ModEntities.GUILDMASTER.get()));
        assertTrue(mc.options.keyMappings.stream().anyMatch(k -> k.getName().equals("key.advguild.quest_log")));
        // The quest ids checked next do not match these file names, so a quest's id comes from the
        // id field in its JSON, not from the file name.
        for (String file : List.of("quest_gather", "quest_kill", "quest_break", "quest_gather_kill", "quest_kill_break", "quest_all")) {
            assertTrue(Files.exists(QUESTS.resolve(file + ".json")), file);
        }
        // Sorted so the check does not depend on the order in which quests are loaded.
        assertEquals(List.of("cave_clearing", "frontline_supplies", "guildmaster_trial", "herbalist_request", "mine_expansion", "monster_hunter"),
                QuestManager.getLoadedQuests().stream().map(Quest::id).sorted().toList());
    }

    @Test
    void brokenQuestFileIsSkippedWhileTheOthersLoad() throws Exception {
        Path broken = QUESTS.resolve("broken.json");
        // The objectives array is never closed, so this is not valid JSON.
        Files.writeString(broken, "{\"id\": \"broken\", \"objectives\": [");
        try {
            QuestManager.loadQuests();
            // Six means all the default quests loaded and the broken file added nothing.
            assertEquals(6, QuestManager.getLoadedQuests().size());
        } finally {
            // Deleting and reloading in finally keeps the broken file out of later tests even when
            // an assertion above fails.
            Files.delete(broken);
            QuestManager.loadQuests();
        }
    }

    @Test
    void creativeTabSpawnEggSpawnsANamedGuildmaster() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("advguild:guild_tab"));
        assertEquals("Гильдия Авантюристов", tab.getDisplayName().getString());
        assertEquals("advguild:guildmaster_spawn_egg", tab.getDisplayItems().get(0).toString());
        GuildmasterEntity guildmaster = spawnGuildmaster();
        assertTrue(guildmaster.hasCustomName());
        assertTrue(List.of("Kevin", "Гром", "Копатель", "Капитан", "Следопыт", "Мастер").contains(guildmaster.getName().getString()));
    }

    @Test
    void guildHallIsAddedToEveryVillageHousePool() {
        for (String biome : MinecraftServer.VILLAGE_BIOMES) {
            StructureTemplatePool pool = server.registryAccess().registry(Registries.TEMPLATE_POOL).orElseThrow().get(MinecraftServer.poolId(biome));
            // Each house pool must hold 102 entries with the mod's hall in it, and the hall prints
            // with weight 100.
            assertEquals(102, pool.size(), biome);
            assertTrue(pool.toString().contains("advguild:guild_hall_" + biome + " x100"), pool.toString());
        }
    }
}

/*
 * Server-side game-bus handlers for the guild mod. They register two operator commands and, before
 * the server starts, add guild hall pieces to the vanilla village house pools by reflection. They
 * also load quest data on login and save it on logout. Player ticks, mob kills and block breaks
 * are fed into QuestManager, and the changed state is then sent to the affected client through
 * NetworkHandler. QuestManager holds per-player state keyed by UUID: login loads it, and logout
 * saves it and then drops it from memory.
 */
package fenrivan.adventurers_guild.event;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import fenrivan.adventurers_guild.Adventurers_Guild;
import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.init.ModEntities;
import fenrivan.adventurers_guild.network.NetworkHandler;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "advguild", bus = EventBusSubscriber.Bus.GAME)
public class CommonEvents {

    // ==================== КОМАНДЫ ====================
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Requires permission level 2 and spawns a guildmaster in the caller's level, at the block
        // containing the caller's position, with the COMMAND spawn type. Returning 1 reports one
        // success to Brigadier.
        dispatcher.register(Commands.literal("spawnguild")
                .requires(source -> source.hasPermission(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    ModEntities.GUILDMASTER.get().spawn(source.getLevel(), BlockPos.containing(source.getPosition()), MobSpawnType.COMMAND);
                    source.sendSuccess(() -> Component.literal("§aГильдия авантюристов заспавнена!"), true);
                    return 1;
                })
        );

        // With a player argument, that player's quests are cleared. Without one, the caller's own
        // quests are cleared, and getPlayerOrException makes the command fail for non-player
        // sources such as the console.
        dispatcher.register(Commands.literal("clearquests")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> {
                            ServerPlayer target = EntityArgument.getPlayer(context, "player");
                            UUID playerId = target.getUUID();
                            QuestManager.clearAllPlayerQuests(playerId);
                            // Syncing after the clear lets the target's HUD drop the removed
                            // quests.
                            NetworkHandler.syncActiveQuestsToClient(target);
                            context.getSource().sendSuccess(() ->
                                    Component.literal("§aВсе квесты игрока §e" + target.getName().getString() + " §aочищены!"), true);
                            return 1;
                        }))
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    UUID playerId = player.getUUID();
                    QuestManager.clearAllPlayerQuests(playerId);
                    NetworkHandler.syncActiveQuestsToClient(player);
                    context.getSource().sendSuccess(() ->
                            Component.literal("§aВаши квесты очищены!"), true);
                    return 1;
                })
        );
    }

    // ==================== ИНЖЕКЦИЯ В ДЕРЕВНЮ ====================
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // orElseThrow aborts startup if the template pool registry is absent.
        Registry<StructureTemplatePool> templatePools = event.getServer().registryAccess()
                .registry(Registries.TEMPLATE_POOL)
                .orElseThrow();

        // A shared empty processor list places each guild hall piece without any block processors.
        Holder<StructureProcessorList> emptyProcessor = Holder.direct(new StructureProcessorList(List.of()));
        Adventurers_Guild.LOGGER.info("Injecting guild hall into village template pools...");

        // Each village type maps to a pool and a piece id. For example, "plains" gives pool
        // minecraft:village/plains/houses and piece advguild:guild_hall_plains.
        for (String biome : List.of("plains", "desert", "savanna", "snowy", "taiga")) {
            ResourceLocation poolKey = ResourceLocation.parse("minecraft:village/" + biome + "/houses");
            addBuildingToPool(templatePools, poolKey, "advguild:guild_hall_" + biome, 100, emptyProcessor);
        }
    }

    /**
     * Appends one element to a template pool by writing two private fields. rawTemplates keeps
     * (element, weight) pairs, while templates keeps the element repeated weight times. A missing
     * pool logs a warning and leaves nothing changed. If the second field fails after the first
     * was written, the pair list keeps the new entry but the expanded list does not.
     */
    private static void addBuildingToPool(Registry<StructureTemplatePool> pools, ResourceLocation poolLocation,
                                          String structureId, int weight, Holder<StructureProcessorList> processors) {
        StructureTemplatePool pool = pools.get(poolLocation);
        if (pool == null) {
            Adventurers_Guild.LOGGER.warn("Could not find pool: {}", poolLocation);
            return;
        }

        // A legacy single-piece element with RIGID projection is placed at its template's own
        // heights instead of following the terrain.
        StructurePoolElement element = StructurePoolElement.legacy(structureId, processors)
                .apply(StructureTemplatePool.Projection.RIGID);

        try {
            Field rawTemplatesField = StructureTemplatePool.class.getDeclaredField("rawTemplates");
            rawTemplatesField.setAccessible(true);
            // The stored pair list is copied into a mutable ArrayList, extended and written back,
            // so the add does not depend on the stored list accepting changes.
            List<Pair<StructurePoolElement, Integer>> rawTemplates =
                    new ArrayList<>((List<Pair<StructurePoolElement, Integer>>) rawTemplatesField.get(pool));
            rawTemplates.add(Pair.of(element, weight));
            rawTemplatesField.set(pool, rawTemplates);

            Field templatesField = StructureTemplatePool.class.getDeclaredField("templates");
            templatesField.setAccessible(true);
            // Unlike the pair list, this list is added to in place, so the step relies on it
            // accepting additions.
            List<StructurePoolElement> templates = (List<StructurePoolElement>) templatesField.get(pool);
            // With weight 100 the element is appended 100 times. Its chance of being picked is its
            // share of all entries, so a pool of 200 entries gives it 100 of 300.
            for (int i = 0; i < weight; i++) {
                templates.add(element);
            }

            Adventurers_Guild.LOGGER.info("Added {} to pool {} with weight {}", structureId, poolLocation, weight);
        } catch (Exception e) {
            Adventurers_Guild.LOGGER.error("Failed to add building to pool {}", poolLocation, e);
        }
    }

    // ==================== ИГРОВЫЕ СОБЫТИЯ ====================
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Only server players load quest data; other player entities are skipped.
            QuestManager.loadPlayerData(serverPlayer.getUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            UUID playerId = serverPlayer.getUUID();
            // Saving must come before clearing. In the reverse order the in-memory quests would be
            // gone before they were written.
            QuestManager.savePlayerData(playerId);
            QuestManager.clearPlayerData(playerId);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;

        // Objective and deadline checks run only when tickCount is a multiple of 20. For example,
        // tick 40 runs the checks and tick 41 returns, so they run about once a second at 20 ticks
        // per second.
        if (serverPlayer.tickCount % 20 != 0) return;

        QuestManager.checkAllObjectives(serverPlayer);
        QuestManager.checkDeadlines(serverPlayer);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Client-side deaths are ignored, so quest state only changes on the server.
        if (entity.level().isClientSide()) return;

        if (entity instanceof GuildmasterEntity guildmaster) {
            // Returns the UUIDs of players whose quests were cancelled along with this
            // guildmaster.
            List<UUID> affectedPlayers = QuestManager.cancelQuestsForNpc(guildmaster.getUUID());
            // The notice goes to every player in this level, not only the affected ones.
            for (Player p : entity.level().players()) {
                p.sendSystemMessage(Component.literal("§cГильдмастер погиб! Активные квесты отменены."));
            }
            // Синхронизируем клиентам — иначе HUD показывает мёртвые квесты
            for (UUID uuid : affectedPlayers) {
                // Affected players who are not found in this level give null here and receive no
                // sync.
                Player ap = entity.level().getPlayerByUUID(uuid);
                if (ap instanceof ServerPlayer sp) {
                    NetworkHandler.syncActiveQuestsToClient(sp);
                }
            }
        }

        // A guildmaster's death never counts as a kill toward quests.
        if (!(entity instanceof GuildmasterEntity)) {
            // getEntity is the entity credited with the damage, such as the shooter rather than
            // the arrow. Deaths with no player behind them count for nothing.
            Entity source = event.getSource().getEntity();
            if (source instanceof ServerPlayer player) {
                // The registry key becomes a string id such as "minecraft:zombie", which is what
                // QuestManager matches kill objectives against.
                String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
                QuestManager.onMobKill(player, mobId);
                // Every kill by a player triggers a sync, whether or not any quest progressed.
                NetworkHandler.syncActiveQuestsToClient(player);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Client-side breaks are ignored so that progress is counted once, on the server.
        if (event.getLevel().isClientSide()) return;
        Player player = event.getPlayer();
        if (player instanceof ServerPlayer serverPlayer) {
            BlockState state = event.getState();
            // The block's registry key becomes an id string such as "minecraft:stone".
            String blockId = state.getBlock().builtInRegistryHolder().key().location().toString();
            QuestManager.onBlockBreak(serverPlayer, blockId);
            // Every break by a server player triggers a sync, whether or not any quest progressed.
            NetworkHandler.syncActiveQuestsToClient(serverPlayer);
        }
    }

}

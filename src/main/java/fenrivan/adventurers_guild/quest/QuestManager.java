/*
 * Keeps the quest catalogue and every player's quest state in static in-memory maps, and moves
 * that state to and from JSON files under config/adventurers_guild. loadQuests writes six default
 * quest definitions where their files are missing, then parses each .json file in the quests
 * folder into the shared catalogue. The offer, daily-pick and lookup methods all read that
 * catalogue. For each player UUID it stores accepted quests, objective counters, cooldown end
 * times and daily picks per NPC name. Kill and break events raise counters, checkAllObjectives
 * marks finished quests COMPLETED, and turn-in, abandonment, NPC death or deadline expiry removes
 * a quest with its counters. loadPlayerData has to run before a player's state is used, and
 * savePlayerData before clearPlayerData drops it from memory.
 */
package fenrivan.adventurers_guild.quest;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import fenrivan.adventurers_guild.Adventurers_Guild;
import fenrivan.adventurers_guild.network.NetworkHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Every member is static, so the whole game shares one catalogue and one set of player maps, and
 * any side that calls these methods works on the same collections.
 */
public class QuestManager {
    /**
     * Pretty printing applies to both the generated default quest files and the player data files,
     * so both come out as indented multi-line JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Filled only by loadQuests. Its order follows File.listFiles, which promises no particular
     * order, so the daily shuffle and offer lists start from whatever order the file system gave.
     */
    private static final List<Quest> LOADED_QUESTS = new ArrayList<>();

    /**
     * A player's list may hold the same quest id more than once when the copies came from
     * different NPC UUIDs, because acceptQuest only rejects a repeat of id plus NPC UUID.
     */
    private static final Map<UUID, List<ActiveQuest>> PLAYER_QUESTS = new HashMap<>();
    /**
     * Entries are only overwritten by setInteractingNpc. clearPlayerData leaves this map
     * untouched.
     */
    private static final Map<UUID, UUID> PLAYER_INTERACTING_NPC = new HashMap<>();
    /**
     * Keys have the form "questId:npcUuid:target" and hold kill and break counts only. Gather
     * objectives are never stored here because they are read from the live inventory.
     */
    private static final Map<UUID, Map<String, Integer>> PLAYER_PROGRESS = new HashMap<>();
    /**
     * Keys come from cooldownKey ("questId:lowercased npc name"). Values are wall-clock end times
     * in epoch milliseconds.
     */
    private static final Map<UUID, Map<String, Long>> PLAYER_COOLDOWNS = new HashMap<>();
    /**
     * Nesting is player UUID, then NPC name, then the day number from getMinecraftDayNumber, then
     * the quests picked for that day. getDailyQuestsForNpc prunes each NPC map to the current and
     * previous day.
     */
    private static final Map<UUID, Map<String, Map<Long, List<Quest>>>> PLAYER_DAILY_QUESTS = new HashMap<>();

    // ===== ЗАГРУЗКА КВЕСТОВ =====

    public static void loadQuests() {
        // Clearing first makes a second call replace the catalogue instead of appending a
        // duplicate of every quest.
        LOADED_QUESTS.clear();
        // A relative path, so it resolves against the working directory of the running process.
        Path questsDir = Paths.get("config", "adventurers_guild", "quests");
        try {
            // Both branches call createDefaultQuestFiles, and only the directory creation differs.
            // A deleted default file therefore comes back on the next load, while an edited one is
            // kept because createQuestFile skips files that exist.
            if (!Files.exists(questsDir)) {
                Files.createDirectories(questsDir);
                // createDefaultQuestFiles сама проверяет существование файлов
                createDefaultQuestFiles(questsDir);
            } else {
                // Просто вызываем createDefaultQuestFiles — она сама разберётся
                createDefaultQuestFiles(questsDir);
            }
            File dir = questsDir.toFile();
            // listFiles returns null when the path is not a readable directory, which is why the
            // null check follows.
            File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
            if (files != null) {
                for (File file : files) {
                    // The try sits inside the loop, so a malformed file is logged and skipped and
                    // the remaining files still load.
                    try (FileReader reader = new FileReader(file)) {
                        Quest quest = GSON.fromJson(reader, Quest.class);
                        // An empty file makes Gson return null, and a file without an id is
                        // dropped too; neither case is logged. Quests with duplicate ids are both
                        // added, and getQuestById then returns whichever came first.
                        if (quest != null && quest.id() != null) {
                            LOADED_QUESTS.add(quest);
                            Adventurers_Guild.LOGGER.info("Successfully loaded quest: {}", quest.id());
                        }
                    } catch (Exception e) {
                        Adventurers_Guild.LOGGER.error("Failed to load quest file: {}", file.getName(), e);
                    }
                }
            }
        } catch (IOException e) {
            // Only directory creation or default-file setup failures can reach this catch, because
            // per-file read errors are caught inside the loop.
            Adventurers_Guild.LOGGER.error("Failed to initialize quests directory!", e);
        }
    }

    // ===== СОЗДАНИЕ ДЕФОЛТНЫХ КВЕСТОВ =====

    private static void createDefaultQuestFiles(Path questsDir) {
        // Each call passes id, title, description, cooldown (setCooldown reads it as seconds, so
        // 86400 is 24 hours), the deadline value, objective rows and reward rows. ActiveQuest
        // interprets the deadline value.
        createQuestFile(questsDir, "quest_gather.json", buildQuest(
            "herbalist_request",
            "Запрос травника",
            "Аптекарь ищет целебные травы для своих зелий. Принеси ему нужное количество, и он щедро отблагодарит.",
            86400, 600,
            new Object[][]{{"gather", "minecraft:wheat", "20"}, {"gather", "minecraft:sugar_cane", "10"}},
            new Object[][]{{"item", "minecraft:emerald", "8"}, {"item", "minecraft:golden_apple", "2"}},
            "Отлично! Этого хватит надолго! Вот ваша награда, друг мой."));

        createQuestFile(questsDir, "quest_kill.json", buildQuest(
            "monster_hunter",
            "Охотник на чудовищ",
            "Орды нежити заполонили окрестности. Скальпы мертвецов — лучшее доказательство вашей доблести. Принесите мне головы!",
            86400, 1200,
            new Object[][]{{"kill", "minecraft:zombie", "10"}, {"kill", "minecraft:skeleton", "8"}},
            new Object[][]{{"item", "minecraft:diamond_sword", "1"}},
            "Вы — настоящий воин! Это клинок достоин героя."));

        createQuestFile(questsDir, "quest_break.json", buildQuest(
            "mine_expansion",
            "Расширение шахты",
            "Наша шахта нуждается в стройматериале. Добудь камень и глубинный сланец, чтобы рабочие могли продолжать.",
            86400, 900,
            new Object[][]{{"break", "minecraft:stone", "30"}, {"break", "minecraft:deepslate", "15"}},
            new Object[][]{{"item", "minecraft:iron_pickaxe", "2"}, {"item", "minecraft:torch", "32"}},
            "Хватит материалов! Рабочие смогут вернуться к работе. Спасибо!"));

        createQuestFile(questsDir, "quest_gather_kill.json", buildQuest(
            "frontline_supplies",
            "Снабжение передовой",
            "Наши бойцы на передовой нуждаются в пище и оружии. Собери провизию и убей вражеских разведчиков, чтобы добыча была безопасна.",
            86400, 1800,
            new Object[][]{{"gather", "minecraft:cooked_beef", "16"}, {"kill", "minecraft:pillager", "5"}},
            new Object[][]{{"item", "minecraft:crossbow", "1"}, {"item", "minecraft:arrow", "32"}},
            "Бойцы снова сыты и вооружены. Вы спасли не одну жизнь."));

        createQuestFile(questsDir, "quest_kill_break.json", buildQuest(
            "cave_clearing",
            "Зачистка пещеры",
            "В заброшенной шахте завелись криперы и скелеты. Очисти пещеру от нежити и добудь руду, пока монстры не вернулись.",
            86400, 1200,
            new Object[][]{{"kill", "minecraft:creeper", "6"}, {"kill", "minecraft:skeleton", "6"}, {"break", "minecraft:iron_ore", "12"}},
            new Object[][]{{"item", "minecraft:iron_ingot", "16"}, {"item", "minecraft:ender_pearl", "2"}},
            "Пещера снова безопасна, а руда в ваших руках. Превосходная работа!"));

        createQuestFile(questsDir, "quest_all.json", buildQuest(
            "guildmaster_trial",
            "Испытание гильдмастера",
            "Ты хочешь доказать, что достоин звания лучшего авантюриста? Тогда пройди это испытание: собери ресурсы, убей врагов и сломай стены, которые встанут у тебя на пути!",
            86400, 3600,
            new Object[][]{{"gather", "minecraft:diamond", "3"}, {"kill", "minecraft:enderman", "3"}, {"kill", "minecraft:blaze", "4"}, {"break", "minecraft:crying_obsidian", "5"}},
            new Object[][]{{"item", "minecraft:netherite_ingot", "1"}, {"item", "minecraft:elytra", "1"}},
            "Невероятно... Ты прошёл все испытания! Я горжусь тобой. Добро пожаловать в ряды лучших авантюристов гильдии!"));
    }

    /**
     * Produces the JSON shape that Quest is parsed from. Each row must hold three Strings, and the
     * third must be numeric. A non-String cell throws ClassCastException and a non-numeric amount
     * throws NumberFormatException, both uncaught here.
     */
    private static JsonObject buildQuest(String id, String title, String description,
                                          int cooldown, int deadline,
                                          Object[][] objectives, Object[][] rewards,
                                          String turnInDialogue) {
        JsonObject root = new JsonObject();
        root.addProperty("id", id);
        root.addProperty("title", title);
        root.addProperty("description", description);
        root.addProperty("cooldown", cooldown);
        root.addProperty("deadline", deadline);
        root.addProperty("turnInDialogue", turnInDialogue);

        JsonArray objArr = new JsonArray();
        for (Object[] obj : objectives) {
            JsonObject o = new JsonObject();
            o.addProperty("type", (String) obj[0]);
            o.addProperty("target", (String) obj[1]);
            // For example, {"gather","minecraft:wheat","20"} becomes
            // {"type":"gather","target":"minecraft:wheat","amount":20}, with the amount stored as
            // a JSON number.
            o.addProperty("amount", Integer.parseInt((String) obj[2]));
            objArr.add(o);
        }
        root.add("objectives", objArr);

        JsonArray rewArr = new JsonArray();
        for (Object[] rew : rewards) {
            JsonObject r = new JsonObject();
            r.addProperty("type", (String) rew[0]);
            // Reward rows put their second cell under "item" rather than "target", unlike
            // objective rows.
            r.addProperty("item", (String) rew[1]);
            r.addProperty("amount", Integer.parseInt((String) rew[2]));
            rewArr.add(r);
        }
        root.add("rewards", rewArr);

        return root;
    }

    private static void createQuestFile(Path questsDir, String filename, JsonObject quest) {
        Path file = questsDir.resolve(filename);
        // An existing file is never overwritten, so hand edits to a default quest survive every
        // reload.
        if (Files.exists(file)) return;
        try (FileWriter writer = new FileWriter(file.toFile())) {
            GSON.toJson(quest, writer);
            Adventurers_Guild.LOGGER.info("Created quest file: {}", filename);
        } catch (IOException e) {
            // Write failures are logged instead of thrown, so loadQuests goes on to read whatever
            // files do exist.
            Adventurers_Guild.LOGGER.error("Failed to create quest file: {}", filename, e);
        }
    }

    // ===== УПРАВЛЕНИЕ КВЕСТАМИ ИГРОКОВ =====

    public static List<Quest> getLoadedQuests() {
        // Returns the live catalogue list rather than a copy, so a caller that modifies it changes
        // what every other method sees.
        return LOADED_QUESTS;
    }

    /**
     * Linear scan that returns the first match, or null when nothing matches, including when id is
     * null. quest.id() cannot be null here because loadQuests filters those quests out.
     */
    public static Quest getQuestById(String id) {
        for (Quest quest : LOADED_QUESTS) {
            if (quest.id().equals(id)) return quest;
        }
        return null;
    }

    public static void setInteractingNpc(UUID playerUuid, UUID npcUuid) {
        PLAYER_INTERACTING_NPC.put(playerUuid, npcUuid);
    }

    public static UUID getInteractingNpc(UUID playerUuid) {
        return PLAYER_INTERACTING_NPC.get(playerUuid);
    }

    /** "questId:npcNameLower" - llave unica de cooldown por NPC */
    private static String cooldownKey(String questId, String npcName) {
        // Lowercasing makes "Bob" and "bob" share one cooldown, and every NPC with a null name
        // shares the "unknown" slot. For example, ("monster_hunter", "Bob") gives
        // "monster_hunter:bob".
        return questId + ":" + (npcName != null ? npcName.toLowerCase() : "unknown");
    }

    private static boolean isOnCooldown(UUID playerUuid, String questId, String npcName) {
        Map<String, Long> cooldowns = PLAYER_COOLDOWNS.get(playerUuid);
        if (cooldowns == null) return false;
        Long endsAt = cooldowns.get(cooldownKey(questId, npcName));
        if (endsAt == null) return false;
        // Expired entries stay in the map. They simply stop counting once the clock passes the
        // stored end time.
        return System.currentTimeMillis() < endsAt;
    }

    public static long getCooldownRemainingMs(UUID playerUuid, String questId, String npcName) {
        Map<String, Long> cooldowns = PLAYER_COOLDOWNS.get(playerUuid);
        if (cooldowns == null) return 0;
        Long endsAt = cooldowns.get(cooldownKey(questId, npcName));
        if (endsAt == null) return 0;
        // Clamped at zero, so an end of 10000 ms checked at 12000 ms gives 0 rather than -2000.
        return Math.max(0, endsAt - System.currentTimeMillis());
    }

    private static void setCooldown(UUID playerUuid, String questId, String npcName, int cooldownSeconds) {
        // A cooldown of zero or less leaves no entry, so the quest can be offered again right
        // away.
        if (cooldownSeconds <= 0) return;
        // The 1000L multiplier forces long arithmetic. 86400 seconds fits in an int either way,
        // but something like 3,000,000 seconds would overflow int milliseconds.
        PLAYER_COOLDOWNS.computeIfAbsent(playerUuid, k -> new HashMap<>())
                .put(cooldownKey(questId, npcName), System.currentTimeMillis() + cooldownSeconds * 1000L);
    }

    /**
     * A quest is hidden when its cooldown for this NPC name is running, or when the player already
     * holds it from an NPC with the same name (case-insensitive), whatever its state. Matching is
     * by name, while isQuestActiveFromNpc matches by UUID.
     */
    public static List<Quest> getAvailableQuestsForNpc(Player player, String npcName) {
        List<ActiveQuest> active = getOrCreatePlayerQuests(player.getUUID());
        UUID uuid = player.getUUID();
        return LOADED_QUESTS.stream()
                .filter(q -> {
                    if (isOnCooldown(uuid, q.id(), npcName)) return false;
                    // Bloquear si ya tiene el mismo quest con el mismo NPC
                    boolean takenByThisNpc = active.stream()
                            .anyMatch(aq -> aq.quest().id().equals(q.id())
                                    && aq.npcName() != null
                                    && aq.npcName().equalsIgnoreCase(npcName));
                    return !takenByThisNpc;
                })
                .collect(Collectors.toList());
    }

    // ===== ЛОГИКА ЕЖЕДНЕВНОГО СБРОСА =====

    /** Получить номер дня Minecraft (считается от дня 0) */
    private static long getMinecraftDayNumber(long worldDayTime) {
        // Один день Minecraft = 24000 тиков
        return worldDayTime / 24000L;
    }

    /** Получить время сброса квестов (начало следующего дня Minecraft) */
    private static long getTicksUntilDailyReset(long worldDayTime) {
        // World time 30000 is 6000 ticks into its day, so 18000 ticks remain. At an exact day
        // boundary such as 24000 the result is a full 24000.
        long ticksInDay = worldDayTime % 24000L;
        return 24000L - ticksInDay; // Тики до следующего дня
    }

    /** Получить или создать ежедневные квесты для игрока и NPC */
    public static List<Quest> getDailyQuestsForNpc(UUID playerUuid, String npcName, long worldDayTime, int count) {
        // The first call of a day for a given player and NPC name fixes the selection. Later calls
        // that day return the same list even if count differs or the catalogue is reloaded.
        long dayNumber = getMinecraftDayNumber(worldDayTime);
        
        // Инициализируем структуру если нужно
        PLAYER_DAILY_QUESTS.computeIfAbsent(playerUuid, k -> new HashMap<>())
                           .computeIfAbsent(npcName, k -> new HashMap<>());
        
        Map<Long, List<Quest>> dailyMap = PLAYER_DAILY_QUESTS.get(playerUuid).get(npcName);
        
        // Если квесты на сегодня ещё не сгенерированы
        if (!dailyMap.containsKey(dayNumber)) {
            // Shuffles a copy so the catalogue's own order is left alone.
            List<Quest> pool = new ArrayList<>(LOADED_QUESTS);
            Collections.shuffle(pool);
            // A count larger than the catalogue yields every quest. A negative count makes
            // Stream.limit throw IllegalArgumentException.
            List<Quest> selected = pool.stream()
                                       .limit(count)
                                       .collect(Collectors.toList());
            dailyMap.put(dayNumber, selected);
            
            Adventurers_Guild.LOGGER.info("Generated daily quests for player {} NPC {}: {}",
                playerUuid, npcName,
                selected.stream().map(Quest::id).collect(Collectors.joining(", ")));
        }
        
        // Очищаем старые дни (оставляем только текущий и предыдущий)
        dailyMap.keySet().removeIf(k -> k < dayNumber - 1);
        
        // Returns the stored list itself, not a copy.
        return dailyMap.get(dayNumber);
    }

    /** Тики до сброса ежедневных квестов */
    public static long getDailyResetTicks(long worldDayTime) {
        return getTicksUntilDailyReset(worldDayTime);
    }

    /** Получить случайные доступные квесты для NPC (ежедневные) */
    public static List<Quest> getRandomAvailableQuests(Player player, int count, String npcName, long worldDayTime) {
        UUID playerUuid = player.getUUID();
        // Filters the day's picks against the offer rules while keeping the shuffled order. Picks
        // that are on cooldown or already taken are removed without replacement, so the result can
        // be shorter than count.
        List<Quest> daily = getDailyQuestsForNpc(playerUuid, npcName, worldDayTime, count);
        
        // Фильтруем по доступности
        List<Quest> available = getAvailableQuestsForNpc(player, npcName);
        List<Quest> result = new ArrayList<>();
        for (Quest q : daily) {
            // The check relies on Quest.equals, because daily lists read back from disk are
            // separate objects from the catalogue entries.
            if (available.contains(q)) {
                result.add(q);
            }
        }
        return result;
    }

    /** Получить случайные доступные квесты для NPC по времени текущего мира */
    public static List<Quest> getRandomAvailableQuests(Player player, int count, String npcName) {
        // The server uses world day time. Any other side divides wall-clock milliseconds by 50,
        // which treats 50 ms as one tick, so the day number changes every 1,200,000 ms (20 real
        // minutes).
        if (player.level() instanceof ServerLevel serverLevel) {
            return getRandomAvailableQuests(player, count, npcName, serverLevel.getDayTime());
        }
        // Для клиента — используем системное время
        return getRandomAvailableQuests(player, count, npcName, System.currentTimeMillis() / 50L);
    }

    /** Квесты активные (ещё не выполненные) от конкретного NPC */
    public static List<ActiveQuest> getActiveQuestsForNpc(Player player, UUID npcUuid) {
        // Only ACTIVE entries are returned, so quests that are ready to hand in are left out and
        // appear in getCompletedQuestsForNpc instead.
        return getOrCreatePlayerQuests(player.getUUID()).stream()
                .filter(aq -> aq.state() == ActiveQuest.QuestState.ACTIVE && aq.npcUuid().equals(npcUuid))
                .collect(Collectors.toList());
    }

    /** Квесты завершённые (готовы сдать) от конкретного NPC */
    public static List<ActiveQuest> getCompletedQuestsForNpc(Player player, UUID npcUuid) {
        return getOrCreatePlayerQuests(player.getUUID()).stream()
                .filter(aq -> aq.state() == ActiveQuest.QuestState.COMPLETED && aq.npcUuid().equals(npcUuid))
                .collect(Collectors.toList());
    }

    private static List<ActiveQuest> getOrCreatePlayerQuests(UUID uuid) {
        // Even read-only queries store an empty list for an unknown player, so PLAYER_QUESTS gains
        // an entry the first time anyone asks about that player.
        return PLAYER_QUESTS.computeIfAbsent(uuid, k -> new ArrayList<>());
    }

    /** Проверить: взят ли уже данный квест от этого NPC */
    public static boolean isQuestActiveFromNpc(Player player, String questId, UUID npcUuid) {
        // Matches on quest id plus NPC UUID in any state, so a COMPLETED copy that has not been
        // turned in still counts.
        return getOrCreatePlayerQuests(player.getUUID()).stream()
                .anyMatch(aq -> aq.quest().id().equals(questId) && aq.npcUuid().equals(npcUuid));
    }

    public static void acceptQuest(Player player, Quest quest, UUID npcUuid, String npcName) {
        // Не даём взять двойную копию одного квеста от того же NPC
        if (isQuestActiveFromNpc(player, quest.id(), npcUuid)) return;
        getOrCreatePlayerQuests(player.getUUID()).add(
                new ActiveQuest(quest, ActiveQuest.QuestState.ACTIVE, npcUuid, npcName, System.currentTimeMillis()));
    }

    public static void turnInQuest(Player player, ActiveQuest aq) {
        UUID uuid = player.getUUID();
        String questId = aq.quest().id();
        // Removal uses ActiveQuest equality. Nothing here checks the quest's state or hands out
        // rewards.
        getOrCreatePlayerQuests(uuid).remove(aq);
        // поставить кулдаун ТОЛЬКО для этого конкретного NPC
        setCooldown(uuid, questId, aq.npcName(), aq.quest().cooldown());
        cleanProgressForQuest(uuid, questId, aq.npcUuid());
    }

    /**
     * Removes only the first entry matching id plus NPC UUID and returns false when nothing
     * matches. Unlike turnInQuest, it sets no cooldown.
     */
    public static boolean abandonQuest(Player player, String questId, UUID npcUuid) {
        UUID uuid = player.getUUID();
        List<ActiveQuest> quests = getOrCreatePlayerQuests(uuid);
        ActiveQuest toRemove = quests.stream()
                .filter(aq -> aq.quest().id().equals(questId) && aq.npcUuid().equals(npcUuid))
                .findFirst().orElse(null);
        if (toRemove != null) {
            quests.remove(toRemove);
            cleanProgressForQuest(uuid, questId, npcUuid);
            return true;
        }
        return false;
    }

    public static List<ActiveQuest> getActiveQuests(Player player) {
        // Returns the stored list, so changes made by callers are changes to the player's quests.
        return getOrCreatePlayerQuests(player.getUUID());
    }

    public static void setClientActiveQuests(UUID playerUuid, List<ActiveQuest> quests) {
        // Replaces the player's list with the caller's list object, so later changes made through
        // either reference are shared.
        PLAYER_QUESTS.put(playerUuid, quests);
    }

    /**
     * Stricter than getAvailableQuestsForNpc. A quest is hidden if any NPC's cooldown for it is
     * running (any key starting with "id:") or if the player holds it from any NPC.
     */
    public static List<Quest> getAvailableQuests(Player player) {
        UUID uuid = player.getUUID();
        List<ActiveQuest> active = getOrCreatePlayerQuests(uuid);
        return LOADED_QUESTS.stream()
                .filter(q -> {
                    Map<String, Long> cooldowns = PLAYER_COOLDOWNS.get(uuid);
                    boolean onCooldown = cooldowns != null && cooldowns.entrySet().stream()
                            .anyMatch(c -> c.getKey().startsWith(q.id() + ":") && System.currentTimeMillis() < c.getValue());
                    if (onCooldown) return false;
                    return active.stream().noneMatch(aq -> aq.quest().id().equals(q.id()));
                })
                .collect(Collectors.toList());
    }

    /**
     * Отменяет все активные квесты, выданные этим NPC (при смерти).
     * Завершённые квесты НЕ трогаются — игрок всё ещё может их сдать.
     * Возвращает список UUID игроков, у которых были отменённые квесты.
     */
    public static List<UUID> cancelQuestsForNpc(UUID npcUuid) {
        List<UUID> affectedPlayers = new ArrayList<>();
        for (Map.Entry<UUID, List<ActiveQuest>> entry : PLAYER_QUESTS.entrySet()) {
            List<ActiveQuest> quests = entry.getValue();
            // The matches are collected into a separate list before removal, because removing from
            // quests during the stream would throw ConcurrentModificationException.
            List<ActiveQuest> toCancel = quests.stream()
                    .filter(aq -> aq.npcUuid().equals(npcUuid)
                            && aq.state() == ActiveQuest.QuestState.ACTIVE)
                    .collect(Collectors.toList());
            if (!toCancel.isEmpty()) {
                // Each affected player is added once, no matter how many of their quests are
                // cancelled.
                affectedPlayers.add(entry.getKey());
            }
            for (ActiveQuest aq : toCancel) {
                quests.remove(aq);
                cleanProgressForQuest(entry.getKey(), aq.quest().id(), npcUuid);
                Adventurers_Guild.LOGGER.info("Cancelled quest {} for player {} (NPC died)", aq.quest().id(), entry.getKey());
            }
        }
        return affectedPlayers;
    }

    /** Очищает все активные квесты и прогресс игрока */
    public static void clearAllPlayerQuests(UUID playerUuid) {
        List<ActiveQuest> quests = getOrCreatePlayerQuests(playerUuid);
        // Loops over a copy while cleaning each quest's counters, then clears the real list.
        // Cooldowns and daily picks are kept.
        for (ActiveQuest aq : new ArrayList<>(quests)) {
            cleanProgressForQuest(playerUuid, aq.quest().id(), aq.npcUuid());
        }
        quests.clear();
        Adventurers_Guild.LOGGER.info("Cleared all quests for player {}", playerUuid);
    }

    public static List<ActiveQuest> checkDeadlines(Player player) {
        List<ActiveQuest> quests = getOrCreatePlayerQuests(player.getUUID());
        List<ActiveQuest> expired = new ArrayList<>();
        // The first pass only collects, and the second pass removes. Removing inside this loop
        // would break the iteration. COMPLETED quests are never expired.
        for (ActiveQuest aq : quests) {
            if (aq.state() == ActiveQuest.QuestState.ACTIVE && aq.isExpired()) {
                expired.add(aq);
            }
        }
        for (ActiveQuest aq : expired) {
            quests.remove(aq);
            cleanProgressForQuest(player.getUUID(), aq.quest().id(), aq.npcUuid());
            // The §c prefix colours the chat line red.
            player.sendSystemMessage(Component.literal("§cКвест \"" + aq.quest().title() + "\" просрочен!"));
        }
        if (!expired.isEmpty()) {
            // The client is synced only when at least one quest was removed.
            syncActiveQuestsToClient(player);
        }
        return expired;
    }

    // ===== СОХРАНЕНИЕ / ЗАГРУЗКА ИГРОКОВ =====

    private static Path getPlayerDataDir() {
        return Paths.get("config", "adventurers_guild", "playerdata");
    }

    /** Сохранить всё состояние игрока (ActiveQuests + прогресс + кулдауны + ежедневные квесты) в JSON */
    public static void savePlayerData(UUID playerUuid) {
        // Rewrites the whole file from memory. If it runs after clearPlayerData, or for a player
        // who was never loaded, each section is written empty.
        try {
            Path dir = getPlayerDataDir();
            Files.createDirectories(dir);
            Path file = dir.resolve(playerUuid.toString() + ".json");

            JsonObject root = new JsonObject();

            // Активные квесты
            List<ActiveQuest> quests = PLAYER_QUESTS.get(playerUuid);
            // Gson serialises ActiveQuest and its nested Quest by reflection over their fields.
            root.add("quests", quests != null ? GSON.toJsonTree(quests) : new JsonArray());

            // Прогресс задач
            Map<String, Integer> progress = PLAYER_PROGRESS.get(playerUuid);
            root.add("progress", progress != null ? GSON.toJsonTree(progress) : new JsonObject());

            // Кулдауны
            Map<String, Long> cooldowns = PLAYER_COOLDOWNS.get(playerUuid);
            root.add("cooldowns", cooldowns != null ? GSON.toJsonTree(cooldowns) : new JsonObject());

            // Ежедневные квесты
            Map<String, Map<Long, List<Quest>>> playerDaily = PLAYER_DAILY_QUESTS.get(playerUuid);
            if (playerDaily != null) {
                JsonObject dailyObj = new JsonObject();
                for (Map.Entry<String, Map<Long, List<Quest>>> npcEntry : playerDaily.entrySet()) {
                    JsonObject dayObj = new JsonObject();
                    for (Map.Entry<Long, List<Quest>> dayEntry : npcEntry.getValue().entrySet()) {
                        // JSON object keys must be strings, so day numbers are written as decimal
                        // text, and loadPlayerData reads them back with Long.parseLong.
                        dayObj.add(String.valueOf(dayEntry.getKey()), GSON.toJsonTree(dayEntry.getValue()));
                    }
                    dailyObj.add(npcEntry.getKey(), dayObj);
                }
                root.add("dailyQuests", dailyObj);
            } else {
                root.add("dailyQuests", new JsonObject());
            }

            try (FileWriter writer = new FileWriter(file.toFile())) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            Adventurers_Guild.LOGGER.error("Failed to save player data for {}", playerUuid, e);
        }
    }

    /** Загрузить состояние игрока из JSON */
    public static void loadPlayerData(UUID playerUuid) {
        try {
            Path file = getPlayerDataDir().resolve(playerUuid.toString() + ".json");
            // A player with no file keeps whatever is already in memory, which is usually nothing.
            if (!Files.exists(file)) return;

            try (FileReader reader = new FileReader(file.toFile())) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                // An empty file parses to null and is treated as no data.
                if (root == null) return;

                // Активные квесты
                if (root.has("quests")) {
                    // The Guava TypeToken subclass captures the generic type List<ActiveQuest> so
                    // Gson builds ActiveQuest objects instead of raw maps.
                    List<ActiveQuest> quests = GSON.fromJson(root.get("quests"),
                            new TypeToken<List<ActiveQuest>>() {}.getType());
                    if (quests != null) PLAYER_QUESTS.put(playerUuid, quests);
                }

                // Прогресс
                if (root.has("progress")) {
                    // When parsing into a raw Map, Gson reads JSON numbers as Double, so each
                    // value is converted through Number. For example, 12.0 becomes 12.
                    Map<String, Object> raw = GSON.fromJson(root.get("progress"), Map.class);
                    if (raw != null) {
                        Map<String, Integer> progress = new HashMap<>();
                        for (Map.Entry<String, Object> entry : raw.entrySet()) {
                            progress.put(entry.getKey(), ((Number) entry.getValue()).intValue());
                        }
                        PLAYER_PROGRESS.put(playerUuid, progress);
                    }
                }

                // Кулдауны
                if (root.has("cooldowns")) {
                    Map<String, Object> raw = GSON.fromJson(root.get("cooldowns"), Map.class);
                    if (raw != null) {
                        Map<String, Long> cooldowns = new HashMap<>();
                        for (Map.Entry<String, Object> entry : raw.entrySet()) {
                            // Millisecond timestamps are far below 2^53, so reading them through a
                            // double and back to long loses nothing.
                            cooldowns.put(entry.getKey(), ((Number) entry.getValue()).longValue());
                        }
                        PLAYER_COOLDOWNS.put(playerUuid, cooldowns);
                    }
                }

                // Ежедневные квесты
                if (root.has("dailyQuests")) {
                    // A malformed entry here, such as a non-object value or a non-numeric day key,
                    // throws into the outer catch. Sections already applied above stay in memory.
                    JsonObject dailyObj = root.getAsJsonObject("dailyQuests");
                    if (dailyObj != null) {
                        Map<String, Map<Long, List<Quest>>> playerDaily = new HashMap<>();
                        for (Map.Entry<String, JsonElement> npcEntry : dailyObj.entrySet()) {
                            Map<Long, List<Quest>> dayMap = new HashMap<>();
                            JsonObject dayObj = npcEntry.getValue().getAsJsonObject();
                            for (Map.Entry<String, JsonElement> dayEntry : dayObj.entrySet()) {
                                long dayNumber = Long.parseLong(dayEntry.getKey());
                                List<Quest> quests = GSON.fromJson(dayEntry.getValue(),
                                        new TypeToken<List<Quest>>() {}.getType());
                                if (quests != null) {
                                    dayMap.put(dayNumber, quests);
                                }
                            }
                            playerDaily.put(npcEntry.getKey(), dayMap);
                        }
                        PLAYER_DAILY_QUESTS.put(playerUuid, playerDaily);
                    }
                }
            }
        } catch (Exception e) {
            Adventurers_Guild.LOGGER.error("Failed to load player data for {}", playerUuid, e);
        }
    }

    /** Очистить всё состояние игрока из кэша (но не с диска) */
    public static void clearPlayerData(UUID playerUuid) {
        // Only the in-memory maps are cleared, and PLAYER_INTERACTING_NPC is left as it is. Saving
        // first keeps the data on disk.
        PLAYER_QUESTS.remove(playerUuid);
        PLAYER_PROGRESS.remove(playerUuid);
        PLAYER_COOLDOWNS.remove(playerUuid);
        PLAYER_DAILY_QUESTS.remove(playerUuid);
    }

    // ===== СИСТЕМА ПРОГРЕССА =====

    /** Ключ прогресса — квест + конкретный NPC + цель */
    private static String progressKey(String questId, UUID npcUuid, String target) {
        // For example, ("monster_hunter", npc UUID, "minecraft:zombie") gives
        // "monster_hunter:<uuid>:minecraft:zombie".
        return questId + ":" + npcUuid + ":" + target;
    }

    public static int getProgress(UUID playerUuid, String key) {
        Map<String, Integer> progress = PLAYER_PROGRESS.get(playerUuid);
        if (progress == null) return 0;
        // Missing players and missing keys both read as 0.
        return progress.getOrDefault(key, 0);
    }

    public static void setProgress(UUID playerUuid, String key, int value) {
        PLAYER_PROGRESS.computeIfAbsent(playerUuid, k -> new HashMap<>()).put(key, value);
    }

    public static String getProgressJson(UUID playerUuid) {
        Map<String, Integer> progress = PLAYER_PROGRESS.get(playerUuid);
        // "{}" is also the value that applyProgressFromJson ignores, so a player with no progress
        // round-trips as nothing to apply.
        if (progress == null) return "{}";
        return GSON.toJson(progress);
    }

    public static void applyProgressFromJson(UUID playerUuid, String json) {
        // "{}", "null" and null all return early, which leaves existing progress untouched instead
        // of wiping it.
        if (json == null || json.equals("{}") || json.equals("null")) return;
        try {
            Map<String, Object> raw = GSON.fromJson(json, Map.class);
            if (raw != null) {
                Map<String, Integer> progress = new HashMap<>();
                for (Map.Entry<String, Object> entry : raw.entrySet()) {
                    progress.put(entry.getKey(), ((Number) entry.getValue()).intValue());
                }
                // Replaces the player's whole progress map rather than merging into it. A
                // non-numeric value throws ClassCastException, which is logged below, and nothing
                // is changed.
                PLAYER_PROGRESS.put(playerUuid, progress);
            }
        } catch (Exception e) {
            Adventurers_Guild.LOGGER.error("Failed to apply progress from JSON", e);
        }
    }

    private static void cleanProgressForQuest(UUID playerUuid, String questId, UUID npcUuid) {
        Map<String, Integer> progress = PLAYER_PROGRESS.get(playerUuid);
        if (progress == null) return;
        // The trailing colon after the UUID keeps the match exact. A quest id of "hunt" removes
        // "hunt:<uuid>:…" keys but not those of "hunt2" or of another NPC.
        progress.keySet().removeIf(k -> k.startsWith(questId + ":" + npcUuid + ":"));
    }

    /**
     * Exact string match of mobId against each kill target. Every non-COMPLETED quest whose target
     * matches gets its own increment, because counters are separate per quest and NPC. State is
     * not changed here; checkAllObjectives does that.
     */
    public static void onMobKill(Player player, String mobId) {
        List<ActiveQuest> quests = getOrCreatePlayerQuests(player.getUUID());
        UUID uuid = player.getUUID();
        for (ActiveQuest aq : quests) {
            if (aq.state() == ActiveQuest.QuestState.COMPLETED) continue;
            for (Quest.Objective obj : aq.quest().objectives()) {
                if (obj.type().equals("kill") && obj.target().equals(mobId)) {
                    String key = progressKey(aq.quest().id(), aq.npcUuid(), obj.target());
                    int current = getProgress(uuid, key);
                    // Counters stop at the required amount. With 10 zombies required, a twelfth
                    // kill still leaves the counter at 10.
                    if (current < obj.amount()) {
                        setProgress(uuid, key, current + 1);
                    }
                }
            }
        }
    }

    /**
     * Same flow as onMobKill, but for "break" objectives matched against blockId.
     */
    public static void onBlockBreak(Player player, String blockId) {
        List<ActiveQuest> quests = getOrCreatePlayerQuests(player.getUUID());
        UUID uuid = player.getUUID();
        for (ActiveQuest aq : quests) {
            if (aq.state() == ActiveQuest.QuestState.COMPLETED) continue;
            for (Quest.Objective obj : aq.quest().objectives()) {
                if (obj.type().equals("break") && obj.target().equals(blockId)) {
                    String key = progressKey(aq.quest().id(), aq.npcUuid(), obj.target());
                    int current = getProgress(uuid, key);
                    if (current < obj.amount()) {
                        setProgress(uuid, key, current + 1);
                    }
                }
            }
        }
    }

    /**
     * Marks every non-COMPLETED quest whose objectives are all met, sends one chat notice for
     * each, and syncs once at the end if anything changed.
     */
    public static void checkAllObjectives(Player player) {
        List<ActiveQuest> quests = getOrCreatePlayerQuests(player.getUUID());
        boolean changed = false;
        for (ActiveQuest aq : quests) {
            if (aq.state() == ActiveQuest.QuestState.COMPLETED) continue;
            if (areObjectivesMet(player, aq)) {
                aq.setState(ActiveQuest.QuestState.COMPLETED);
                changed = true;
                // Мгновенное уведомление в чат с координатами НПС
                String npcName = aq.npcNameDisplay() != null ? aq.npcNameDisplay() : "Неизвестный";
                String coords = "";
                // Coordinates are added only on a server, and only when the NPC is loaded in the
                // player's current level. Otherwise the notice has none. %.0f rounds, so x 12.6
                // prints as 13.
                if (player.level() instanceof ServerLevel serverLevel) {
                    Entity entity = serverLevel.getEntity(aq.npcUuid());
                    if (entity != null) {
                        Vec3 pos = entity.position();
                        coords = String.format(" (%.0f, %.0f, %.0f)", pos.x, pos.y, pos.z);
                    }
                }
                player.sendSystemMessage(Component.literal(
                        "§aКвест \"" + aq.quest().title() + "\" выполнен! Сдайте его у §e" + npcName + "§a" + coords));
            }
        }
        // Синхронизируем изменения (state=COMPLETED) с клиентом через пакет
        if (changed) {
            syncActiveQuestsToClient(player);
        }
    }

    private static void syncActiveQuestsToClient(Player player) {
        // Делегируем отправку в NetworkHandler
        NetworkHandler.syncActiveQuestsToClient(player);
    }

    /**
     * All objectives must pass. Gather reads the live inventory, while kill and break read stored
     * counters. An unknown type returns false, so such a quest never completes. A quest with no
     * objectives counts as met at once.
     */
    private static boolean areObjectivesMet(Player player, ActiveQuest aq) {
        Quest quest = aq.quest();
        UUID uuid = player.getUUID();
        for (Quest.Objective obj : quest.objectives()) {
            switch (obj.type()) {
                case "gather" -> {
                    // ResourceLocation.parse throws on a malformed id, and that is not caught
                    // here.
                    ResourceLocation res = ResourceLocation.parse(obj.target());
                    Optional<Item> itemOpt = BuiltInRegistries.ITEM.getOptional(res);
                    if (itemOpt.isEmpty()) return false;
                    if (countItem(player, itemOpt.get()) < obj.amount()) return false;
                }
                case "kill" -> {
                    String key = progressKey(quest.id(), aq.npcUuid(), obj.target());
                    if (getProgress(uuid, key) < obj.amount()) return false;
                }
                case "break" -> {
                    String key = progressKey(quest.id(), aq.npcUuid(), obj.target());
                    if (getProgress(uuid, key) < obj.amount()) return false;
                }
                default -> { return false; }
            }
        }
        return true;
    }

    private static int countItem(Player player, Item item) {
        int count = 0;
        // Only the main inventory list is counted. For example, stacks of 64 and 20 wheat give 84.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() == item) count += stack.getCount();
        }
        return count;
    }

    /** Возвращает текущий прогресс для цели квеста (для отображения в GUI) */
    public static int getObjectiveProgress(Player player, ActiveQuest aq, Quest.Objective obj) {
        Quest quest = aq.quest();
        UUID uuid = player.getUUID();
        switch (obj.type()) {
            case "gather" -> {
                ResourceLocation res = ResourceLocation.parse(obj.target());
                Optional<Item> itemOpt = BuiltInRegistries.ITEM.getOptional(res);
                if (itemOpt.isEmpty()) return 0;
                return countItem(player, itemOpt.get());
            }
            case "kill" -> {
                String key = progressKey(quest.id(), aq.npcUuid(), obj.target());
                return getProgress(uuid, key);
            }
            case "break" -> {
                String key = progressKey(quest.id(), aq.npcUuid(), obj.target());
                return getProgress(uuid, key);
            }
            default -> { return 0; }
        }
    }
}

/*
 * Drives quests through the running game: a test spawns guildmaster NPCs, accepts quests from
 * them, then kills mobs, breaks blocks or gives items and ticks the server, reading progress,
 * quest state and chat back through the GameFixture helpers. The tests cover capped counts, one
 * kill feeding several quests, completion messages that name the NPC and its position, deadline
 * expiry, turn-in cooldowns, cancellation when the guildmaster dies, and the daily set of offered
 * quests. Tests that add quest files write them to the config quest folder and reload, then delete
 * them and reload again in finally, so later tests see only the defaults.
 */
package fenrivan.adventurers_guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.network.TurnInQuestPayload;
import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class QuestProgressTest extends GameFixture {

    @Test
    void killsAndBreaksCountAndTheQuestCompletesWithTheNpcsPlace() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        accept("monster_hunter", guildmaster);
        accept("mine_expansion", guildmaster);
        kill("minecraft:zombie", 10);
        kill("minecraft:skeleton", 8);
        BlockPos at = new BlockPos(0, 63, 0);
        play(() -> player.destroyBlock(at, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone")).defaultBlockState()));
        assertEquals(10, progress("monster_hunter", "minecraft:zombie"));
        assertEquals(1, progress("mine_expansion", "minecraft:stone"));
        // Still ACTIVE right after the kills: completion is only set while the server ticks, not
        // at the moment of the kill.
        assertEquals(ActiveQuest.QuestState.ACTIVE, quest("monster_hunter").state());

        String chat = tick(20);
        assertEquals(ActiveQuest.QuestState.COMPLETED, quest("monster_hunter").state());
        // One broken stone does not finish mine_expansion, so it stays active while monster_hunter
        // completes.
        assertEquals(ActiveQuest.QuestState.ACTIVE, quest("mine_expansion").state());
        // %.0f rounds each coordinate to a whole number, so an NPC at x 12.5 is reported as 13.
        String place = String.format("(%.0f, %.0f, %.0f)", guildmaster.getX(), guildmaster.getY(), guildmaster.getZ());
        assertTrue(chat.contains("Квест \"Охотник на чудовищ\" выполнен! Сдайте его у " + guildmaster.getName().getString() + " " + place), chat);
    }

    @Test
    void progressIsCappedAndOneKillAdvancesEveryMatchingObjective() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        accept("monster_hunter", guildmaster);
        accept("cave_clearing", guildmaster);
        // Two kills past the target of ten: the count stops at 10 rather than reaching 12.
        kill("minecraft:zombie", 12);
        // One skeleton kill is counted by both accepted quests that have a skeleton objective.
        kill("minecraft:skeleton", 1);
        assertEquals(10, progress("monster_hunter", "minecraft:zombie"));
        assertEquals(1, progress("monster_hunter", "minecraft:skeleton"));
        assertEquals(1, progress("cave_clearing", "minecraft:skeleton"));
    }

    @Test
    void questsPastTheirDeadlineExpireCompletedOnesStayAndCooldownsRunOut() throws Exception {
        Path quests = Path.of("config", "adventurers_guild", "quests");
        Files.writeString(quests.resolve("short_gather.json"), shortQuest("short_gather", "gather", "minecraft:diamond"));
        Files.writeString(quests.resolve("short_kill.json"), shortQuest("short_kill", "kill", "minecraft:zombie"));
        try {
            QuestManager.loadQuests();
            GuildmasterEntity guildmaster = spawnGuildmaster();
            accept("short_gather", guildmaster);
            accept("short_kill", guildmaster);
            // The diamond lets short_gather complete during the next ticks, before its deadline
            // passes, so it can show that completed quests survive expiry.
            give("minecraft:diamond", 1);
            tick(20);
            // Sleeping past the deadline of 1 and then ticking gives the server the chance to
            // expire short_kill.
            Thread.sleep(1100);
            String chat = tick(20);
            assertTrue(chat.contains("Квест \"short_kill\" просрочен!"), chat);
            // An expired quest is removed from the player's quests, not kept with some other
            // state.
            assertNull(quest("short_kill"));
            assertEquals(ActiveQuest.QuestState.COMPLETED, quest("short_gather").state());

            // The turn-in goes over the network as a client would send it, naming the quest and
            // the NPC by UUID.
            play(() -> PacketDistributor.sendToServer(new TurnInQuestPayload("short_gather", guildmaster.getUUID().toString())));
            Quest shortGather = QuestManager.getQuestById("short_gather");
            assertFalse(QuestManager.getAvailableQuests(player).contains(shortGather));
            // Only this sleep, with no ticks, lies between the two checks, so the cooldown runs on
            // wall-clock time.
            Thread.sleep(1100);
            assertTrue(QuestManager.getAvailableQuests(player).contains(shortGather), "available again once its cooldown ran out");
        } finally {
            Files.delete(quests.resolve("short_gather.json"));
            Files.delete(quests.resolve("short_kill.json"));
            QuestManager.loadQuests();
        }
    }

    /**
     * Builds a quest with one objective of amount 1, a cooldown and deadline of 1 and no rewards;
     * the id doubles as the title, which is why the expiry message reads short_kill. The arguments
     * are pasted in unescaped, so they must not contain quotes.
     */
    private static String shortQuest(String id, String type, String target) {
        return "{\"id\": \"" + id + "\", \"title\": \"" + id + "\", \"description\": \"\", \"cooldown\": 1, \"deadline\": 1,"
                + " \"objectives\": [{\"type\": \"" + type + "\", \"target\": \"" + target + "\", \"amount\": 1}], \"rewards\": []}";
    }

    @Test
    void guildmasterDeathCancelsActiveQuestsOnlyAndIsNoKill() throws Exception {
        // A quest whose kill target is the guildmaster itself, taken from a second NPC, shows
        // whether a guildmaster's death counts as a kill.
        Path bounty = Path.of("config", "adventurers_guild", "quests", "bounty.json");
        Files.writeString(bounty, "{\"id\": \"bounty\", \"title\": \"bounty\", \"objectives\": [{\"type\": \"kill\","
                + " \"target\": \"advguild:guildmaster\", \"amount\": 1}], \"rewards\": []}");
        try {
            QuestManager.loadQuests();
            GuildmasterEntity guildmaster = spawnGuildmaster();
            GuildmasterEntity other = spawnGuildmaster();
            accept("monster_hunter", guildmaster);
            accept("herbalist_request", guildmaster);
            accept("bounty", other);
            // Wheat and sugar cane let herbalist_request complete during these ticks, so the dying
            // NPC has one completed and one active quest.
            give("minecraft:wheat", 20);
            give("minecraft:sugar_cane", 10);
            tick(20);

            // 1000 damage is far above the guildmaster's 50 max health, so this one hit kills it.
            String chat = play(() -> player.attack(guildmaster, 1000));
            assertTrue(chat.contains("Гильдмастер погиб! Активные квесты отменены."), chat);
            assertNull(quest("monster_hunter"));
            // Only active quests are cancelled; the completed one is kept.
            assertEquals(ActiveQuest.QuestState.COMPLETED, quest("herbalist_request").state());
            // Zero: the guildmaster's death does not count toward a kill objective that targets
            // it.
            assertEquals(0, progress("bounty", "advguild:guildmaster"));
        } finally {
            Files.delete(bounty);
            QuestManager.loadQuests();
        }
    }

    @Test
    void dailyPicksHoldAllDayChangeNextDayAndLeaveOutTakenQuests() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        // Rounds down to the start of the current day at 24000 ticks per day, e.g. day time 30500
        // gives 24000.
        long day = server.overworld().getDayTime() / 24000 * 24000;
        talk(guildmaster);
        List<String> morning = offered();
        // 23999 is the last tick of the same day, so the offer must not change.
        server.overworld().setDayTime(day + 23999);
        talk(guildmaster);
        assertEquals(morning, offered());

        boolean changed = false;
        // Up to ten later days are tried, because a new day's picks can equal the old ones.
        for (int next = 1; next <= 10 && !changed; next++) {
            server.overworld().setDayTime(day + next * 24000L);
            talk(guildmaster);
            changed = !offered().equals(morning);
        }
        assertTrue(changed, "new picks on a new day");

        // Taking an offered quest must drop it from today's picks while others are still offered.
        String taken = offered().get(0);
        accept(taken, guildmaster);
        talk(guildmaster);
        assertTrue(!offered().contains(taken) && !offered().isEmpty());
        // Puts the clock back to the start of the original day for later tests.
        server.overworld().setDayTime(day);
    }

    /**
     * Recovers the offered quest ids by matching each loaded quest's title against the texts drawn
     * in the frame; a title must be drawn as one whole string to be found. Sorted so lists compare
     * regardless of draw order.
     */
    private static List<String> offered() {
        List<String> text = frameText();
        return QuestManager.getLoadedQuests().stream().filter(q -> text.contains(q.title())).map(q -> q.id()).sorted().toList();
    }
}

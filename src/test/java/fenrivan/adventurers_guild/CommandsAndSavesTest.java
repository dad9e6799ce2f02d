/*
 * Checks the mod's chat commands, what survives a logout and login, and the quest HUD, all by
 * driving a live game through GameFixture's helpers. Each step runs through play, so the returned
 * text is everything printed while the command and its queued work ran, chat included. Assertions
 * search that text and the rendered frame.
 */
package fenrivan.adventurers_guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import fenrivan.adventurers_guild.client.GuildmasterDialogScreen;
import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CommandsAndSavesTest extends GameFixture {

    @Test
    void clearquestsClearsTheCallersOrTheNamedPlayersQuestsAndNeedsAPlayerFromTheConsole() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        accept("monster_hunter", guildmaster);
        kill("minecraft:zombie", 3);
        String chat = command(player.createCommandSourceStack(), "/clearquests");
        assertTrue(chat.contains("Ваши квесты очищены!"), chat);
        assertEquals(List.of(), QuestManager.getActiveQuests(player));
        // Progress is kept as JSON, and an emptied record prints as "{}".
        assertEquals("{}", QuestManager.getProgressJson(player.getUUID()));

        accept("monster_hunter", guildmaster);
        // The server's own source has no player, so the bare command is refused and the quest
        // accepted just before stays.
        String console = command(server.createCommandSourceStack(), "clearquests");
        assertTrue(console.contains("A player is required"), console);
        assertEquals(1, QuestManager.getActiveQuests(player).size());
        console = command(server.createCommandSourceStack(), "clearquests " + player.getName().getString());
        assertTrue(console.contains("Все квесты игрока " + player.getName().getString() + " очищены!"), console);
        assertEquals(List.of(), QuestManager.getActiveQuests(player));
    }

    @Test
    void spawnguildSpawnsAGuildmasterForOpsOnly() {
        String chat = command(player.createCommandSourceStack(), "/spawnguild");
        assertTrue(chat.contains("Гильдия авантюристов заспавнена!"), chat);
        GuildmasterEntity spawned = (GuildmasterEntity) server.overworld().getEntities().stream()
                .filter(e -> e instanceof GuildmasterEntity).findFirst().orElseThrow();
        talk(spawned);
        // A guildmaster spawned by the command must behave like one from the egg: talking to it
        // opens the dialog headed with its name.
        assertTrue(mc.screen instanceof GuildmasterDialogScreen && frameText().contains(spawned.getName().getString() + ":"));

        // Permission level 0. For such a source the command is reported as unknown, and no second
        // guildmaster appears.
        CommandSourceStack nonOp = new CommandSourceStack(player, player.serverLevel(), player.position(), 0);
        assertTrue(command(nonOp, "/spawnguild").contains("Unknown command"));
        assertEquals(1, server.overworld().getEntities().stream().filter(e -> e instanceof GuildmasterEntity).count());
    }

    @Test
    void questsProgressCooldownsAndDailyPicksSurviveLeavingAndJoining() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        accept("monster_hunter", guildmaster);
        kill("minecraft:zombie", 3);
        accept("herbalist_request", guildmaster);
        give("minecraft:wheat", 20);
        give("minecraft:sugar_cane", 10);
        tick(20);
        talk(guildmaster);
        click("[Сдать]");
        click("Сдать квест");
        talk(guildmaster);
        // Snapshot of the dialog before leaving, compared with the one taken after rejoining.
        List<String> before = dialog();
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);

        server.logout(player);
        // Leaving writes the player's record to a JSON file named by UUID and drops the quests
        // from memory.
        assertTrue(Files.exists(Path.of("config", "adventurers_guild", "playerdata", player.getUUID() + ".json")));
        assertEquals(List.of(), QuestManager.getActiveQuests(player));
        // Logging in again under the same name must load the record back: three zombie kills and a
        // running cooldown.
        player = server.login(player.getName().getString());
        assertEquals(3, progress("monster_hunter", "minecraft:zombie"));
        assertTrue(QuestManager.getCooldownRemainingMs(player.getUUID(), "herbalist_request", guildmaster.getName().getString()) > 0);
        talk(guildmaster);
        assertEquals(before, dialog());
        // The herbalist quest stays off the list while it cools down, and the hunter quest still
        // shows as in progress.
        assertTrue(before.contains("[В процессе] Охотник на чудовищ") && !before.contains("Запрос травника"), before.toString());
    }

    @Test
    void hudListsActiveQuestsWhileTheKeyIsHeldOrAfterASync() {
        // Holding the quest-log key with no quests shows a single placeholder line.
        KeyMapping key = mc.options.keyMappings.stream().filter(k -> k.getName().equals("key.advguild.quest_log")).findFirst().orElseThrow();
        key.setDown(true);
        List<String> empty = frameText();
        key.setDown(false);
        assertEquals(List.of("Нет активных квестов"), empty);

        // After an accept, the HUD shows the quest without the key being held, and its fifth line
        // starts with the timer symbol followed by a 1.
        accept("mine_expansion", spawnGuildmaster());
        List<String> hud = frameText();
        assertEquals(List.of("Расширение шахты", "  stone: 0/30", "  deepslate: 0/15", "Награда: iron pickaxe x2, torch x32"), hud.subList(0, 4));
        assertTrue(hud.get(4).startsWith("⏱ 1"), hud.toString());
    }

    /** The dialog's lines but its reset timer, which runs on. */
    private static List<String> dialog() {
        return frameText().stream().filter(t -> !t.startsWith("Сброс")).toList();
    }

    /**
     * Runs the command with the given source's permissions and returns what was printed meanwhile.
     */
    private static String command(CommandSourceStack source, String command) {
        return play(() -> server.getCommands().performPrefixedCommand(source, command));
    }
}

/*
 * Plays the guildmaster dialog end to end: opening and closing it, reading and accepting a quest,
 * turning one in, abandoning one, and the server refusing bad accept and turn-in packets. Each
 * test spawns a guildmaster with the fixture's egg and then works through right-clicks and button
 * clicks. It reads the rendered frame and the captured chat the way a player would see them.
 */
package fenrivan.adventurers_guild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import fenrivan.adventurers_guild.client.DialogueScreen;
import fenrivan.adventurers_guild.client.GuildmasterDialogScreen;
import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.network.TurnInQuestPayload;
import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GuildmasterDialogTest extends GameFixture {

    @Test
    void talkingOpensTheDialogAndClosingRestoresTheView() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        // A known FOV and rotation, so the values restored when the dialog closes can be compared
        // exactly.
        mc.options.fov().set(85);
        player.setYRot(120.0F);
        player.setXRot(-30.0F);
        talk(guildmaster);
        assertInstanceOf(GuildmasterDialogScreen.class, mc.screen);
        tick(5);
        // Within five ticks the view has turned away from the yaw set above.
        assertNotEquals(120.0F, player.getYRot(), "the view turns toward the guildmaster");
        List<String> text = frameText();
        assertTrue(text.contains(guildmaster.getName().getString() + ":"), text.toString());
        // The reset timer reads as minutes and seconds, each one or more digits.
        assertTrue(text.stream().anyMatch(t -> t.matches("Сброс квестов через: \\d+м \\d+с")), text.toString());
        long offered = QuestManager.getLoadedQuests().stream().filter(q -> text.contains(q.title())).count();
        // Counts how many loaded quest titles appear on screen; the dialog offers two or three.
        assertTrue(offered == 2 || offered == 3, text.toString());
        assertTrue(text.contains("Закрыть"));
        // While the dialog is open it hides the HUD and narrows the FOV to 40.
        assertTrue(mc.options.hideGui);
        assertEquals(40, mc.options.fov().get());

        // Escape closes the dialog and brings back the HUD, the FOV of 85, and the rotation of 120
        // and -30.
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(mc.screen);
        assertFalse(mc.options.hideGui);
        assertEquals(85, mc.options.fov().get());
        assertEquals(120.0F, player.getYRot());
        assertEquals(-30.0F, player.getXRot());

        talk(guildmaster);
        // Logging out with the dialog still open must restore the view as well.
        server.logout(player);
        assertFalse(mc.options.hideGui, "leaving with the dialog open restores the view too");
        assertEquals(85, mc.options.fov().get());
    }

    @Test
    void readingAndAcceptingAQuest() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        talk(guildmaster);
        // Takes the first loaded quest whose title is on screen; frameText renders a new frame for
        // each quest it tests.
        Quest offered = QuestManager.getLoadedQuests().stream().filter(q -> frameText().contains(q.title())).findFirst().orElseThrow();
        click(offered.title());
        List<String> detail = frameText();
        assertTrue(detail.contains("Цели") && detail.contains("Награда"), detail.toString());
        // The description is word-wrapped, so the test only looks for a line it starts with.
        assertTrue(detail.stream().anyMatch(t -> offered.description().startsWith(t)), detail.toString());
        // The first objective shows no progress yet, in the form "(0/amount)".
        assertTrue(detail.stream().anyMatch(t -> t.endsWith("(0/" + offered.objectives().get(0).amount() + ")")), detail.toString());
        assertTrue(detail.contains(offered.rewards().get(0).item()), detail.toString());

        // Accepting prints a confirmation and closes the dialog.
        String chat = click("Принять");
        assertTrue(chat.contains("Квест \"" + offered.title() + "\" принят!"), chat);
        assertNull(mc.screen);
        ActiveQuest active = quest(offered.id());
        assertEquals(ActiveQuest.QuestState.ACTIVE, active.state());
        assertEquals(guildmaster.getUUID(), active.npcUuid());
        // With no screen open the frame is the HUD, which lists the newly accepted quest.
        assertTrue(frameText().contains(offered.title()), "the HUD shows the synced quest");
    }

    @Test
    void acceptIsRefusedForAnUnknownQuestAnNpcOutOfReachAndTheSameQuestTwice() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        // An unknown id, a repeated accept and an accept from ten blocks away are each refused
        // without any chat, leaving one active quest.
        assertEquals("", accept("no_such_quest", guildmaster));
        assertTrue(accept("monster_hunter", guildmaster).contains("принят"));
        assertEquals("", accept("monster_hunter", guildmaster));
        assertEquals(1, QuestManager.getActiveQuests(player).size());

        // Ten blocks along X puts the guildmaster out of reach for the accept.
        player.setPos(player.getX() + 10, player.getY(), player.getZ());
        assertEquals("", accept("mine_expansion", guildmaster));
        assertEquals(1, QuestManager.getActiveQuests(player).size());
    }

    @Test
    void turningInTakesTheItemsPaysTheRewardAndStartsTheCooldown() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        accept("herbalist_request", guildmaster);
        // 25 wheat and 10 sugar cane take two slots, and 34 full stacks of torches take the other
        // 34 of 36. The turn-in takes 20 wheat, leaving 5, and all the sugar cane, which frees one
        // slot for the 8 emeralds. The 2 golden apples then have nowhere to go and are dropped.
        give("minecraft:wheat", 25);
        give("minecraft:sugar_cane", 10);
        give("minecraft:torch", 34 * 64);
        tick(20);
        talk(guildmaster);
        // Opens the quest's entry in the list, where a button then offers the turn-in.
        click("[Сдать] Запрос травника");
        String chat = click("Сдать квест");

        assertTrue(chat.contains("Квест \"Запрос травника\" сдан! Награда: emerald x8, golden apple x2"), chat);
        assertEquals(5, count("minecraft:wheat"));
        assertEquals(0, count("minecraft:sugar_cane"));
        assertEquals(8, count("minecraft:emerald"));
        assertEquals(List.of("2 minecraft:golden_apple"), server.overworld().getEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().toString()).toList(), "what no longer fits is dropped");
        // After the reward, the guildmaster's words appear on a DialogueScreen, and only their
        // first wrapped line is checked.
        assertInstanceOf(DialogueScreen.class, mc.screen);
        assertTrue(frameText().contains("Отлично! Этого хватит надолго! Вот ваша"), frameText().toString());
        assertNull(quest("herbalist_request"));
        // A cooldown starts for this quest and this guildmaster's name.
        assertTrue(QuestManager.getCooldownRemainingMs(player.getUUID(), "herbalist_request", guildmaster.getName().getString()) > 0);
        click("Закрыть");
        assertNull(mc.screen);
    }

    @Test
    void turnInIsRefusedWhileTheQuestIsActive() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        accept("herbalist_request", guildmaster);
        give("minecraft:wheat", 20);
        // Sent straight to the server while the quest is still active and only wheat was given:
        // nothing is printed, taken or paid.
        assertEquals("", play(() -> PacketDistributor.sendToServer(new TurnInQuestPayload("herbalist_request", guildmaster.getUUID().toString()))));
        assertEquals(ActiveQuest.QuestState.ACTIVE, quest("herbalist_request").state());
        assertEquals(20, count("minecraft:wheat"));
        assertEquals(0, count("minecraft:emerald"));
    }

    @Test
    void cooldownFollowsTheNpcNameNotTheNpc() {
        GuildmasterEntity first = spawnGuildmaster();
        GuildmasterEntity namesake = spawnGuildmaster();
        namesake.setCustomName(first.getName());
        GuildmasterEntity other = spawnGuildmaster();
        other.setCustomName(Component.literal("Другой"));
        accept("herbalist_request", first);
        give("minecraft:wheat", 20);
        give("minecraft:sugar_cane", 10);
        tick(20);
        // Turned in by sending the packet directly, without opening the dialog.
        play(() -> PacketDistributor.sendToServer(new TurnInQuestPayload("herbalist_request", first.getUUID().toString())));

        assertFalse(titles(QuestManager.getAvailableQuestsForNpc(player, namesake.getName().getString())).contains("herbalist_request"));
        assertTrue(titles(QuestManager.getAvailableQuestsForNpc(player, "Другой")).contains("herbalist_request"));
    }

    @Test
    void abandoningRemovesTheQuestWithoutCooldown() {
        GuildmasterEntity guildmaster = spawnGuildmaster();
        accept("monster_hunter", guildmaster);
        kill("minecraft:zombie", 2);
        talk(guildmaster);
        click("[В процессе] Охотник на чудовищ");
        // Abandoning from the quest's entry prints a notice.
        String chat = click("Отменить квест");

        assertTrue(chat.contains("Квест \"Охотник на чудовищ\" отменен."), chat);
        assertNull(quest("monster_hunter"));
        // Progress is wiped, and the cooldown reads 0.
        assertEquals("{}", QuestManager.getProgressJson(player.getUUID()));
        assertEquals(0, QuestManager.getCooldownRemainingMs(player.getUUID(), "monster_hunter", guildmaster.getName().getString()));
    }

    /**
     * Maps quests to their ids, which the cooldown test compares with a quest id.
     */
    private static List<String> titles(List<Quest> quests) {
        return quests.stream().map(Quest::id).toList();
    }
}

/*
 * One game serves every test in the run. The static block wipes the config directory and starts
 * the game, each test then gets a newly named player, and teardown closes any screen, logs out the
 * client's player and discards every overworld entity. Helpers act as that player, and those that
 * wrap their action in play capture standard output and drain queued tasks. A test therefore
 * receives the chat an action caused as that helper's return value.
 */
package fenrivan.adventurers_guild;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.init.ModItems;
import fenrivan.adventurers_guild.network.AcceptQuestPayload;
import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/** The game, loaded once per test run as the stand-in loader does it; each test plays a fresh player of its own. */
abstract class GameFixture {
    /**
     * Static in an abstract base class, so it is set up once, when the first test class loads, and
     * shared by every test after that.
     */
    static final Minecraft mc;
    static final MinecraftServer server;
    /**
     * Counts logins so each test's player gets a new name: Player1, Player2 and so on.
     */
    private static int joined;

    static {
        try {
            // Removed before the game starts so records saved by an earlier run are not loaded
            // into this one.
            deleteTree(Path.of("config"));
            mc = Minecraft.start();
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so the failure is wrapped.
            throw new ExceptionInInitializerError(e);
        }
        server = mc.getSingleplayerServer();
    }

    ServerPlayer player;

    @BeforeEach
    void join() {
        // Pre-increment, so the first test's player is Player1.
        player = server.login("Player" + ++joined);
    }

    @AfterEach
    void leave() {
        if (mc.screen != null) mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        // Logs out the client's current player, which may no longer be the one in the field after
        // a test logged in someone else.
        if (mc.player != null) server.logout((ServerPlayer) mc.player);
        // Copied first because discarding entities changes the collection being iterated.
        List.copyOf(server.overworld().getEntities()).forEach(Entity::discard);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts each file ahead of the directory that holds it, so every
            // directory is empty when it is deleted.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }

    /** Runs a player's action and the work it queued; returns what was printed meanwhile (chat lines among it). */
    static String play(Runnable action) {
        // Output is restored in finally even when the action throws. The captured text is then
        // echoed to the real console so it still appears in the log.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            action.run();
            // Drained inside the capture so output from queued work, such as chat sent by packet
            // handlers, is part of the result.
            mc.runAllTasks();
        } finally {
            System.setOut(console);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        console.print(text);
        return text;
    }

    /** Spawns a guildmaster with the creative tab's spawn egg, two blocks from the player. */
    GuildmasterEntity spawnGuildmaster() {
        List<Entity> before = List.copyOf(server.overworld().getEntities());
        // The target block is two blocks along +Z from the player's truncated coordinates. The int
        // casts round toward zero, so at x = -3.5 the block is at x = -3.
        ModItems.GUILDMASTER_SPAWN_EGG.get().useOn(player, new BlockPos((int) player.getX(), (int) player.getY(), (int) player.getZ() + 2));
        // The new guildmaster is the entity that was not present before the egg was used; throws
        // when nothing spawned.
        return (GuildmasterEntity) server.overworld().getEntities().stream().filter(e -> !before.contains(e)).findFirst().orElseThrow();
    }

    /** Right-clicks the guildmaster, after closing any open screen as a player has to. */
    void talk(GuildmasterEntity guildmaster) {
        if (mc.screen != null) mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        play(() -> player.interactOn(guildmaster, InteractionHand.MAIN_HAND));
    }

    static String click(String label) {
        // Throws AssertionError naming the label and listing the frame's text, so a failing test
        // shows what was on screen.
        Button button = mc.screen.children().stream()
                .filter(r -> r instanceof Button b && b.getMessage().getString().contains(label))
                .map(r -> (Button) r).findFirst().orElseThrow(() -> new AssertionError("no button " + label + " in " + frameText()));
        // Clicks one pixel inside the button's top-left corner.
        return play(() -> mc.screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0));
    }

    static List<String> frameText() {
        // Renders a frame and keeps only the drawn text, with § formatting codes removed.
        return mc.renderFrame().drawn().stream().filter(d -> !d.kind().equals("fill")).map(d -> d.text().replaceAll("§.", "")).toList();
    }

    /** Accepts a quest as the dialog's "Принять" button sends it. */
    String accept(String questId, GuildmasterEntity guildmaster) {
        // Sent as a client packet, so the server applies its own checks; the tests expect "" when
        // it refuses.
        return play(() -> PacketDistributor.sendToServer(new AcceptQuestPayload(questId, guildmaster.getUUID().toString())));
    }

    ActiveQuest quest(String questId) {
        // Null when the player has no active quest with that id.
        return QuestManager.getActiveQuests(player).stream().filter(q -> q.quest().id().equals(questId)).findFirst().orElse(null);
    }

    String tick(int ticks) {
        return play(() -> {
            // Ticks run inside play, so anything printed during them is returned.
            for (int i = 0; i < ticks; i++) mc.runTick();
        });
    }

    String kill(String entityId, int count) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entityId));
        return play(() -> {
            for (int i = 0; i < count; i++) {
                Entity mob = type.create(player.level());
                // Each mob appears one block along +X and is hit once with the largest float
                // damage.
                mob.setPos(player.getX() + 1, player.getY(), player.getZ());
                player.level().addFreshEntity(mob);
                player.attack(mob, Float.MAX_VALUE);
            }
        });
    }

    void give(String itemId, int count) {
        // Not wrapped in play, so no queued work is drained and nothing is captured.
        player.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId)), count));
    }

    int count(String itemId) {
        // Sums the counts of every main-inventory stack that holds the item.
        return player.getInventory().items.stream().filter(s -> s.getItem() == BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId)))
                .mapToInt(ItemStack::getCount).sum();
    }

    int progress(String questId, String target) {
        // The quest must be active: for an inactive one, quest returns null and the next line
        // throws.
        ActiveQuest quest = quest(questId);
        return QuestManager.getObjectiveProgress(player, quest, quest.quest().objectives().stream()
                .filter(o -> o.target().equals(target)).findFirst().orElseThrow());
    }
}

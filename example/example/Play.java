// The example: starts the stand-in game with the mod and plays the player's part, one action per input line.
package example;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Consumer;

import fenrivan.adventurers_guild.entity.GuildmasterEntity;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * Every action and helper shares the static game, server and player below. main fills them before
 * it reads any input, so no action can run before the game has started.
 */
public class Play {
    /**
     * Set once in main; actions reach the current screen, options and renderers through it.
     */
    private static Minecraft mc;
    private static MinecraftServer server;
    /**
     * The player that every action acts as. The login action replaces it, and logout leaves it
     * pointing at the player who left.
     */
    private static ServerPlayer player;

    /**
     * Maps the first word of an input line to its action. Each handler gets the whole split line,
     * so a[0] is the action name and arguments start at a[1]. A missing argument makes a[1] throw,
     * and main reports that like any other failure.
     */
    private static final Map<String, Consumer<String[]>> ACTIONS = Map.ofEntries(
            Map.entry("egg", a -> {
                // Uses the first display item of every creative tab in turn, all aimed at the same
                // block. A tab with no items throws on get(0) and stops the loop.
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
                    Item egg = tab.getDisplayItems().get(0);
                    System.out.println("Tab \"" + tab.getDisplayName().getString() + "\" (icon " + tab.getIconItem().getItem() + "): "
                            + tab.getDisplayItems() + "; using " + egg);
                    // BlockPos.containing floors the point two blocks ahead to the block that
                    // contains it.
                    egg.useOn(player, BlockPos.containing(inFront(2)));
                }
            }),
            Map.entry("talk", a -> {
                // A right-click needs the world in view, so an open screen is closed first, as with Escape.
                if (mc.screen != null) mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
                // Throws when no guildmaster is loaded; main prints the message and goes on to the
                // next line.
                player.interactOn(nearestGuildmaster(), InteractionHand.MAIN_HAND);
            }),
            Map.entry("screen", a -> print(mc.renderFrame())),
            Map.entry("click", a -> {
                // The words were split on runs of whitespace and are rejoined with single spaces,
                // so removing six characters drops exactly "click " and keeps the label. For
                // example, "click   Сдать квест" yields "Сдать квест".
                String label = String.join(" ", a).substring(6);
                // Takes the first button whose label contains the text, so the tail of a label,
                // such as a quest title, is enough.
                Button button = mc.screen.children().stream().filter(r -> r instanceof Button b && b.getMessage().getString().contains(label))
                        .map(r -> (Button) r).findFirst().orElseThrow(() -> new IllegalArgumentException("no button with \"" + label + "\""));
                // Clicks the button's centre with mouse button 0; a button 100 wide at x 30 is
                // clicked at x 80.
                mc.screen.mouseClicked(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0, 0);
            }),
            Map.entry("scroll", a -> mc.screen.mouseScrolled(100, 100, 0, Double.parseDouble(a[1]))),
            Map.entry("close", a -> mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0)),
            Map.entry("give", a -> player.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(a[1]))
                    .orElseThrow(() -> new IllegalArgumentException("no item " + a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1))),
            Map.entry("inv", a -> player.getInventory().items.stream().filter(s -> !s.isEmpty()).forEach(System.out::println)),
            Map.entry("ground", a -> player.level().getEntities().stream().filter(e -> e instanceof ItemEntity)
                    .forEach(e -> System.out.println(((ItemEntity) e).getItem()))),
            Map.entry("kill", a -> {
                // Spawns the named mob two blocks ahead and hits it once with the largest float
                // damage. An unknown id throws before anything spawns.
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(a[1]))
                        .orElseThrow(() -> new IllegalArgumentException("no entity type " + a[1]));
                Entity mob = type.create(player.level());
                Vec3 at = inFront(2);
                mob.setPos(at.x, at.y, at.z);
                player.level().addFreshEntity(mob);
                player.attack(mob, Float.MAX_VALUE);
            }),
            Map.entry("break", a -> {
                Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(a[1]))
                        .orElseThrow(() -> new IllegalArgumentException("no block " + a[1]));
                // The block state passed is the named block's default state, not whatever is
                // actually at the spot one block ahead.
                player.destroyBlock(BlockPos.containing(inFront(1)), block.defaultBlockState());
            }),
            Map.entry("tick", a -> {
                // Counts down from the given number, which defaults to 1; zero or a negative
                // number runs no tick.
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) mc.runTick();
            }),
            Map.entry("time", a -> server.overworld().setDayTime(Long.parseLong(a[1]))),
            Map.entry("sleep", a -> {
                try {
                    // The argument is in seconds and may be fractional: 0.25 becomes 250 ms, and
                    // the cast drops any remainder below a millisecond.
                    Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
            }),
            Map.entry("hud", a -> {
                // Finds the quest-log key by its translation key; throws NoSuchElementException
                // when no such key is registered.
                KeyMapping key = mc.options.keyMappings.stream().filter(k -> k.getName().equals("key.advguild.quest_log")).findFirst().orElseThrow();
                // The key is held only for "hud key", so "hud" alone shows what the HUD draws with
                // the key released.
                key.setDown(a.length > 1 && a[1].equals("key"));
                // A fresh GuiGraphics receives only what the HUD event's listeners draw, and print
                // then lists that.
                GuiGraphics graphics = new GuiGraphics();
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                // Released again so the held state does not carry into later ticks or frames.
                key.setDown(false);
                print(graphics);
            }),
            Map.entry("hit", a -> player.attack(nearestGuildmaster(), a.length > 1 ? Float.parseFloat(a[1]) : 1.0F)),
            Map.entry("look", a -> {
                GuildmasterEntity guildmaster = nearestGuildmaster();
                EntityRenderer<GuildmasterEntity> renderer = EntityRenderers.create(guildmaster.getType());
                // Cleared first so the printed list holds only the items drawn for this
                // guildmaster's render.
                mc.getItemRenderer().drawn.clear();
                renderer.render(guildmaster, 0, 0, new PoseStack(), mc.renderBuffers().bufferSource(), 0xF000F0);
                System.out.println(guildmaster.getName().getString() + ": " + renderer.getTextureLocation(guildmaster)
                        + (guildmaster.isAlive() ? "" : " (dead)") + ", items drawn: " + mc.getItemRenderer().drawn);
            }),
            Map.entry("walk", a -> player.setPos(player.getX() + Double.parseDouble(a[1]), player.getY(), player.getZ() + Double.parseDouble(a[2]))),
            Map.entry("console", a -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), String.join(" ", a).substring(8))),
            Map.entry("logout", a -> server.logout(player)),
            Map.entry("login", a -> player = server.login(a.length > 1 ? a[1] : player.getName().getString())),
            Map.entry("pools", a -> MinecraftServer.VILLAGE_BIOMES.forEach(biome -> System.out.println(MinecraftServer.poolId(biome) + ": "
                    + server.registryAccess().registry(Registries.TEMPLATE_POOL).orElseThrow().get(MinecraftServer.poolId(biome))))),
            Map.entry("help", a -> System.out.println("actions: " + String.join(" ", new TreeSet<>(Play.ACTIONS.keySet())) + " /<command>")));

    /**
     * Logs in the player named by the first argument, or "Steve" when there is none. It then
     * handles standard input line by line until the input ends.
     */
    public static void main(String[] args) throws Exception {
        mc = Minecraft.start();
        server = mc.getSingleplayerServer();
        player = server.login(args.length > 0 ? args[0] : "Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // The line is already stripped, so the first word is never empty.
            String[] words = line.split("\\s+");
            try {
                // Lines starting with a slash run as commands from the player's own command
                // source, with the player's permissions, instead of as actions.
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
                } else if (ACTIONS.containsKey(words[0])) {
                    ACTIONS.get(words[0]).accept(words);
                } else {
                    System.out.println("unknown action: " + words[0] + " (try help)");
                }
                // Drains the work the action queued, such as packet handling and screen changes,
                // before the next line is read. When the action threw, this step is skipped and
                // the work waits for a later line.
                mc.runAllTasks();
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught here, and the loop continues with the next
                // line.
                System.out.println("can't do that: " + e);
            }
        }
    }

    /**
     * Returns the point that lies distance blocks along the player's yaw at foot height, ignoring
     * pitch. With yaw 0 and distance 2 the point is at z + 2; with yaw 90 it is at x - 2.
     */
    private static Vec3 inFront(double distance) {
        double yaw = Math.toRadians(player.getYRot());
        return new Vec3(player.getX() - Math.sin(yaw) * distance, player.getY(), player.getZ() + Math.cos(yaw) * distance);
    }

    /**
     * Picks the loaded guildmaster with the smallest squared distance to the player; throws
     * IllegalStateException when there is none.
     */
    private static GuildmasterEntity nearestGuildmaster() {
        return player.level().getEntities().stream().filter(e -> e instanceof GuildmasterEntity).map(e -> (GuildmasterEntity) e)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElseThrow(() -> new IllegalStateException("no guildmaster here"));
    }

    private static void print(GuiGraphics graphics) {
        for (GuiGraphics.Drawn d : graphics.drawn()) {
            // Skips filled rectangles, strips § formatting codes, and prints kind, x and y in
            // fixed-width columns before the text.
            if (!d.kind().equals("fill")) System.out.printf("  %-4s %3d,%-3d %s%n", d.kind(), d.x(), d.y(), d.text().replaceAll("§.", ""));
        }
    }
}

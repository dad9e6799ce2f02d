// Stand-in for Minecraft's net.minecraft.client.Minecraft: the singleplayer client, which loads the mod, runs the integrated server and draws frames.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /** The GUI size of a 1280x720 window at GUI scale 2. */
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public Level level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Loads the mod and starts the integrated server; a player then joins through the server's login. */
    public static Minecraft start() throws Exception {
        ModLoader.load(INSTANCE.options);
        INSTANCE.singleplayerServer = new MinecraftServer();
        INSTANCE.singleplayerServer.start();
        INSTANCE.level = INSTANCE.singleplayerServer.overworld();
        return INSTANCE;
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public RenderBuffers renderBuffers() { return renderBuffers; }

    /** The screen it replaces is told it was removed. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Work handed to the game thread, as packet handlers do; it runs at the next runAllTasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** One game tick: the server's, then the open screen's, then the work it queued. */
    public void runTick() {
        singleplayerServer.tickServer();
        if (screen != null) screen.tick();
        runAllTasks();
    }

    /** Draws one frame: the HUD, then the open screen over it. */
    public GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (screen != null) screen.render(graphics, -1, -1, 0.0F);
        return graphics;
    }
}

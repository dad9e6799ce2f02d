// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: records what a frame draws (text, fills, items), clipped to the scissor box.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Drawn(String kind, int x, int y, int color, String text) {}

    private final List<Drawn> drawn = new ArrayList<>();
    private int[] scissor;

    public List<Drawn> drawn() { return drawn; }

    private void record(String kind, int x, int y, int color, String text) {
        // A draw is kept or dropped whole by its top-left point; Minecraft clips the drawn pixels
        // to the box.
        if (scissor == null || (x >= scissor[0] && y >= scissor[1] && x < scissor[2] && y < scissor[3])) {
            drawn.add(new Drawn(kind, x, y, color, text));
        }
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record("text", x, y, color, text);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text.getString(), centerX - font.width(text.getString()) / 2, y, color);
    }

    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        for (String line : font.split(text.getString(), width)) {
            drawString(font, line, x, y, color);
            y += font.lineHeight;
        }
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, color, (x2 - x1) + "x" + (y2 - y1));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        record("item", x, y, 0, stack.getItem().toString());
    }

    /**
     * This replaces the box; Minecraft keeps a stack of nested scissor boxes and intersects them.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        this.scissor = new int[]{x1, y1, x2, y2};
    }

    public void disableScissor() {
        this.scissor = null;
    }
}

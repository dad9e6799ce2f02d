/*
 * Shows one passage of text in a dark panel on the left of the screen, with a single button that
 * closes it. init places the button, and render lays out the panel and text from the same margins
 * and width. render then paints the button itself, because it never calls the superclass and
 * nothing else draws the widgets. The text is fixed when the screen is built.
 */
package fenrivan.adventurers_guild.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Words of the guildmaster after a turn-in, opened by DialoguePayload. Same panel, margins and
 * colours as GuildmasterDialogScreen; the game keeps running behind it.
 */
public class DialogueScreen extends Screen {
    /**
     * ARGB fill for the button under the mouse; the constant below is the fill when the mouse is
     * elsewhere.
     */
    private static final int COLOR_HOVER_PINK = 0xFFE01A7B;
    private static final int COLOR_BG_DARK = 0xAA111111;

    private final String text;

    public DialogueScreen(String text) {
        super(Component.literal("Гильдмастер"));
        this.text = text;
    }

    @Override
    protected void init() {
        super.init();
        // Clears widgets left from an earlier init, so running init again, as on a resize, does
        // not add a second close button.
        this.clearWidgets();
        int leftMargin = 30;
        // Half the screen less the margins, capped at 260: a screen 400 wide gives 160, and one
        // 800 wide gives 260.
        int panelWidth = Math.min(260, this.width / 2 - leftMargin - 10);
        this.addRenderableWidget(Button.builder(Component.literal("Закрыть"), button -> this.onClose())
                .bounds(leftMargin, this.height - 45, panelWidth, 24).build());
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No default background
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int leftMargin = 30;
        int topMargin = 40;
        // Must be computed exactly as in init so the text lines up with the button.
        int panelWidth = Math.min(260, this.width / 2 - leftMargin - 10);

        // Black at alpha 140 of 255, covering the panel plus 10 pixels to its right, from top to
        // bottom.
        graphics.fill(0, 0, panelWidth + leftMargin + 10, this.height, 140 << 24);
        graphics.drawWordWrap(this.font, Component.literal(text), leftMargin, topMargin, panelWidth, 0xDDDDDD);

        // Since super.render is not called, buttons are drawn here by hand: a fill that depends on
        // hover, then a centred label.
        for (Renderable renderable : this.renderables) {
            if (renderable instanceof Button btn) {
                boolean isHovered = btn.isMouseOver(mouseX, mouseY);
                graphics.fill(btn.getX(), btn.getY(), btn.getX() + btn.getWidth(), btn.getY() + btn.getHeight(), isHovered ? COLOR_HOVER_PINK : COLOR_BG_DARK);
                // (height - 8) / 2 centres 8 pixels of text; on a button 24 high the label sits 8
                // pixels down.
                graphics.drawCenteredString(this.font, btn.getMessage(), btn.getX() + btn.getWidth() / 2, btn.getY() + (btn.getHeight() - 8) / 2, 0xFFFFFF);
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

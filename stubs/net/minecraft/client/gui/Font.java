// Stand-in for Minecraft's net.minecraft.client.gui.Font: measures and wraps text, with every glyph 6 pixels wide and § codes taking no room.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    /** Breaks the text into lines no wider than maxWidth, at spaces where it can. */
    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (width(candidate) > maxWidth && line.length() > 0) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        lines.add(line.toString());
        return lines;
    }

    public int wordWrapHeight(String text, int maxWidth) {
        return split(text, maxWidth).size() * lineHeight;
    }
}

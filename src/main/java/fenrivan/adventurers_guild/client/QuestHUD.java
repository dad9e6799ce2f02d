/*
 * Draws a translucent quest log in the top-left corner of the screen. For each active quest it
 * shows the title, objective progress, and either a reward line or a turn-in line, plus an
 * optional timer. Other code supplies the list through setActiveQuests and can call showBriefly to
 * show the log for five seconds; otherwise it shows only while the key is held. Each render call
 * first eases the shared alpha toward shown or hidden. It then sums the box height in one pass and
 * draws the lines in a second pass in the same order, so the two passes must stay in step.
 */
package fenrivan.adventurers_guild.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.lwjgl.glfw.GLFW;

public class QuestHUD {
    /**
     * Defaults to left Alt, and holding it keeps the log visible. The two strings are the
     * translation key and the category used in the key binding list.
     */
    public static final KeyMapping KEY = new KeyMapping(
        "key.advguild.quest_log",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_LEFT_ALT,
        "key.categories.advguild"
    );
    
    /**
     * Holds the list passed in rather than a copy, so later changes to that list show up on the
     * next frame.
     */
    private static List<ActiveQuest> activeQuests = new ArrayList<>();
    /**
     * Wall-clock time in milliseconds until which the log stays shown without the key; 0 means no
     * auto-show is pending.
     */
    private static long autoShowUntil = 0;
    private static float alpha = 0f; // 0 = invisible, 1 = fully visible
    
    public static void setActiveQuests(List<ActiveQuest> quests) {
        // Null becomes an empty list so render can call isEmpty without a null check.
        activeQuests = quests != null ? quests : new ArrayList<>();
    }
    
    public static void showBriefly() {
        autoShowUntil = System.currentTimeMillis() + 5000;
    }
    
    private static boolean shouldRender() {
        return KEY.isDown() || System.currentTimeMillis() < autoShowUntil;
    }
    
    public static void render(GuiGraphics graphics) {
        float targetAlpha = shouldRender() ? 1f : 0f;
        // Each call closes 15% of the gap to the target, so fading in goes 0, 0.15, 0.2775 and so
        // on, and the fade speed depends on how often render is called.
        alpha += (targetAlpha - alpha) * 0.15f; // Smooth transition
        
        // Snaps at both ends, because the easing alone only approaches 0 and 1 and never reaches
        // them.
        if (alpha < 0.01f) {
            alpha = 0f;
        }
        if (alpha > 0.99f) {
            alpha = 1f;
        }
        
        // Alpha is updated before the player and hideGui checks, so the fade keeps running even on
        // frames where nothing is drawn.
        if (alpha <= 0f) return;
        
        if (Minecraft.getInstance().player == null) return;
        
        if (Minecraft.getInstance().options.hideGui) return;
        
        int x = 5;
        int y = 5;
        int maxWidth = 200;
        int padding = 4;
        int lineHeight = 10;
        // The result is at most 200 of 255, so the black background never becomes fully opaque; it
        // is shifted into the top byte of an ARGB color.
        int alphaInt = (int)(alpha * 200);
        
        if (activeQuests.isEmpty()) {
            int boxH = padding * 2 + lineHeight;
            // The box is maxWidth plus padding on both sides, 208 pixels wide, and one text line
            // tall.
            graphics.fill(x, y, x + maxWidth + padding * 2, y + boxH, (alphaInt << 24) | 0x000000);
            String emptyText = ChatFormatting.GRAY + "Нет активных квестов";
            graphics.drawString(Minecraft.getInstance().font, emptyText, x + padding, y + padding, 0xFFFFFF, true);
            return;
        }
        
        // This pass only sums heights and must add a line for each line the drawing loop below
        // emits. For example, an active quest with two objectives and a timer takes 10 + 20 + 10 +
        // 10 + 4 = 54, so the box is 4 + 54 + 4 = 62 high.
        int totalHeight = padding;
        for (ActiveQuest aq : activeQuests) {
            totalHeight += lineHeight;
            for (Quest.Objective obj : aq.quest().objectives()) {
                totalHeight += lineHeight;
            }
            totalHeight += lineHeight;
            if (aq.state() != ActiveQuest.QuestState.COMPLETED && !aq.formatRemaining().isEmpty()) {
                totalHeight += lineHeight; // Вторая строка для таймера
            }
            totalHeight += 4;
        }
        totalHeight += padding;
        
        graphics.fill(x, y, x + maxWidth + padding * 2, y + totalHeight, (alphaInt << 24) | 0x000000);
        
        int currentY = y + padding;
        
        for (ActiveQuest aq : activeQuests) {
            String title = aq.quest().title();
            // Titles longer than 28 characters are cut to 25 plus three dots, so the result stays
            // at 28.
            if (title.length() > 28) {
                title = title.substring(0, 25) + "...";
            }
            if (aq.state() == ActiveQuest.QuestState.COMPLETED) {
                graphics.drawString(Minecraft.getInstance().font, ChatFormatting.GREEN + title, x + padding, currentY, 0xFFFFFF, true);
            } else {
                graphics.drawString(Minecraft.getInstance().font, ChatFormatting.YELLOW + title, x + padding, currentY, 0xFFFFFF, true);
            }
            currentY += lineHeight;
            
            for (Quest.Objective obj : aq.quest().objectives()) {
                String objText = "  " + getObjectiveText(aq.quest(), obj);
                // A completed quest gets a green check mark on every one of its objectives.
                if (aq.state() == ActiveQuest.QuestState.COMPLETED) {
                    objText += ChatFormatting.GREEN + " ✓";
                }
                graphics.drawString(Minecraft.getInstance().font, objText, x + padding, currentY, 0xCCCCCC, true);
                currentY += lineHeight;
            }
            
            if (aq.state() == ActiveQuest.QuestState.COMPLETED) {
                graphics.drawString(Minecraft.getInstance().font, ChatFormatting.GREEN + "▶ Готово к сдаче", x + padding, currentY, 0xFFFFFF, true);
                currentY += lineHeight;
            } else {
                String reward = getRewardText(aq);
                graphics.drawString(Minecraft.getInstance().font, ChatFormatting.GRAY + reward, x + padding, currentY, 0xAAAAAA, true);
                currentY += lineHeight;
                
                // Таймер на отдельной строке если есть время
                String remaining = aq.formatRemaining();
                if (!remaining.isEmpty()) {
                    // Under 60000 ms left, the timer is drawn in red instead of gray.
                    boolean urgent = aq.getRemainingMs() < 60000; // меньше 1 минуты
                    String timerText = (urgent ? ChatFormatting.RED : ChatFormatting.GRAY) + "⏱ " + remaining;
                    graphics.drawString(Minecraft.getInstance().font, timerText, x + padding, currentY, 0xAAAAAA, true);
                    currentY += lineHeight;
                }
            }
            
            // This gap of 4 must match the one added per quest in the height pass.
            currentY += 4;
        }
    }
    
    private static String getObjectiveText(Quest quest, Quest.Objective obj) {
        String targetName = obj.target();
        // For example, "#minecraft:logs" becomes "Any logs", while "minecraft:oak_log" becomes
        // "oak log".
        if (targetName.startsWith("#")) {
            targetName = targetName.replace("#", "").replace("minecraft:", "").replace("_", " ");
            targetName = "Any " + targetName;
        } else {
            targetName = targetName.replace("minecraft:", "").replace("_", " ");
        }
        // Progress stays 0 when there is no player or when no active quest has the same id; only
        // the first match is used.
        int progress = 0;
        if (Minecraft.getInstance().player != null) {
            for (ActiveQuest aq : activeQuests) {
                if (aq.quest().id().equals(quest.id())) {
                    progress = QuestManager.getObjectiveProgress(Minecraft.getInstance().player, aq, obj);
                    break;
                }
            }
        }
        // For gather, kill and break objectives, progress is capped at the amount, so 7 of 5 shows
        // as 5/5. Any other type shows just the target name.
        if (obj.type().equals("gather")) {
            return targetName + ": " + Math.min(progress, obj.amount()) + "/" + obj.amount();
        } else if (obj.type().equals("kill")) {
            return targetName + ": " + Math.min(progress, obj.amount()) + "/" + obj.amount();
        } else if (obj.type().equals("break")) {
            return targetName + ": " + Math.min(progress, obj.amount()) + "/" + obj.amount();
        }
        return targetName;
    }
    
    private static String getRewardText(ActiveQuest aq) {
        // Only item rewards are listed, and a comma is added once the builder has grown past the
        // prefix. For example, minecraft:iron_ingot x3 and minecraft:bread x2 give "Награда: iron
        // ingot x3, bread x2"; with no item rewards, only the prefix is returned.
        StringBuilder sb = new StringBuilder("Награда: ");
        for (int i = 0; i < aq.quest().rewards().size(); i++) {
            Quest.Reward rew = aq.quest().rewards().get(i);
            if (rew.type().equals("item")) {
                String name = rew.item().replace("minecraft:", "").replace("_", " ");
                if (sb.length() > "Награда: ".length()) sb.append(", ");
                sb.append(name).append(" x").append(rew.amount());
            }
        }
        return sb.toString();
    }
}

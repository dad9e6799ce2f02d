/*
 * Dialog with one guildmaster NPC that lists the player's quests for it and shows one quest in
 * detail. It sends accept, turn-in or abandon requests to the server as network payloads. init
 * builds the buttons for the current state (0 = grouped quest list, 1 = details of selectedQuest).
 * Each button changes the state fields and calls init again, so the whole widget set is rebuilt
 * rather than edited. tick eases the player's camera and the NPC's head toward each other and
 * rebuilds the list when a timer is about to run out. render draws the panel, the scrollable
 * details and the buttons itself instead of using the default widget look.
 */
package fenrivan.adventurers_guild.client;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.network.AbandonQuestPayload;
import fenrivan.adventurers_guild.network.AcceptQuestPayload;
import fenrivan.adventurers_guild.network.TurnInQuestPayload;
import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Dialog with one guildmaster, in two states: a list of quests and the details of one chosen
 * quest. While it is open it hides the HUD, narrows the FOV and turns the camera toward the NPC.
 * removed puts these back, whether the dialog is closed or replaced by another screen.
 */
public class GuildmasterDialogScreen extends Screen {
    /**
     * Its position is read once to aim the camera. Its head and body rotation are then written on
     * every tick.
     */
    private final GuildmasterEntity guildmaster;
    /**
     * Each of these three lists may be null or empty; init skips that group of buttons, and the
     * quest lookups check for null first.
     */
    private final List<Quest> availableQuests;
    private final List<ActiveQuest> activeQuests;
    private final List<Quest> completedQuests;
    /**
     * Captured once in the constructor. It is sent with an accept request, and it is the fallback
     * owner for turn-in and abandon when no matching active quest record is found.
     */
    private final UUID npcUuid;
    /**
     * Shown as the list header and passed, together with the player UUID and quest id, to every
     * cooldown lookup.
     */
    private final String npcName;
    /**
     * Absolute time in epoch milliseconds. Both the header countdown and the tick rebuild check
     * subtract the current time from it.
     */
    private final long dailyResetMs;
    /**
     * 0 shows the quest list and 1 shows the details of selectedQuest. Any other value builds and
     * draws no quest content.
     */
    private int state = 0;
    private Quest selectedQuest = null;
    /**
     * Set together with selectedQuest to "completed", "active" or "available". It picks the action
     * button, the title prefix and whether objective checkmarks are shown.
     */
    private String selectedContext = null;

    private static final int COLOR_HOVER_PINK = 0xFFE01A7B;
    private static final int COLOR_BG_DARK = 0xAA111111;
    private static final int COLOR_TEXT_DIM = 0xFFAAAAAA;
    private static final int COLOR_COMPLETED = 0xFF55FF55;
    private static final int COLOR_ACTIVE = 0xFFFFFF55; // Yellow-ish

    /**
     * Becomes true on the first init that has a player. It guards the one-time capture below and
     * tells removed whether oldYaw and oldPitch hold real values.
     */
    private boolean saved;
    private boolean oldHideGui;
    /**
     * This default is what removed restores if init never captured the real value.
     */
    private int oldFov = 70;
    private float oldYaw, oldPitch;
    /**
     * Computed once, at capture, from the positions at that moment, so later movement does not
     * change where the camera eases to.
     */
    private float targetYaw, targetPitch;
    /**
     * Pixel shift applied to the details content, kept between minScroll and 0. minScroll is zero
     * or negative and is recomputed on each details render.
     */
    private double scrollOffset = 0;
    private double minScroll = 0;

    public GuildmasterDialogScreen(GuildmasterEntity guildmaster, List<Quest> available, List<ActiveQuest> active, List<Quest> completed) {
        // The default reset time is 24 hours after construction: 24 * 60 * 60 * 1000 = 86,400,000
        // ms added to the current time.
        this(guildmaster, available, active, completed, guildmaster.getName().getString(), System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
    }

    public GuildmasterDialogScreen(GuildmasterEntity guildmaster, List<Quest> available, List<ActiveQuest> active, List<Quest> completed, String npcName) {
        this(guildmaster, available, active, completed, npcName, System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
    }

    public GuildmasterDialogScreen(GuildmasterEntity guildmaster, List<Quest> available, List<ActiveQuest> active, List<Quest> completed, String npcName, long dailyResetMs) {
        super(Component.literal("Гильдмастер"));
        this.guildmaster = guildmaster;
        this.npcUuid = guildmaster.getUUID();
        this.npcName = npcName;
        this.availableQuests = available;
        this.activeQuests = active;
        this.completedQuests = completed;
        this.dailyResetMs = dailyResetMs;
    }

    @Override
    protected void init() {
        super.init();
        // Empties the previous widgets so that a rebuild after a state change does not leave the
        // old state's buttons behind.
        this.clearWidgets();
        if (this.minecraft != null && this.minecraft.player != null) {
            // Zeroes the player's current motion each time the screen is built.
            this.minecraft.player.setDeltaMovement(Vec3.ZERO);
        }

        int leftMargin = 30;
        // Panel width is capped at 260 and otherwise fills the left half minus margins. For
        // example, width 480 gives min(260, 240 - 40) = 200.
        int panelWidth = Math.min(260, this.width / 2 - leftMargin - 10);

        // Every rebuild scrolls back to the top, including the switch from the list to a details
        // view.
        this.scrollOffset = 0;

        if (state == 0) {
            // Rows are 24 px tall at a 30 px step. Completed quests come first, then active, then
            // available. With three quests the rows sit at y 60, 90 and 120, and Close goes at 150
            // + 10 = 160.
            int startY = 60;
            
            // 1. Completed quests (Ready to turn in)
            if (completedQuests != null && !completedQuests.isEmpty()) {
                for (Quest q : completedQuests) {
                    this.addRenderableWidget(Button.builder(Component.literal("§a[Сдать] " + q.title()), button -> {
                        this.selectedQuest = q;
                        this.selectedContext = "completed";
                        this.state = 1;
                        this.init();
                    }).bounds(leftMargin, startY, panelWidth, 24).build());
                    startY += 30;
                }
            }

            // 2. Active quests (In progress)
            if (activeQuests != null && !activeQuests.isEmpty()) {
                for (ActiveQuest aq : activeQuests) {
                    Quest q = aq.quest();
                    this.addRenderableWidget(Button.builder(Component.literal("§e[В процессе] " + q.title()), button -> {
                        this.selectedQuest = q;
                        this.selectedContext = "active";
                        this.state = 1;
                        this.init();
                    }).bounds(leftMargin, startY, panelWidth, 24).build());
                    startY += 30;
                }
            }

            // 3. Available quests (Select to view)
            if (availableQuests != null && !availableQuests.isEmpty()) {
                for (Quest q : availableQuests) {
                    long timer = QuestManager.getCooldownRemainingMs(this.minecraft.player.getUUID(), q.id(), npcName);
                    // A cooldown is labelled only when at least one second remains. For example,
                    // 125,000 ms gives " (2м 5с)". The tick rebuild removes the label during the
                    // final second.
                    String timerStr = timer >= 1000 ? " §7(" + formatTime(timer) + ")" : "";
                    
                    this.addRenderableWidget(Button.builder(Component.literal(q.title() + timerStr), button -> {
                        this.selectedQuest = q;
                        this.selectedContext = "available";
                        this.state = 1;
                        this.init();
                    }).bounds(leftMargin, startY, panelWidth, 24).build());
                    startY += 30;
                }
            }

            this.addRenderableWidget(Button.builder(Component.literal("Закрыть"), button -> this.onClose())
                    .bounds(leftMargin, startY + 10, panelWidth, 24).build());
        } else if (state == 1 && selectedQuest != null) {
            // Back takes the left half and the action button the right half, 45 px above the
            // bottom edge. With panelWidth 260, halfWidth = 125 and the action button starts at x
            // = 30 + 125 + 10 = 165.
            int btnY = this.height - 45;
            int halfWidth = (panelWidth - 10) / 2;

            this.addRenderableWidget(Button.builder(Component.literal("Назад"), button -> {
                this.state = 0;
                this.selectedQuest = null;
                this.selectedContext = null;
                this.init();
            }).bounds(leftMargin, btnY, halfWidth, 24).build());

            if ("available".equals(selectedContext)) {
                long timer = QuestManager.getCooldownRemainingMs(this.minecraft.player.getUUID(), selectedQuest.id(), npcName);
                String timerStr = timer > 0 ? " (" + formatTime(timer) + ")" : "";
                
                this.addRenderableWidget(Button.builder(Component.literal("Принять" + timerStr), button -> {
                    PacketDistributor.sendToServer(new AcceptQuestPayload(selectedQuest.id(), npcUuid.toString()));
                    this.onClose();
                }).bounds(leftMargin + halfWidth + 10, btnY, halfWidth, 24).build());
            } else if ("completed".equals(selectedContext)) {
                ActiveQuest aq = findActiveQuest(selectedQuest);
                // The payload names the NPC recorded on the active quest, which can differ from
                // this guildmaster. This NPC's UUID is used only when no record is found.
                String questNpcUuid = aq != null ? aq.npcUuid().toString() : npcUuid.toString();

                this.addRenderableWidget(Button.builder(Component.literal("§aСдать квест"), button -> {
                    PacketDistributor.sendToServer(new TurnInQuestPayload(selectedQuest.id(), questNpcUuid));
                    this.onClose();
                }).bounds(leftMargin + halfWidth + 10, btnY, halfWidth, 24).build());
            } else if ("active".equals(selectedContext)) {
                ActiveQuest aq = findActiveQuest(selectedQuest);
                String questNpcUuid = aq != null ? aq.npcUuid().toString() : npcUuid.toString();

                this.addRenderableWidget(Button.builder(Component.literal("§cОтменить квест"), button -> {
                    PacketDistributor.sendToServer(new AbandonQuestPayload(selectedQuest.id(), questNpcUuid));
                    this.onClose();
                }).bounds(leftMargin + halfWidth + 10, btnY, halfWidth, 24).build());
            }
        }

        // The original options and rotation are captured only once. init runs again on every
        // rebuild, and capturing again would store the already changed values (HUD hidden, FOV 40)
        // for removed to restore.
        if (this.minecraft != null && this.minecraft.player != null && !saved) {
            this.oldHideGui = this.minecraft.options.hideGui;
            this.minecraft.options.hideGui = true;
            this.oldFov = this.minecraft.options.fov().get();
            this.minecraft.options.fov().set(40);
            this.oldYaw = this.minecraft.player.getYRot();
            this.oldPitch = this.minecraft.player.getXRot();

            // dy uses eye heights for the pitch, while the yaw uses only the horizontal offsets.
            double dx = guildmaster.getX() - this.minecraft.player.getX();
            double dy = guildmaster.getEyeY() - this.minecraft.player.getEyeY();
            double dz = guildmaster.getZ() - this.minecraft.player.getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Turns the direction to the NPC into a yaw, then shifts it 20 degrees more. For
            // example, with the NPC straight along +z (dx 0, dz 5), atan2 gives 90, so the yaw is
            // 90 - 90 - 20 = -20, where 0 would face it directly.
            this.targetYaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F - 20.0F;
            // Negated because pitch grows when looking down. For an NPC whose eyes are higher, dy
            // > 0 and the pitch is negative, which looks up.
            this.targetPitch = (float) -(Mth.atan2(dy, distance) * (180.0 / Math.PI));
            this.saved = true;
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.minecraft != null && this.minecraft.player != null) {
            // Check if any cooldown or the daily reset is about to expire to refresh buttons/timers
            if (state == 0) {
                // The screen is rebuilt when a cooldown is in its final second, so the label drops
                // its timer before it would read 0с.
                boolean shouldReinit = false;
                for (Quest q : availableQuests) {
                    long ms = QuestManager.getCooldownRemainingMs(this.minecraft.player.getUUID(), q.id(), npcName);
                    if (ms > 0 && ms < 1000) {
                        shouldReinit = true;
                        break;
                    }
                }
                // A daily reset less than a second away, or already past, also triggers a rebuild.
                if (!shouldReinit && dailyResetMs > 0) {
                    long ms = dailyResetMs - System.currentTimeMillis();
                    if (ms < 1000) shouldReinit = true;
                }
                
                if (shouldReinit) {
                    this.init();
                }
            }

            // Each tick closes 15% of the remaining gap. A 100-degree gap becomes 85, then about
            // 72, so the camera settles gradually and never overshoots.
            float lerpSpeed = 0.15F;
            float currentYaw = this.minecraft.player.getYRot();
            // wrapDegrees picks the shorter way round. For example, a target of 170 from a current
            // -170 gives a raw difference of 340, which wraps to -20.
            float yawDiff = Mth.wrapDegrees(targetYaw - currentYaw);
            this.minecraft.player.setYRot(currentYaw + yawDiff * lerpSpeed);

            float currentPitch = this.minecraft.player.getXRot();
            // Pitch is not wrapped because it stays within -90 to 90 and cannot cross the ±180
            // seam.
            float pitchDiff = targetPitch - currentPitch;
            this.minecraft.player.setXRot(currentPitch + pitchDiff * lerpSpeed);

            // The vector runs from the NPC to the player, the reverse of the camera's, and no
            // 20-degree offset is added, so the NPC faces the player directly.
            double tdx = this.minecraft.player.getX() - guildmaster.getX();
            double tdz = this.minecraft.player.getZ() - guildmaster.getZ();
            float targetNpcYaw = (float) (Mth.atan2(tdz, tdx) * (180.0 / Math.PI)) - 90.0F;
            float npcDiff = Mth.wrapDegrees(targetNpcYaw - guildmaster.yHeadRot);
            guildmaster.yHeadRot += npcDiff * lerpSpeed;
            // Body rotation is set equal to the head so the whole NPC turns, not only its head.
            guildmaster.yBodyRot = guildmaster.yHeadRot;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // One wheel notch moves the content 20 px. Scrolling up raises the offset toward 0 (the
        // top), and the clamp uses the minScroll from the last details render. Returning true
        // marks the scroll as handled.
        this.scrollOffset += scrollY * 20;
        this.scrollOffset = Mth.clamp(this.scrollOffset, minScroll, 0);
        return true;
    }

    @Override
    public void removed() {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.options.hideGui = oldHideGui;
            this.minecraft.options.fov().set(oldFov);
            // Rotation is restored only after a capture. Otherwise oldYaw and oldPitch would still
            // be 0 and the view would snap there.
            if (saved) {
                this.minecraft.player.setYRot(oldYaw);
                this.minecraft.player.setXRot(oldPitch);
            }
        }
        super.removed();
    }

    /**
     * The empty body leaves the world visible behind the dialog; render paints its own translucent
     * panel instead.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No default background
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int leftMargin = 30;
        int topMargin = 40;
        int panelWidth = Math.min(260, this.width / 2 - leftMargin - 10);
        
        // A solid black panel at alpha 140 is followed by a 40 px fade in 2 px strips. The alpha
        // is 140 at x 0, 70 at x 20 and 7 at x 38.
        int solidWidth = panelWidth + leftMargin + 10;
        int gradientWidth = 40;
        int baseAlpha = 140;
        graphics.fill(0, 0, solidWidth, this.height, (baseAlpha << 24) | 0x000000);
        for (int x = 0; x < gradientWidth; x += 2) {
            float f = (float)x / gradientWidth;
            int alpha = (int)(baseAlpha * (1.0F - f));
            int color = (alpha << 24) | 0x000000;
            graphics.fill(solidWidth + x, 0, solidWidth + x + 2, this.height, color);
        }

        if (state == 0) {
            graphics.drawString(this.font, npcName + ":", leftMargin, topMargin - 30, COLOR_TEXT_DIM);
            
            // Timer of full reset
            long fullTimer = Math.max(0, dailyResetMs - System.currentTimeMillis());
            graphics.drawString(this.font, "Сброс квестов через: " + formatTime(fullTimer), leftMargin, topMargin - 15, 0xFFFF55);
            
            graphics.drawString(this.font, "Hello! I have something for you...", leftMargin, topMargin, 0xFFFFFF);
        } else if (state == 1 && selectedQuest != null) {
            String titlePrefix = "";
            if ("completed".equals(selectedContext)) {
                titlePrefix = "§a[ГОТОВО] ";
            } else if ("active".equals(selectedContext)) {
                titlePrefix = "§e[В ПРОЦЕССЕ] ";
            }
            graphics.drawString(this.font, titlePrefix + selectedQuest.title(), leftMargin, topMargin, 0xFFFFFF);
            
            int scrollAreaTop = topMargin + 25;
            int scrollAreaBottom = this.height - 50;
            int scrollAreaHeight = scrollAreaBottom - scrollAreaTop;
            
            // Calculate content height for scrolling
            int contentH = 0;
            int descHeight = this.font.wordWrapHeight(selectedQuest.description(), panelWidth);
            contentH += descHeight + 20;
            for (Quest.Objective obj : selectedQuest.objectives()) {
                contentH += this.font.wordWrapHeight(getObjectiveText(obj), panelWidth) + 5;
            }
            contentH += 25 + (selectedQuest.rewards().size() * 25);
            
            this.minScroll = Math.min(0, (scrollAreaHeight - contentH - 20));
            this.scrollOffset = Mth.clamp(this.scrollOffset, minScroll, 0);

            // Clips all details drawing to the area between the title and the buttons, so scrolled
            // text never covers them.
            graphics.enableScissor(leftMargin, scrollAreaTop, leftMargin + panelWidth, scrollAreaBottom);
            
            int curY = scrollAreaTop + (int)scrollOffset;
            graphics.drawWordWrap(this.font, Component.literal(selectedQuest.description()), leftMargin, curY, panelWidth, 0xDDDDDD);
            curY += descHeight + 15;
            
            graphics.drawString(this.font, "Цели", leftMargin, curY, 0xFFFFFF);
            curY += 12;

            for (Quest.Objective obj : selectedQuest.objectives()) {
                String text = getObjectiveText(obj);
                int color = COLOR_TEXT_DIM;
                
                // If completed or active, mark completed objectives
                if (("completed".equals(selectedContext) || "active".equals(selectedContext)) && isObjectiveComplete(obj)) {
                    text += " §a✓";
                }
                
                graphics.drawWordWrap(this.font, Component.literal(text), leftMargin, curY, panelWidth, color);
                curY += this.font.wordWrapHeight(text, panelWidth) + 5;
            }
            
            curY += 10;
            graphics.drawString(this.font, "Награда", leftMargin, curY, 0xFFFFFF);
            curY += 12;

            for (Quest.Reward rew : selectedQuest.rewards()) {
                ItemStack item = getRewardItem(rew);
                // Each reward gets a 22 px dark slot with the 16 px item icon inset by 3 px and
                // its amount to the right, 25 px per row, matching the 25 px per reward in the
                // height estimate.
                graphics.fill(leftMargin, curY, leftMargin + 22, curY + 22, 0x55000000);
                graphics.renderItem(item, leftMargin + 3, curY + 3);
                graphics.drawString(this.font, "x" + rew.amount(), leftMargin + 26, curY + 7, 0xFFFFFF);
                curY += 25;
            }

            graphics.disableScissor();
        }

        // Render Widgets with custom colors
        for (Renderable renderable : this.renderables) {
            if (renderable instanceof Button btn) {
                boolean isHovered = mouseX >= btn.getX() && mouseY >= btn.getY() && mouseX < btn.getX() + btn.getWidth() && mouseY < btn.getY() + btn.getHeight();
                int bgColor = isHovered ? COLOR_HOVER_PINK : COLOR_BG_DARK;
                
                // Colour is chosen from the label text. Both turn-in labels contain "Сдать" and
                // turn green, and the accept label contains "Принять" and turns blue.
                if (btn.getMessage().getString().contains("Сдать")) {
                    bgColor = isHovered ? 0xFF00CC00 : 0xAA005500;
                } else if (btn.getMessage().getString().contains("Принять")) {
                    bgColor = isHovered ? 0xFF0088FF : 0xAA003366;
                }
                
                graphics.fill(btn.getX(), btn.getY(), btn.getX() + btn.getWidth(), btn.getY() + btn.getHeight(), bgColor);
                graphics.drawCenteredString(this.font, btn.getMessage(), btn.getX() + btn.getWidth() / 2, btn.getY() + (btn.getHeight() - 8) / 2, 0xFFFFFF);
            }
        }
    }

    private boolean isQuestFromThisNpc(Quest quest) {
        if (activeQuests != null) {
            ActiveQuest aq = activeQuests.stream()
                    .filter(a -> a.quest().id().equals(quest.id()))
                    .findFirst().orElse(null);
            if (aq != null) return aq.npcUuid().equals(npcUuid);
        }
        if (completedQuests != null) {
            return completedQuests.stream().anyMatch(c -> c.id().equals(quest.id()));
        }
        return false;
    }

    /**
     * Matches by quest id, first in the list given to the screen and then in QuestManager's active
     * quests for the local player. Returns null if neither holds it or there is no player.
     */
    private ActiveQuest findActiveQuest(Quest quest) {
        if (activeQuests != null) {
            ActiveQuest aq = activeQuests.stream()
                    .filter(a -> a.quest().id().equals(quest.id()))
                    .findFirst().orElse(null);
            if (aq != null) return aq;
        }
        // Fall back to the player's own active quests
        if (this.minecraft != null && this.minecraft.player != null) {
            return QuestManager.getActiveQuests(this.minecraft.player).stream()
                    .filter(a -> a.quest().id().equals(quest.id()))
                    .findFirst().orElse(null);
        }
        return null;
    }

    private boolean isObjectiveComplete(Quest.Objective obj) {
        if (this.minecraft == null || this.minecraft.player == null) return false;
        ActiveQuest aq = findActiveQuest(this.selectedQuest);
        if (aq == null) return false; // If quest is not in active list, it can't have progress or completion status
        
        // The objective counts as done once its progress reaches the required amount.
        return QuestManager.getObjectiveProgress(this.minecraft.player, aq, obj) >= obj.amount();
    }

    private String getObjectiveText(Quest.Objective obj) {
        String targetName = obj.target();
        // A leading "#" marks a tag, as in Minecraft's tag syntax. For example, "#minecraft:logs"
        // becomes "Any logs" and "minecraft:zombie_villager" becomes "zombie villager".
        if (targetName.startsWith("#")) {
            targetName = "Any " + targetName.replace("#", "").replace("minecraft:", "").replace("_", " ");
        } else {
            targetName = targetName.replace("minecraft:", "").replace("_", " ");
        }

        // With a player the text shows progress capped at the amount, for example 7 of 5 shows
        // "(5/5)". Without one it shows only the amount, "(5)". A type other than gather, kill or
        // break gets a fixed unknown-objective line.
        if (this.minecraft != null && this.minecraft.player != null) {
            ActiveQuest aq = findActiveQuest(this.selectedQuest);
            int progress = aq != null ? QuestManager.getObjectiveProgress(this.minecraft.player, aq, obj) : 0;
            if (obj.type().equals("gather")) return "- Найти " + targetName + " (" + Math.min(progress, obj.amount()) + "/" + obj.amount() + ")";
            if (obj.type().equals("kill")) return "- Убить " + targetName + " (" + Math.min(progress, obj.amount()) + "/" + obj.amount() + ")";
            if (obj.type().equals("break")) return "- Сломать " + targetName + " (" + Math.min(progress, obj.amount()) + "/" + obj.amount() + ")";
            return "- Неизвестная цель";
        }

        if (obj.type().equals("gather")) return "- Найти " + targetName + " (" + obj.amount() + ")";
        if (obj.type().equals("kill")) return "- Убить " + targetName + " (" + obj.amount() + ")";
        if (obj.type().equals("break")) return "- Сломать " + targetName + " (" + obj.amount() + ")";
        return "- Неизвестная цель";
    }

    private ItemStack getRewardItem(Quest.Reward reward) {
        if (reward.type().equals("item")) {
            Optional<Item> itemOpt = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(reward.item()));
            // An id missing from the item registry shows a barrier icon rather than nothing.
            return itemOpt.map(item -> new ItemStack(item, reward.amount())).orElse(new ItemStack(Items.BARRIER));
        }
        return new ItemStack(Items.AIR); // Non-item rewards have no icon
    }

    private static String formatTime(long ms) {
        // Whole seconds are truncated. For example, 125,000 ms gives "2м 5с", 45,000 ms gives
        // "45с" and 999 ms gives "0с".
        long totalSec = ms / 1000;
        long min = totalSec / 60;
        long sec = totalSec % 60;
        if (min > 0) {
            return min + "м " + sec + "с";
        }
        return sec + "с";
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

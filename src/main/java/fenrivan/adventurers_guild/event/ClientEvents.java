/*
 * Client-only wiring for the guild mod's screens and HUD. When key mappings are registered, it
 * registers the quest HUD key, installs handlers for three server-to-client packets and adds a HUD
 * draw listener on the game bus. The dialogue packet opens a text screen. The guildmaster packet
 * decodes three JSON quest lists with Gson and opens the guildmaster screen. The sync packet
 * pushes progress and active quests into QuestManager and QuestHUD. The guildmaster's entity
 * renderer is registered separately from the mod-bus renderer event.
 */
package fenrivan.adventurers_guild.event;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import fenrivan.adventurers_guild.client.DialogueScreen;
import fenrivan.adventurers_guild.client.GuildmasterDialogScreen;
import fenrivan.adventurers_guild.client.QuestHUD;
import fenrivan.adventurers_guild.entity.GuildmasterEntity;
import fenrivan.adventurers_guild.entity.GuildmasterRenderer;
import fenrivan.adventurers_guild.init.ModEntities;
import fenrivan.adventurers_guild.network.DialoguePayload;
import fenrivan.adventurers_guild.network.NetworkHandler;
import fenrivan.adventurers_guild.network.OpenGuildmasterGuiPayload;
import fenrivan.adventurers_guild.network.SyncActiveQuestsPayload;
import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(modid = "advguild", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(QuestHUD.KEY);
        // Installing the packet handlers here keeps them inside a class limited to Dist.CLIENT, so
        // they are set up only where client screens and the HUD exist.
        registerClientHandlers(); // Регистрируем клиентские обработчики пакетов
        // RenderGuiEvent is a game-bus event, so the HUD listener goes on NeoForge.EVENT_BUS.
        NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post.class, ClientEvents::onRenderGuiOverlay);
    }

    private static void registerClientHandlers() {
        NetworkHandler.setClientHandler(DialoguePayload.TYPE, (payload, context) -> {
            Minecraft.getInstance().setScreen(new DialogueScreen(payload.text()));
        });

        NetworkHandler.setClientHandler(OpenGuildmasterGuiPayload.TYPE, (payload, context) -> {
            Gson gson = new Gson();
            // Gson needs the full generic type; with a raw List it would build plain maps instead
            // of Quest objects.
            Type questListType = new TypeToken<List<Quest>>() {}.getType();
            List<Quest> available = gson.fromJson(payload.availableQuestsJson(), questListType);
            Type activeQuestListType = new TypeToken<List<ActiveQuest>>() {}.getType();
            List<ActiveQuest> active = gson.fromJson(payload.activeQuestsJson(), activeQuestListType);
            // Completed quests reuse the Quest list type, so they arrive as plain Quest objects,
            // not ActiveQuest.
            List<Quest> completed = gson.fromJson(payload.completedQuestsJson(), questListType);
            Minecraft mc = Minecraft.getInstance();
            // The packet carries a network entity id. If that id is not loaded on the client or is
            // not a guildmaster, no screen opens and the packet has no effect.
            Entity e = mc.level.getEntity(payload.entityId());
            if (e instanceof GuildmasterEntity gm) {
                mc.setScreen(new GuildmasterDialogScreen(gm, available, active, completed, payload.npcName(), payload.dailyResetMs()));
            }
        });

        NetworkHandler.setClientHandler(SyncActiveQuestsPayload.TYPE, (payload, context) -> {
            Minecraft mc = Minecraft.getInstance();
            // Quest state is keyed by the local player's UUID, so a sync that arrives before a
            // player exists is dropped.
            if (mc.player == null) return;
            UUID uuid = mc.player.getUUID();
            // Progress JSON is applied first. The decoded active list is then stored in both
            // QuestManager's client copy and the HUD, and the HUD is shown briefly so the change
            // is visible.
            QuestManager.applyProgressFromJson(uuid, payload.progressJson());
            Gson gson = new Gson();
            Type activeQuestListType = new TypeToken<List<ActiveQuest>>() {}.getType();
            List<ActiveQuest> updated = gson.fromJson(payload.activeQuestsJson(), activeQuestListType);
            QuestManager.setClientActiveQuests(uuid, updated);
            QuestHUD.setActiveQuests(updated);
            QuestHUD.showBriefly();
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GUILDMASTER.get(), GuildmasterRenderer::new);
    }

    public static void onRenderGuiOverlay(RenderGuiEvent.Post event) {
        // Nothing is drawn while no player is in a world, for example on the title screen.
        if (Minecraft.getInstance().player == null) return;
        QuestHUD.render(event.getGuiGraphics());
    }
}

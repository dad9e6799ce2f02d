/*
 * Registers the mod's six payload types on the mod event bus and holds the server-side logic for
 * quest packets. The three server-to-client types are bound to wrappers that look up a handler in
 * a static map filled through setClientHandler. Accept, turn-in and abandon requests from the
 * client each defer their work with enqueueWork and validate the quest id and NPC UUID. Each then
 * updates QuestManager, messages the player and pushes the refreshed quest list back through
 * syncActiveQuestsToClient.
 */
package fenrivan.adventurers_guild.network;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import fenrivan.adventurers_guild.quest.ActiveQuest;
import fenrivan.adventurers_guild.quest.Quest;
import fenrivan.adventurers_guild.quest.QuestManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "advguild", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    /**
     * The wrappers read this map each time a packet arrives, so a handler set after registration
     * still applies. A type with no entry has its packets dropped without any error.
     */
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> clientHandlers = new HashMap<>();

    /**
     * put replaces any earlier handler for the same type. The shared type parameter ties each
     * handler to its payload type, which keeps the unchecked cast in withClientHandler correct.
     */
    public static <T extends CustomPacketPayload> void setClientHandler(
            CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        clientHandlers.put(type, handler);
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("advguild");

        // ===== СЕРВЕР -> КЛИЕНТ =====

        registrar.playToClient(
                DialoguePayload.TYPE,
                DialoguePayload.CODEC,
                withClientHandler(DialoguePayload.TYPE)
        );
        registrar.playToClient(
                OpenGuildmasterGuiPayload.TYPE,
                OpenGuildmasterGuiPayload.CODEC,
                withClientHandler(OpenGuildmasterGuiPayload.TYPE)
        );
        registrar.playToClient(
                SyncActiveQuestsPayload.TYPE,
                SyncActiveQuestsPayload.CODEC,
                withClientHandler(SyncActiveQuestsPayload.TYPE)
        );

        // ===== КЛИЕНТ -> СЕРВЕР =====

        // Принятие квеста
        registrar.playToServer(
                AcceptQuestPayload.TYPE,
                AcceptQuestPayload.CODEC,
                (payload, context) -> {
                    // The request runs as a task queued by enqueueWork. Each early return below
                    // drops it silently, with no reply to the client.
                    context.enqueueWork(() -> {
                        Player player = context.player();
                        String questId = payload.questId();
                        if (questId == null || questId.isEmpty()) return;

                        Quest quest = QuestManager.getQuestById(questId);
                        if (quest == null) return;

                        // Определяем UUID НПС
                        UUID npcUuid = null;
                        // UUID.fromString throws on malformed text such as "abc"; the catch leaves
                        // npcUuid null, so the interaction fallback below still applies.
                        try {
                            if (payload.npcUuidStr() != null && !payload.npcUuidStr().isEmpty()) {
                                npcUuid = UUID.fromString(payload.npcUuidStr());
                            }
                        } catch (Exception e) {
                            // fallback ниже
                        }

                        // Fallback: если UUID не передан — берём из взаимодействия
                        if (npcUuid == null) {
                            npcUuid = QuestManager.getInteractingNpc(player.getUUID());
                        }
                        if (npcUuid == null) return; // не с кем принимать

                        // НПС должен существовать и находиться в пределах досягаемости игрока
                        if (!(player.level() instanceof ServerLevel serverLevel)) return;
                        var entity = serverLevel.getEntity(npcUuid);
                        // The UUID must resolve to an entity loaded in the player's own level and
                        // pass canInteractWithEntity with 4.0; otherwise nothing is accepted.
                        if (entity == null || !player.canInteractWithEntity(entity, 4.0)) return;

                        // Определяем имя НПС
                        String npcName = entity.getName().getString();

                        // Проверяем, не взят ли уже этот квест ОТ ЭТОГО НПС
                        if (QuestManager.isQuestActiveFromNpc(player, questId, npcUuid)) {
                            return;
                        }

                        // Syncing comes after acceptQuest, so the packet sent to the client
                        // already includes the new quest.
                        QuestManager.acceptQuest(player, quest, npcUuid, npcName);
                        player.sendSystemMessage(Component.literal("§aКвест \"" + quest.title() + "\" принят!"));
                        syncActiveQuestsToClient(player);
                    });
                }
        );

        // Сдача квеста
        registrar.playToServer(
                TurnInQuestPayload.TYPE,
                TurnInQuestPayload.CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        Player player = context.player();
                        String questId = payload.questId();
                        if (questId == null || questId.isEmpty()) return;

                        Quest quest = QuestManager.getQuestById(questId);
                        if (quest == null) return;

                        // Определяем UUID НПС (если передан)
                        UUID targetNpcUuid = null;
                        // Here an empty or malformed UUID is not an error; it leaves targetNpcUuid
                        // null, which turns off the NPC filter below.
                        try {
                            if (payload.npcUuidStr() != null && !payload.npcUuidStr().isEmpty()) {
                                targetNpcUuid = UUID.fromString(payload.npcUuidStr());
                            }
                        } catch (Exception e) {
                            // проигнорировать
                        }

                        // Ищем ActiveQuest нужного НПС
                        List<ActiveQuest> activeQuests = QuestManager.getActiveQuests(player);
                        // The lambda needs an effectively final copy, because targetNpcUuid is
                        // assigned more than once.
                        UUID finalNpcUuid = targetNpcUuid;
                        // Takes the first active quest with this id from the named NPC, or failing
                        // that the first with this id from any NPC. Example: the quest is active
                        // from NPC A, then B, and the payload names C, so A's entry is chosen.
                        ActiveQuest aq = activeQuests.stream()
                                .filter(active -> active.quest().id().equals(questId))
                                .filter(active -> finalNpcUuid == null || active.npcUuid().equals(finalNpcUuid))
                                .findFirst()
                                .orElseGet(() -> activeQuests.stream()
                                        .filter(active -> active.quest().id().equals(questId))
                                        .findFirst()
                                        .orElse(null));

                        // Only a COMPLETED entry can be turned in; otherwise nothing is removed or
                        // granted.
                        if (aq == null || aq.state() != ActiveQuest.QuestState.COMPLETED) return;

                        // Изымаем предметы для gather-целей
                        for (Quest.Objective obj : quest.objectives()) {
                            if (obj.type().equals("gather")) {
                                var res = ResourceLocation.parse(obj.target());
                                var itemOpt = BuiltInRegistries.ITEM.getOptional(res);
                                if (itemOpt.isPresent()) {
                                    removeItem(player, itemOpt.get(), obj.amount());
                                }
                            }
                        }

                        // Выдаём награды
                        StringBuilder rewardNames = new StringBuilder();
                        // Only rewards of type item are granted here; other types are skipped, and
                        // an unregistered item is neither given nor listed in the message.
                        for (Quest.Reward rew : quest.rewards()) {
                            if (rew.type().equals("item")) {
                                var res = ResourceLocation.parse(rew.item());
                                var itemOpt = BuiltInRegistries.ITEM.getOptional(res);
                                if (itemOpt.isPresent()) {
                                    ItemStack stack = new ItemStack(itemOpt.get(), rew.amount());
                                    // Inventory.add places what fits and returns false if anything
                                    // is left over; that remainder is dropped by the player.
                                    if (!player.getInventory().add(stack)) player.drop(stack, false);
                                    // The display name comes from the id path:
                                    // minecraft:golden_apple with amount 3 becomes "golden apple
                                    // x3", and multiple rewards are joined with a comma.
                                    String name = res.getPath().replace("_", " ");
                                    if (rewardNames.length() > 0) rewardNames.append(", ");
                                    rewardNames.append(name).append(" x").append(rew.amount());
                                }
                            }
                        }

                        QuestManager.turnInQuest(player, aq);
                        player.sendSystemMessage(Component.literal(
                                "§aКвест \"" + quest.title() + "\" сдан! Награда: " + rewardNames));

                        // Диалог сдачи
                        String dialogue = quest.turnInDialogue();
                        if (dialogue != null && !dialogue.isEmpty()) {
                            PacketDistributor.sendToPlayer(
                                    (ServerPlayer) player,
                                    new DialoguePayload(dialogue)
                            );
                        }
                        syncActiveQuestsToClient(player);
                    });
                }
        );

        // Отмена квеста
        registrar.playToServer(
                AbandonQuestPayload.TYPE,
                AbandonQuestPayload.CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        Player player = context.player();
                        String questId = payload.questId();
                        if (questId == null || questId.isEmpty()) return;

                        UUID npcUuid = null;
                        try {
                            if (payload.npcUuidStr() != null && !payload.npcUuidStr().isEmpty()) {
                                npcUuid = UUID.fromString(payload.npcUuidStr());
                            }
                        } catch (Exception e) {
                            // проигнорировать
                        }

                        // Unlike accept and turn-in, abandon has no fallback: without a parseable
                        // UUID the request does nothing. The message and resync happen only when
                        // abandonQuest reports success; if the quest definition is gone, the raw
                        // id stands in for the title.
                        if (npcUuid != null) {
                            if (QuestManager.abandonQuest(player, questId, npcUuid)) {
                                Quest q = QuestManager.getQuestById(questId);
                                String name = q != null ? q.title() : questId;
                                player.sendSystemMessage(Component.literal(
                                        "§cКвест \"" + name + "\" отменен."));
                                syncActiveQuestsToClient(player);
                            }
                        }
                    });
                }
        );
    }

    /**
     * Returns a wrapper that is registered once at startup. On each packet it looks up the real
     * handler and queues it with enqueueWork, so installing or replacing a handler later takes
     * effect from the next packet.
     */
    private static <T extends CustomPacketPayload> IPayloadHandler<T> withClientHandler(
            CustomPacketPayload.Type<T> type) {
        return (payload, context) -> {
            IPayloadHandler<T> handler = (IPayloadHandler<T>) clientHandlers.get(type);
            if (handler != null) {
                context.enqueueWork(() -> handler.handle(payload, context));
            }
        };
    }

    /**
     * Serializes the player's whole ActiveQuest list with a new Gson instance and bundles it with
     * QuestManager's progress JSON into one packet. The cast requires a ServerPlayer, which the
     * server-side senders here provide.
     */
    public static void syncActiveQuestsToClient(Player player) {
        List<ActiveQuest> quests = QuestManager.getActiveQuests(player);
        String json = new Gson().toJson(quests);
        String progressJson = QuestManager.getProgressJson(player.getUUID());
        PacketDistributor.sendToPlayer(
                (ServerPlayer) player,
                new SyncActiveQuestsPayload(json, progressJson)
        );
    }

    /**
     * Walks the main inventory list in slot order, shrinking matching stacks in place until the
     * amount is taken. Example: amount 10 with stacks of 4 and 64 empties the first, leaving 6 to
     * take, then cuts the second to 58. If the inventory holds fewer, every matching stack is
     * emptied and the loop just ends.
     */
    private static void removeItem(Player player, Item item, int amount) {
        int toRemove = amount;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() == item) {
                int count = stack.getCount();
                if (count >= toRemove) {
                    stack.shrink(toRemove);
                    break;
                } else {
                    stack.shrink(count);
                    toRemove -= count;
                }
            }
        }
    }
}

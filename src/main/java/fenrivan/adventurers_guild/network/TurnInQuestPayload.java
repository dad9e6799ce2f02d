/*
 * Carries a turn-in request as two UTF-8 strings: quest id, then NPC UUID text. Empty or malformed
 * UUID text leaves the server without an NPC filter, so it takes the first active quest with that
 * id, and that quest must be in the COMPLETED state.
 */
package fenrivan.adventurers_guild.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload: клиент просит сдать выполненный квест.
 */
public record TurnInQuestPayload(String questId, String npcUuidStr) implements CustomPacketPayload {
    public static final Type<TurnInQuestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("advguild", "turn_in_quest")
    );

    public static final StreamCodec<FriendlyByteBuf, TurnInQuestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, TurnInQuestPayload::questId,
            ByteBufCodecs.STRING_UTF8, TurnInQuestPayload::npcUuidStr,
            TurnInQuestPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}

/*
 * Carries a request to drop an active quest, encoded as two UTF-8 strings: quest id first, then
 * NPC UUID text. The server acts only when that text parses as a UUID; empty or malformed text
 * turns the request into a no-op.
 */
package fenrivan.adventurers_guild.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload: клиент просит отменить активный квест.
 */
public record AbandonQuestPayload(String questId, String npcUuidStr) implements CustomPacketPayload {
    public static final Type<AbandonQuestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("advguild", "abandon_quest")
    );

    /**
     * Field order here is the wire order; decoding reads the same order back into the constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, AbandonQuestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AbandonQuestPayload::questId,
            ByteBufCodecs.STRING_UTF8, AbandonQuestPayload::npcUuidStr,
            AbandonQuestPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}

/*
 * Carries a quest-accept request as two UTF-8 strings: quest id, then NPC UUID text. If that text
 * is empty or does not parse, the server falls back to the NPC the player is currently interacting
 * with.
 */
package fenrivan.adventurers_guild.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload: клиент просит принять квест у конкретного НПС.
 */
public record AcceptQuestPayload(String questId, String npcUuidStr) implements CustomPacketPayload {
    public static final Type<AcceptQuestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("advguild", "accept_quest")
    );

    /**
     * Entries are written and read in this order, so reordering them changes the wire layout.
     */
    public static final StreamCodec<FriendlyByteBuf, AcceptQuestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AcceptQuestPayload::questId,
            ByteBufCodecs.STRING_UTF8, AcceptQuestPayload::npcUuidStr,
            AcceptQuestPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}

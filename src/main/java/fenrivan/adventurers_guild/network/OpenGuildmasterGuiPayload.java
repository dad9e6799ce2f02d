/*
 * Server-to-client packet for the guildmaster screen: three quest lists as JSON strings, then the
 * NPC's entity id, its name and dailyResetMs. The entity id is written as a fixed four-byte int,
 * while dailyResetMs uses variable-length encoding, so small non-negative values take fewer bytes.
 */
package fenrivan.adventurers_guild.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenGuildmasterGuiPayload(String availableQuestsJson, String activeQuestsJson, String completedQuestsJson, int entityId, String npcName, long dailyResetMs) implements CustomPacketPayload {
    public static final Type<OpenGuildmasterGuiPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("advguild", "open_guildmaster_gui")
    );

    /**
     * Reordering entries here changes the wire layout on both sides.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenGuildmasterGuiPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, OpenGuildmasterGuiPayload::availableQuestsJson,
            ByteBufCodecs.STRING_UTF8, OpenGuildmasterGuiPayload::activeQuestsJson,
            ByteBufCodecs.STRING_UTF8, OpenGuildmasterGuiPayload::completedQuestsJson,
            ByteBufCodecs.INT, OpenGuildmasterGuiPayload::entityId,
            ByteBufCodecs.STRING_UTF8, OpenGuildmasterGuiPayload::npcName,
            ByteBufCodecs.VAR_LONG, OpenGuildmasterGuiPayload::dailyResetMs,
            OpenGuildmasterGuiPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}

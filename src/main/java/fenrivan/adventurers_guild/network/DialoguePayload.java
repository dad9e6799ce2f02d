/*
 * Server-to-client packet holding one line of NPC dialogue as a UTF-8 string. The network handler
 * sends it after a turn-in whose quest has non-empty turn-in text, and passes it to whatever
 * client handler was installed for this type.
 */
package fenrivan.adventurers_guild.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DialoguePayload(String text) implements CustomPacketPayload {
    public static final Type<DialoguePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("advguild", "dialogue")
    );

    public static final StreamCodec<FriendlyByteBuf, DialoguePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DialoguePayload::text, DialoguePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}

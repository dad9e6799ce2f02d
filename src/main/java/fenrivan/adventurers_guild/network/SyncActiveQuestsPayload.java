/*
 * Server-to-client packet with the player's quest state. The first string is the Gson JSON of the
 * ActiveQuest list, the second is QuestManager's progress JSON; both are built in
 * syncActiveQuestsToClient after each accept, turn-in and successful abandon.
 */
package fenrivan.adventurers_guild.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncActiveQuestsPayload(String activeQuestsJson, String progressJson) implements CustomPacketPayload {
    public static final Type<SyncActiveQuestsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("advguild", "sync_active_quests")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncActiveQuestsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SyncActiveQuestsPayload::activeQuestsJson,
            ByteBufCodecs.STRING_UTF8, SyncActiveQuestsPayload::progressJson,
            SyncActiveQuestsPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}

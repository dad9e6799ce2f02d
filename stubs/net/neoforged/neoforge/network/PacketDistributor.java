// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: sends a payload through its codec to the handler of the other side.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Only the local client is connected here, so a payload for any other player goes nowhere. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (Minecraft.getInstance().player == player) deliver(PayloadRegistrar.TO_CLIENT, payload, player);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_SERVER, payload, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> side,
                                                                 CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) side.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        // Here the handler runs at once, within the send call; in NeoForge the payload travels
        // over the connection and is handled on the receiving side.
        registration.handler().handle(registration.codec().decode(buffer), new IPayloadContext(player));
    }
}

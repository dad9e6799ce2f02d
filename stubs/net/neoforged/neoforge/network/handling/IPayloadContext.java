// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: the player a payload concerns, and the game thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public record IPayloadContext(Player player) {
    /** The work goes to the game thread and runs there at its next round of tasks; what it throws reaches that round's caller. */
    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Minecraft.getInstance().execute(() -> {
            task.run();
            done.complete(null);
        });
        return done;
    }
}

// Stand-in for NeoForge's IPayloadContext. Written for this project, not the original.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server, the local player on the client. */
    Player player();

    /** Runs the task on the game thread, after the handler returns. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}

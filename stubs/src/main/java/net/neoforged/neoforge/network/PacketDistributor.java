// Stand-in for NeoForge's PacketDistributor. Written for this project, not the original.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Each method here takes a single payload, while NeoForge's also accept further payloads as
     * varargs.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().getConnection().sendToServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.server.connection.sendToPlayer(player, payload);
    }
}

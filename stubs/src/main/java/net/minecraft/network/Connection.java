// Stand-in for Minecraft's Connection: the in-memory link between the integrated server and the one client.
// Payloads and attachment syncs are encoded to real bytes when sent and decoded when the other side ticks.
// Written for this project, not the original.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Connection {
    /** What the client end offers: its copies of entities and the player it controls. */
    public interface ClientSide {
        Entity entity(int id);

        Player player();
    }

    private final MinecraftServer server;
    private final ClientSide client;
    private final Deque<Runnable> serverbound = new ArrayDeque<>();
    private final Deque<Runnable> clientbound = new ArrayDeque<>();
    private final List<Runnable> work = new ArrayList<>();

    public Connection(MinecraftServer server, ClientSide client) {
        this.server = server;
        this.client = client;
    }

    private RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
    }

    private RegistryFriendlyByteBuf encode(CustomPacketPayload payload, boolean toServer) {
        RegistryFriendlyByteBuf buf = buffer();
        buf.writeUtf(payload.type().id().toString());
        NetworkRegistry.entry(payload.type().id(), toServer).encode(buf, payload);
        return buf;
    }

    private void handle(RegistryFriendlyByteBuf buf, boolean toServer, Player player) {
        var entry = NetworkRegistry.entry(net.minecraft.resources.ResourceLocation.parse(buf.readUtf()), toServer);
        entry.handle(entry.decode(buf), new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                work.add(() -> {
                    task.run();
                    done.complete(null);
                });
                return done;
            }
        });
    }

    /** A payload from the client, sent on behalf of the player it controls. */
    public void sendToServer(CustomPacketPayload payload) {
        UUID sender = client.player().getUUID();
        RegistryFriendlyByteBuf buf = encode(payload, true);
        serverbound.add(() -> {
            ServerPlayer player = server.getPlayerList().getPlayer(sender);
            if (player != null) handle(buf, true, player);
        });
    }

    /** A vanilla serverbound packet from the controlled player: its action runs when the server next ticks. */
    public void sendToServer(Consumer<ServerPlayer> action) {
        UUID sender = client.player().getUUID();
        serverbound.add(() -> {
            ServerPlayer player = server.getPlayerList().getPlayer(sender);
            if (player != null) action.accept(player);
        });
    }

    /** A payload to a player's client; players no client controls receive nothing. */
    public void sendToPlayer(ServerPlayer target, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = encode(payload, false);
        clientbound.add(() -> {
            Player player = client.player();
            if (player != null && player.getUUID().equals(target.getUUID())) handle(buf, false, player);
        });
    }

    /** An entity update: applied to the client's copy of the entity, if it has one. */
    public void sendToClientEntity(int entityId, Consumer<Entity> update) {
        clientbound.add(() -> {
            Entity copy = client.entity(entityId);
            if (copy != null) update.accept(copy);
        });
    }

    /** Encodes the attachment with its sync codec; the client decodes it into its copy of the entity. */
    public void syncAttachment(Entity entity, AttachmentType<?> type) {
        if (type.syncCodec() == null) {
            return;
        }
        RegistryFriendlyByteBuf buf = writeAttachment(entity, type);
        sendToClientEntity(entity.getId(), copy -> readAttachment(buf, copy, type));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private RegistryFriendlyByteBuf writeAttachment(Entity entity, AttachmentType type) {
        RegistryFriendlyByteBuf buf = buffer();
        type.syncCodec().encode(buf, entity.getData(type));
        return buf;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void readAttachment(RegistryFriendlyByteBuf buf, Entity copy, AttachmentType type) {
        copy.setData(type, type.syncCodec().decode(buf));
    }

    /** Gives a new client copy every synced attachment of the server entity, as an entity spawn does. */
    public void copySyncedAttachments(Entity from, Entity copy) {
        for (AttachmentType<?> type : from.attachments().keySet()) {
            if (type.syncCodec() != null) readAttachment(writeAttachment(from, type), copy, type);
        }
    }

    public void tickServer() {
        drain(serverbound);
    }

    public void tickClient() {
        drain(clientbound);
    }

    private void drain(Deque<Runnable> queue) {
        while (!queue.isEmpty()) {
            queue.poll().run();
            List<Runnable> tasks = new ArrayList<>(work);
            work.clear();
            tasks.forEach(Runnable::run);
        }
    }
}

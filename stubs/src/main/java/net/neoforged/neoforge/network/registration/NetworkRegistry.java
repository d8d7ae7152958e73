// Stand-in for NeoForge's NetworkRegistry: the payload types registered through RegisterPayloadHandlersEvent. Written for this project, not the original.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    static final Map<ResourceLocation, Entry<?>> PAYLOADS = new LinkedHashMap<>();

    public record Entry<T extends CustomPacketPayload>(String version, boolean toServer,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        public void encode(RegistryFriendlyByteBuf buf, CustomPacketPayload payload) {
            codec.encode(buf, (T) payload);
        }

        public T decode(RegistryFriendlyByteBuf buf) {
            return codec.decode(buf);
        }

        @SuppressWarnings("unchecked")
        public void handle(Object payload, IPayloadContext context) {
            handler.handle((T) payload, context);
        }
    }

    public static Map<ResourceLocation, Entry<?>> payloads() {
        return PAYLOADS;
    }

    /** The registered payload, refusing one that is unknown or sent the wrong way. */
    public static Entry<?> entry(ResourceLocation id, boolean toServer) {
        Entry<?> e = PAYLOADS.get(id);
        if (e == null) {
            throw new IllegalStateException("Unregistered payload " + id);
        }
        if (e.toServer() != toServer) {
            throw new IllegalStateException("Payload " + id + " may not be sent to the " + (toServer ? "server" : "client"));
        }
        return e;
    }
}

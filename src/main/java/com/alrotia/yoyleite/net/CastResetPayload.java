/*
 * An empty server-to-client signal; on arrival the registered handler queues the client cast
 * controller's reset on the game thread.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Sent server -> client to make the client reset its cast state. */
public record CastResetPayload() implements CustomPacketPayload {

    public static final Type<CastResetPayload> TYPE = new Type<>(Yoyleite.id("cast_reset"));

    /**
     * A unit codec writes no bytes and decodes every packet to this one shared instance, which
     * works because the record holds no state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CastResetPayload> CODEC = StreamCodec.unit(new CastResetPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

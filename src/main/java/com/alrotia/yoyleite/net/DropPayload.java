/*
 * An empty client-to-server request to let go of whatever the sender holds through Limb
 * Stretching.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Limb Stretching: release the grabbed entity. */
public record DropPayload() implements CustomPacketPayload {

    public static final Type<DropPayload> TYPE = new Type<>(Yoyleite.id("limb_drop"));

    /**
     * Nothing is serialized; the type id alone identifies the request, and every decoded packet is
     * this same instance.
     */
    public static final StreamCodec<FriendlyByteBuf, DropPayload> CODEC = StreamCodec.unit(new DropPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

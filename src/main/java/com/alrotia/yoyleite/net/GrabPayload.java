/*
 * An empty request to begin a Limb Stretching grab; the server handler supplies the sender's power
 * data itself.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Limb Stretching: begin grabbing an entity. */
public record GrabPayload() implements CustomPacketPayload {

    public static final Type<GrabPayload> TYPE = new Type<>(Yoyleite.id("limb_grab"));

    /**
     * Unit codec: no bytes are written and every decoded packet is this shared instance.
     */
    public static final StreamCodec<FriendlyByteBuf, GrabPayload> CODEC = StreamCodec.unit(new GrabPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

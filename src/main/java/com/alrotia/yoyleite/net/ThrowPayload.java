/*
 * An empty request to throw whatever is held; the server handler tries Limb Stretching first and
 * falls back to Telekinesis.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Throw whatever is currently held by Limb Stretching or Telekinesis. */
public record ThrowPayload() implements CustomPacketPayload {

    /**
     * The id names telekinesis, but the same message also triggers Limb Stretching throws; the id
     * is the wire identity, so both sides must change together.
     */
    public static final Type<ThrowPayload> TYPE = new Type<>(Yoyleite.id("telekinesis_throw"));

    public static final StreamCodec<FriendlyByteBuf, ThrowPayload> CODEC = StreamCodec.unit(new ThrowPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

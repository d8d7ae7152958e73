/*
 * Switches Telekinesis choking on or off for the sending player; the server handler passes the
 * flag straight to the telekinesis effect.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Telekinesis: begin / end choking the target you are latched onto. */
public record ChokePayload(boolean active) implements CustomPacketPayload {

    public static final Type<ChokePayload> TYPE = new Type<>(Yoyleite.id("choke"));

    /**
     * The single boolean is the whole body, so one message type serves both start and stop.
     */
    public static final StreamCodec<FriendlyByteBuf, ChokePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ChokePayload::active, ChokePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

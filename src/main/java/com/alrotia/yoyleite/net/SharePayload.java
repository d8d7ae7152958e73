/*
 * Requests that the sender share an amount of one power tab with another entity; the server
 * handler passes the decoded record to the sharing manager.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Share request (client -> server): {@code amount} of tab {@code tabIndex} to entity {@code targetId}. */
public record SharePayload(int targetId, int tabIndex, int amount) implements CustomPacketPayload {

    public static final Type<SharePayload> TYPE = new Type<>(Yoyleite.id("share"));

    /**
     * The target is an entity's int network id rather than a UUID, so it only names an entity
     * within the current session; the three var-ints are written in record order.
     */
    public static final StreamCodec<FriendlyByteBuf, SharePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SharePayload::targetId,
            ByteBufCodecs.VAR_INT, SharePayload::tabIndex,
            ByteBufCodecs.VAR_INT, SharePayload::amount,
            SharePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

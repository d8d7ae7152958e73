/*
 * Asks the server to revive the player identified by the given UUID; the server handler passes the
 * decoded record to the revive manager.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Revive request (client -> server) naming the {@code target} player by UUID. */
public record RevivePayload(UUID target) implements CustomPacketPayload {

    public static final Type<RevivePayload> TYPE = new Type<>(Yoyleite.id("revive"));

    /**
     * The UUID goes through the standard UUID stream codec, which writes it as two longs, so every
     * message has a fixed 16-byte body.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RevivePayload> CODEC =
            StreamCodec.composite(UUIDUtil.STREAM_CODEC, RevivePayload::target, RevivePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

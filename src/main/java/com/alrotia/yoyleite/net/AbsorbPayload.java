/*
 * Carries an absorb request from client to server as four fields encoded in a fixed order by one
 * composite codec; the server handler passes the decoded record to the power manager on the game
 * thread.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** "Absorb Power" request; {@code mode} selects how {@code value} is interpreted. */
public record AbsorbPayload(int mode, int value, BlockPos pos, boolean fromItem) implements CustomPacketPayload {

    /**
     * The receiver compares these codes against mode; the numbers themselves go over the wire, so
     * both sides must agree on them.
     */
    public static final int MODE_DIRECT = 0;
    public static final int MODE_COLOUR = 1;
    public static final int MODE_TAB = 2;

    public static final Type<AbsorbPayload> TYPE = new Type<>(Yoyleite.id("absorb"));

    /**
     * Codec order fixes the wire order (mode, value, position, flag), and the constructor
     * reference must take its arguments in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, AbsorbPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AbsorbPayload::mode,
            ByteBufCodecs.VAR_INT, AbsorbPayload::value,
            BlockPos.STREAM_CODEC, AbsorbPayload::pos,
            ByteBufCodecs.BOOL, AbsorbPayload::fromItem,
            AbsorbPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

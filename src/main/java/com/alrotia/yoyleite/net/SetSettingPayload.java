/*
 * Sends one client setting change as a kind code and a value; the server power manager reads kind
 * to decide which setting the value applies to.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client -> server settings: active tab, selected power, mode, sizes, speed. */
public record SetSettingPayload(int kind, int value) implements CustomPacketPayload {

    /**
     * Kind codes are compared on the receiving side, so both ends must use the same numbers;
     * renumbering an existing code changes how messages already in use are read.
     */
    public static final int SELECTED_ABILITY = 0;
    public static final int ACTIVE_TAB = 1;
    public static final int TELEPORT_MODE = 2;
    public static final int TELEPORT_RANGE = 3;
    public static final int FLIGHT_SPEED = 4;
    /** Limb Stretching arm length. */
    public static final int ARM_SIZE = 6;
    /** Telekinesis range. */
    public static final int TELE_RANGE = 7;

    public static final Type<SetSettingPayload> TYPE = new Type<>(Yoyleite.id("set_setting"));

    /**
     * Both fields are var-ints, so a message body is two to ten bytes, and a negative value always
     * takes the full five bytes for its field.
     */
    public static final StreamCodec<FriendlyByteBuf, SetSettingPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SetSettingPayload::kind,
            ByteBufCodecs.VAR_INT, SetSettingPayload::value,
            SetSettingPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Reports a press or release of the cast key for one ability index; the server handler pairs it
 * with the sender's power data and hands both to the cast manager.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Press/release the cast key for the ability at the given index. */
public record CastPayload(int abilityIndex, boolean active) implements CustomPacketPayload {

    public static final Type<CastPayload> TYPE = new Type<>(Yoyleite.id("cast"));

    /**
     * The index is a var-int, so small indices take one byte; the codec does no range check, and a
     * negative index still decodes, taking five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, CastPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CastPayload::abilityIndex,
            ByteBufCodecs.BOOL, CastPayload::active,
            CastPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

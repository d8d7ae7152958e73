/*
 * Asks the server to buy one ability named only by its index; the server handler passes it
 * unchanged to the power manager, which interprets the index.
 */
package com.alrotia.yoyleite.net;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Buy the ability at the given index. */
public record PurchaseAbilityPayload(int abilityIndex) implements CustomPacketPayload {

    public static final Type<PurchaseAbilityPayload> TYPE = new Type<>(Yoyleite.id("purchase_ability"));

    /**
     * A single var-int field; no range check is done here, so any int, including a negative one,
     * decodes.
     */
    public static final StreamCodec<FriendlyByteBuf, PurchaseAbilityPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PurchaseAbilityPayload::abilityIndex, PurchaseAbilityPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

package com.alrotia.yoyleite.power;

import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.AbsorbPayload;
import com.alrotia.yoyleite.net.PurchaseAbilityPayload;
import com.alrotia.yoyleite.net.SetSettingPayload;
import com.alrotia.yoyleite.registration.ModBlocks;
import com.alrotia.yoyleite.registration.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side resolution of power mutations requested by the client
 * (sneak-absorb points, screen settings, ability purchases). The client only
 * sends small payloads — colours, indices, setting values — and this class
 * checks that each request is legal (the source is a Yoyleite block in reach or
 * a held Yoyleite, the target tab exists and has room) before mutating the
 * player's {@link PlayerPowerData}.
 */
public final class PowerManager {
    private PowerManager() {}

    /** Maximum block-interaction reach, squared (8 blocks). */
    static final double MAX_REACH_SQR = 64.0;

    /** Points granted per absorbed fraction. */
    private static final int POINTS_PER_FRACTION = 4;

    /**
     * Whether a block at {@code distanceSqr} squared blocks from the player is
     * within reach. The client-sent position is untrusted, so reach is re-checked
     * here.
     */
    static boolean withinReach(double distanceSqr) {
        return distanceSqr <= MAX_REACH_SQR;
    }

    public static void handleAbsorb(ServerPlayer player, AbsorbPayload payload) {
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        Yoyleite.LOGGER.debug("absorb request: player={} mode={} fromItem={} pos={} held={}",
                player.getGameProfile().getName(), payload.mode(), payload.fromItem(), payload.pos(),
                hasHeldYoyleite(player));

        // The Yoyleite comes either from a held item (fromItem) or from a clicked
        // block, which must really be Yoyleite and within reach. Anything else is
        // rejected.
        if (payload.fromItem()) {
            if (!hasHeldYoyleite(player)) {
                Yoyleite.LOGGER.debug("absorb rejected: no held Yoyleite");
                return;
            }
        } else {
            BlockPos pos = payload.pos();
            // Reach first, so a far position never has its block read (or its chunk loaded).
            if (!withinReach(player.distanceToSqr(Vec3.atCenterOf(pos)))) {
                Yoyleite.LOGGER.debug("absorb rejected: out of reach {}", payload.pos());
                return;
            }
            if (!player.level().getBlockState(pos).is(ModBlocks.YOYLEITE.get())) {
                Yoyleite.LOGGER.debug("absorb rejected: block at {} is not Yoyleite", pos);
                return;
            }
        }

        // mode 0: first owned tab with room, 1: new self tab in the given colour,
        // 2: owned tab at the given index
        PowerTab target = switch (payload.mode()) {
            case AbsorbPayload.MODE_DIRECT -> firstOwnedWithRoom(data);
            case AbsorbPayload.MODE_COLOUR -> absorbNewSelfTab(player, data, payload.value());
            case AbsorbPayload.MODE_TAB -> tabAt(data, payload.value());
            default -> null;
        };
        if (target == null) {
            Yoyleite.LOGGER.debug("absorb rejected: no target tab");
            return;
        }
        // Between 1 and 4 fractions at random, all applied at once.
        int added = target.addFractions(1 + player.getRandom().nextInt(4));
        if (added <= 0) {
            Yoyleite.LOGGER.debug("absorb rejected: tab full");
            return;
        }
        target.addPoints(added * POINTS_PER_FRACTION);
        Yoyleite.LOGGER.debug("absorb applied: player={} added={} to {}",
                player.getGameProfile().getName(), added, target.sourceName());

        if (payload.fromItem()) consumeHeldYoyleite(player);
        else player.level().setBlock(payload.pos(), ModBlocks.DRAINED_YOYLEITE.get().defaultBlockState(), 3);
        data.flash();
        player.syncData(ModAttachments.PLAYER_POWER.get());
        player.sendSystemMessage(Component.translatable("message.yoyleite.absorbed", added, target.sourceName()));
    }

    public static void handleSetSetting(ServerPlayer player, SetSettingPayload payload) {
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        switch (payload.kind()) {
            case SetSettingPayload.SELECTED_ABILITY -> data.setSelectedAbility(payload.value());
            case SetSettingPayload.ACTIVE_TAB -> data.setActiveIndex(payload.value());
            case SetSettingPayload.TELEPORT_MODE -> data.setTeleportMode(payload.value());
            case SetSettingPayload.TELEPORT_RANGE -> data.setTeleportRange(payload.value());
            case SetSettingPayload.FLIGHT_SPEED -> data.setFlightSpeed(payload.value() / 100f);
            case SetSettingPayload.ARM_SIZE -> data.setArmSize(payload.value());
            case SetSettingPayload.TELE_RANGE -> data.setTeleRange(payload.value());
            default -> { return; }
        }
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    public static void handlePurchase(ServerPlayer player, PurchaseAbilityPayload payload) {
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab tab = data.active();
        if (tab == null || !tab.owned()) return;
        Ability ability = Abilities.byIndex(payload.abilityIndex());
        if (ability == null || !ability.talent()) return;
        if (tab.purchaseLevel(ability)) player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    // ── helpers ─────────────────────────────────────────────────────────────

    /** The first owned tab that still has room for a fraction, or null. */
    static PowerTab firstOwnedWithRoom(PlayerPowerData data) {
        for (PowerTab t : data.tabs()) {
            if (t.owned() && t.room() > 0) return t;
        }
        return null;
    }

    /** Start a brand-new self-power tab in the given colour. */
    private static PowerTab absorbNewSelfTab(ServerPlayer player, PlayerPowerData data, int colour) {
        PowerTab fresh = new PowerTab(player.getUUID(), player.getGameProfile().getName(), colour, true);
        return data.addTab(fresh);
    }

    /** The owned, non-full tab at {@code index}, or null. */
    static PowerTab tabAt(PlayerPowerData data, int index) {
        if (index < 0 || index >= data.tabs().size()) return null;
        PowerTab t = data.tabs().get(index);
        return (t.owned() && t.room() > 0) ? t : null;
    }

    private static boolean hasHeldYoyleite(ServerPlayer player) {
        return player.getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.YOYLEITE.get())
                || player.getItemInHand(InteractionHand.OFF_HAND).is(ModItems.YOYLEITE.get());
    }

    private static void consumeHeldYoyleite(ServerPlayer player) {
        var main = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (main.is(ModItems.YOYLEITE.get())) { main.shrink(1); return; }
        var off = player.getItemInHand(InteractionHand.OFF_HAND);
        if (off.is(ModItems.YOYLEITE.get())) off.shrink(1);
    }
}

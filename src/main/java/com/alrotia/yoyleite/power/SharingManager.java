/*
 * Server-side moving of power fractions between players. handle checks a share request (target
 * player, distance, tab index, amount) and passes the receive half to applyGive. Only after
 * applyGive succeeds does it debit the sharer, sync both players and send messages, including to
 * the source's player when the shared tab is unowned. receive is a separate path that moves a
 * whole tab into one player's data, merging by source and colour the same way.
 */
package com.alrotia.yoyleite.power;

import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.SharePayload;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public final class SharingManager {
    /**
     * Squared distance, so the check needs no square root: 25 means a reach of 5 blocks.
     */
    private static final double MAX_REACH_SQR = 25.0;

    private SharingManager() {
    }

    /** Whether a give of this size is a full owned transfer of {@code source}. */
    static boolean transfersOwnership(PowerTab source, int amount) {
        // For example, an owned tab with 8 fractions transfers ownership for a give of 8 but not
        // for 5; an unowned tab never transfers.
        return source.owned() && amount >= source.fractions();
    }

    /**
     * Applies the receive half of a give to the recipient's data. The recipient auto-merges into a tab
     * of the same source and colour, or takes a new slot otherwise. An owned source is transferred into
     * the recipient's ownership (their name as source) only when the whole sphere is given; a partial
     * give keeps the recipient's fractions on the original source, so no given sphere ever yields points
     * unless it transfers ownership.
     *
     * @return the tab that received the fractions, or null if neither a matching tab nor a free slot exists
     */
    static PowerTab applyGive(PlayerPowerData receiverData, PowerTab source, int amount, String receiverName) {
        boolean fullGive = transfersOwnership(source, amount);
        PowerTab existing = receiverData.findBySourceAndColour(source.sourceId(), source.colour());
        if (existing != null) {
            // Both null returns come before any change to the receiver, so a refused give leaves
            // their data untouched.
            if (existing.room() < amount) {
                return null;
            }
            existing.addFractions(amount);
            if (fullGive) {
                existing.setOwned(true);
                existing.setSourceName(receiverName);
                // Points move only with ownership; a partial merge adds fractions alone.
                existing.addPoints(source.points());
            }
            return existing;
        }
        if (receiverData.tabs().size() >= PlayerPowerData.MAX_TABS) {
            return null;
        }
        PowerTab created = new PowerTab(source.sourceId(), fullGive ? receiverName : source.sourceName(),
                source.colour(), fullGive);
        created.setFractions(amount);
        // The new tab copies the level snapshot even on a partial give, but starts with 0 points
        // unless ownership transfers.
        created.applyLevelSnapshot(source.levelSnapshot(), fullGive ? source.points() : 0);
        return receiverData.addTab(created);
    }

    public static void handle(ServerPlayer sharer, SharePayload payload) {
        Entity target = sharer.serverLevel().getEntity(payload.targetId());
        // A missing entity fails the instanceof test, so unknown ids, non-players and the sharer
        // themself all stop here.
        if (!(target instanceof ServerPlayer receiver) || receiver == sharer) {
            return;
        }
        if (sharer.distanceToSqr(receiver) > MAX_REACH_SQR) {
            return;
        }
        PlayerPowerData sharerData = sharer.getData(ModAttachments.PLAYER_POWER.get());
        if (payload.tabIndex() < 0 || payload.tabIndex() >= sharerData.tabs().size()) {
            return;
        }
        PowerTab source = sharerData.tabs().get(payload.tabIndex());
        // Bounds the request by what the tab holds: asking for 10 from a tab of 4 gives 4, and
        // asking for -3 gives 1.
        int amount = Mth.clamp(payload.amount(), 1, source.fractions());
        if (amount <= 0) {
            return;
        }

        PlayerPowerData receiverData = receiver.getData(ModAttachments.PLAYER_POWER.get());
        // The receiver is credited first and the sharer is debited only after that succeeds, so a
        // full recipient costs the sharer nothing.
        if (applyGive(receiverData, source, amount, receiver.getGameProfile().getName()) == null) {
            return;
        }

        source.addFractions(-amount);
        if (source.fractions() <= 0) {
            // The removed tab object is still read below for its owned flag.
            sharerData.removeTab(source);
        }
        sharerData.drain();
        receiverData.flash();
        sharer.syncData(ModAttachments.PLAYER_POWER.get());
        receiver.syncData(ModAttachments.PLAYER_POWER.get());
        receiver.sendSystemMessage(Component.translatable("message.yoyleite.share.receive", amount,
                sharer.getGameProfile().getName()));
        sharer.sendSystemMessage(Component.translatable("message.yoyleite.share.give", amount,
                receiver.getGameProfile().getName()));
        if (!source.owned()) {
            // For an unowned tab, the source id is looked up among online players, and that player
            // is told of the onward share; an offline origin gets no message.
            ServerPlayer origin = sharer.server.getPlayerList().getPlayer(source.sourceId());
            if (origin != null) {
                origin.sendSystemMessage(Component.translatable("message.yoyleite.share.source",
                        sharer.getGameProfile().getName(), receiver.getGameProfile().getName()));
            }
        }
    }

    /**
     * Moves a whole tab, with all its fractions and points, into the receiver's data. Returns
     * false when the tab is null or empty, or when it fits neither a matching tab nor a free slot.
     * Ownership transfers whenever the source is owned, whatever its size.
     */
    public static boolean receive(ServerPlayer receiver, PowerTab source) {
        if (source == null || source.fractions() <= 0) {
            return false;
        }
        PlayerPowerData data = receiver.getData(ModAttachments.PLAYER_POWER.get());
        boolean full = source.owned();
        PowerTab existing = data.findBySourceAndColour(source.sourceId(), source.colour());
        if (existing != null) {
            if (existing.room() < source.fractions()) {
                return false;
            }
            existing.addFractions(source.fractions());
            // Unlike applyGive, points are added here whether or not ownership transfers.
            existing.addPoints(source.points());
            if (full) {
                existing.setOwned(true);
                existing.setSourceName(receiver.getGameProfile().getName());
            }
            data.flash();
            receiver.syncData(ModAttachments.PLAYER_POWER.get());
            receiver.sendSystemMessage(Component.translatable("message.yoyleite.share.receive", source.fractions(),
                    source.sourceName()));
            return true;
        }
        if (data.tabs().size() >= PlayerPowerData.MAX_TABS) {
            return false;
        }
        PowerTab created = new PowerTab(source.sourceId(), full ? receiver.getGameProfile().getName() : source.sourceName(),
                source.colour(), full);
        created.setFractions(source.fractions());
        created.applyLevelSnapshot(source.levelSnapshot(), source.points());
        if (data.addTab(created) == null) {
            return false;
        }
        data.flash();
        receiver.syncData(ModAttachments.PLAYER_POWER.get());
        // A new tab is announced with the orb-claimed message, while a merge uses the share
        // message.
        receiver.sendSystemMessage(Component.translatable("message.yoyleite.orb.claimed", source.sourceName()));
        return true;
    }
}

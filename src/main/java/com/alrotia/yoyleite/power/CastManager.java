/*
 * Routes client cast requests to their effects and tracks which continuous ability each player is
 * channelling in a per-UUID map. handle validates the request, then fires instant abilities, flips
 * toggles, or records a channel. tick then reapplies the recorded channel every server tick until
 * stop removes it. stop also clears the synced casting index and beam end, and releases a
 * telekinesis hold.
 */
package com.alrotia.yoyleite.power;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.CastPayload;
import com.alrotia.yoyleite.power.effect.BeamEffect;
import com.alrotia.yoyleite.power.effect.ForcefieldManager;
import com.alrotia.yoyleite.power.effect.IntangibilityEffect;
import com.alrotia.yoyleite.power.effect.LimbStretchingEffect;
import com.alrotia.yoyleite.power.effect.TelekinesisEffect;
import com.alrotia.yoyleite.power.effect.TeleportationEffect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player server casting state. A cast is only honoured if the player's
 * active tab can use the requested ability. Continuous abilities (beam,
 * telekinesis) keep running every tick while the bind is held; toggles flip;
 * instant ones fire once.
 */
public final class CastManager {
    private CastManager() {}

    /** server-side: which ability each player is currently channelling (cleared by stop, e.g. on logout). */
    private static final Map<UUID, Integer> CASTS = new HashMap<>();

    public static void handle(ServerPlayer player, PlayerPowerData data, CastPayload payload) {
        Ability ability = Abilities.byIndex(payload.abilityIndex());
        PowerTab tab = data.active();
        // An invalid or no-longer-usable request also ends any running channel, rather than
        // leaving it active.
        if (ability == null || tab == null || !tab.isUsable(ability)) {
            stop(player);
            return;
        }
        // Forcefield is checked before the release branch, so only a press toggles it and a
        // release is ignored.
        if (ability == Abilities.FORCEFIELD) {
            if (payload.active()) ForcefieldManager.toggle(player, data, tab);
            return;
        }
        // A release ends the channel; for instant and toggle abilities there is no map entry, so
        // stop returns at once.
        if (!payload.active()) {
            stop(player);
            return;
        }
        switch (ability.mode()) {
            case INSTANT -> applyInstant(player, data, ability);
            case TOGGLE -> {
                if (ability == Abilities.INTANGIBILITY) IntangibilityEffect.toggle(player, data);
                else if (ability == Abilities.LIMB_STRETCHING) LimbStretchingEffect.toggle(player, data);
                else { data.setFlightEnabled(!data.flightEnabled()); player.syncData(ModAttachments.PLAYER_POWER.get()); }
            }
            case CONTINUOUS -> {
                // The map entry is what makes tick keep driving the ability; the casting index is
                // copied into synced data for the client.
                CASTS.put(player.getUUID(), payload.abilityIndex());
                data.setCastingIndex(payload.abilityIndex());
                player.syncData(ModAttachments.PLAYER_POWER.get());
            }
        }
    }

    public static void stop(ServerPlayer player) {
        Integer idx = CASTS.remove(player.getUUID());
        // Without a channel nothing was changed, so stop can be called on every logout at no cost.
        if (idx == null) return;
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        boolean changed = false;
        if (data.isCasting()) { data.setCastingIndex(-1); changed = true; }
        if (data.beamEnd() != null) { data.setBeamEnd(null); changed = true; }
        if (changed) player.syncData(ModAttachments.PLAYER_POWER.get());
        // Only a telekinesis channel holds an entity that needs releasing.
        if (idx == Abilities.indexOf(Abilities.TELEKINESIS)) TelekinesisEffect.release(player);
    }

    /** Called every server tick to keep continuous abilities alive. */
    public static void tick(ServerPlayer player, PlayerPowerData data) {
        Integer idx = CASTS.get(player.getUUID());
        if (idx == null) return;
        Ability ability = Abilities.byIndex(idx);
        PowerTab tab = data.active();
        // Rechecked every tick because the active tab can change, or lose the ability,
        // mid-channel.
        if (ability == null || tab == null || !tab.isUsable(ability)) {
            stop(player);
            return;
        }
        applyContinuous(player, data, ability, tab);
    }

    private static void applyInstant(ServerPlayer player, PlayerPowerData data, Ability ability) {
        // Teleportation is the only instant ability with an effect here; others do nothing.
        if (ability == Abilities.TELEPORTATION) {
            TeleportationEffect.run(player, data);
            return;
        }
    }

    private static void applyContinuous(ServerPlayer player, PlayerPowerData data, Ability ability, PowerTab tab) {
        if (ability == Abilities.BEAM) {
            BeamEffect.run(player, data, tab);
            return;
        }
        // Continuous abilities other than beam and telekinesis have no per-tick effect.
        if (ability == Abilities.TELEKINESIS) TelekinesisEffect.tick(player, data, tab);
    }
}

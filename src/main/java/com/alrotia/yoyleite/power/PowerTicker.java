package com.alrotia.yoyleite.power;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.power.effect.ForcefieldManager;
import com.alrotia.yoyleite.power.effect.IntangibilityEffect;
import com.alrotia.yoyleite.power.effect.LimbStretchingEffect;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server-side per-player power upkeep: login/logout cleanup and the per-tick
 * driving of flight, casts and timed effects. The client only sets the
 * {@code flightEnabled} flag and a speed; the SERVER owns the
 * {@code mayfly}/{@code flying} abilities here, so flight can't be forged.
 */
@EventBusSubscriber(modid = "yoyleite")
public final class PowerTicker {
    private PowerTicker() {}

    /** Clear server-side state (casting, telekinesis hold, limb stretching, forcefield) on disconnect. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CastManager.stop(player);
            LimbStretchingEffect.release(player);
            ForcefieldManager.remove(player);
        }
    }

    /**
     * Reset lingering transient state on login. Effect timers, the casting
     * index, a held entity, the forcefield, the beam end or an active stretch
     * would otherwise persist stuck into a new session (the loops that clear
     * them never ran while the player was away).
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
            boolean dirty = data.isCasting() || data.hasField() || data.heldEntityId() >= 0
                    || data.beamEnd() != null || data.flashTicks() > 0 || data.teleportTicks() > 0
                    || data.intangibleTicks() > 0 || data.reviveTicks() > 0
                    || data.drainTicks() > 0 || data.stretchActive();
            if (dirty) {
                data.setCastingIndex(-1);
                data.setField(0, 0);
                data.setHeldEntityId(-1);
                data.setBeamEnd(null);
                data.setFlashTicks(0);
                data.setDrainTicks(0);
                data.setTeleportTicks(0);
                data.setIntangibleTicks(0);
                data.setReviveTicks(0);
                data.setStretchActive(false);
                player.syncData(ModAttachments.PLAYER_POWER.get());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());

        tickFlight(player, data);

        // Upkeep for held channels and toggles.
        CastManager.tick(player, data);
        ForcefieldManager.tick(player, data, data.active());
        IntangibilityEffect.tick(player, data);
        LimbStretchingEffect.tick(player, data);

        if (data.flashTicks() > 0) {
            data.setFlashTicks(data.flashTicks() - 1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        if (data.drainTicks() > 0) {
            data.setDrainTicks(data.drainTicks() - 1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        if (data.teleportTicks() > 0) {
            data.setTeleportTicks(data.teleportTicks() - 1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        if (data.intangibleTicks() > 0) {
            data.setIntangibleTicks(data.intangibleTicks() - 1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        if (data.reviveTicks() > 0) {
            data.setReviveTicks(data.reviveTicks() - 1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
    }

    /**
     * Keep flight abilities in step with the player's state. Flight is powered
     * when the flight toggle or intangibility is on and the active tab can use
     * Flight. {@code mayfly} is on while powered, in creative or in spectator;
     * while powered the player is kept flying at the chosen speed, and otherwise
     * the speed goes back to vanilla's and a survival/adventure player's
     * {@code flying} is switched off.
     */
    private static void tickFlight(ServerPlayer player, PlayerPowerData data) {
        PowerTab tab = data.active();
        boolean powered = (data.flightEnabled() || data.intangible())
                && tab != null && tab.isUsable(Abilities.FLIGHT);
        boolean mayfly = powered
                || player.isCreative() || player.isSpectator();
        net.minecraft.world.entity.player.Abilities abilities = player.getAbilities();
        if (abilities.mayfly != mayfly) {
            abilities.mayfly = mayfly;
            player.onUpdateAbilities();
        }
        if (powered) {
            // Sync the speed the client chose.
            if (abilities.getFlyingSpeed() != data.flightSpeed()) {
                abilities.setFlyingSpeed(data.flightSpeed());
                player.onUpdateAbilities();
            }
            player.resetFallDistance();
            if (!abilities.flying) {
                abilities.flying = true;
                player.onUpdateAbilities();
            }
        } else if (!player.isCreative() && !player.isSpectator() && abilities.flying) {
            abilities.flying = false;
            player.onUpdateAbilities();
        }
        // Unpowered flight (creative, spectator) goes back to vanilla's speed, 0.05.
        if (!powered && abilities.getFlyingSpeed() != 0.05F) {
            abilities.setFlyingSpeed(0.05F);
            player.onUpdateAbilities();
        }
    }
}

package com.alrotia.yoyleite.power.effect;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.entity.DeathOrb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Limb stretching. Grabs aimed entities and carries them at an arm's length that tracks the arm size,
 * and can throw them along the look direction.
 * <p>
 * The stretch toggle lives in {@link PlayerPowerData}; the held entity is tracked only in server memory.
 */
public final class LimbStretchingEffect {
    private LimbStretchingEffect() {
    }

    /** Server-only map from player UUID to held entity UUID; not persisted. */
    private static final Map<UUID, UUID> HELD = new HashMap<>();
    /** Minimum dot product between look and target direction for a grab. */
    private static final double MIN_DOT = 0.6;
    /** Fraction of the gap to the holding point closed each tick. */
    private static final double PULL = 0.4;

    /** Arm reach in blocks; delegates to the shared {@link LimbGeometry} scaling. */
    public static double reach(int armSize) {
        return LimbGeometry.reach(armSize);
    }

    /** Holding distance: nearly full reach, sized to the arm. */
    public static double hold(int armSize) {
        return LimbGeometry.hold(armSize);
    }

    /** Stretch-toggle keybind: stretching off drops anything still held. */
    public static void toggle(ServerPlayer player, PlayerPowerData data) {
        if (data.stretchActive()) {
            data.setStretchActive(false);
            release(player);
        } else {
            PowerTab tab = data.active();
            if (tab == null || !tab.isUsable(Abilities.LIMB_STRETCHING)) {
                return;
            }
            data.setStretchActive(true);
        }
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    /** Per-tick: keep the held entity glued to the end of the arm, or lose it. */
    public static void tick(ServerPlayer player, PlayerPowerData data) {
        if (!data.stretchActive()) {
            return;
        }
        PowerTab tab = data.active();
        if (tab == null || !tab.isUsable(Abilities.LIMB_STRETCHING)) {
            data.setStretchActive(false);
            release(player);
            player.syncData(ModAttachments.PLAYER_POWER.get());
            return;
        }
        Entity held = getHeld(player);
        // An entity that cannot be found (gone, or in another level) is let go.
        if (held == null) {
            if (holds(player)) release(player);
            return;
        }
        // A dead entity, or one in another level, is let go.
        if (!held.isAlive() || held.level() != player.level()) {
            release(player);
            return;
        }
        // Pull the body toward the point at the end of your arm with a steady restoring force.
        Vec3 point = player.getEyePosition().add(player.getLookAngle().scale(hold(data.armSize())))
                .add(0, -0.2, 0);
        // Covers 40% of the gap each tick: 2 blocks away gives 0.8 blocks per tick, shrinking as
        // it closes in.
        Vec3 velocity = point.subtract(held.getBoundingBox().getCenter()).scale(PULL);
        held.setDeltaMovement(velocity);
        // Time spent carried adds no fall distance.
        held.fallDistance = 0.0f;
        held.hasImpulse = true;
        // Marks the new motion to be sent to clients.
        held.hurtMarked = true;
    }

    /** Grab the best-aimed entity within reach, if nothing is held yet. */
    public static void grab(ServerPlayer player, PlayerPowerData data) {
        // Only one entity can be held at a time.
        if (!data.stretchActive() || getHeld(player) != null) {
            return;
        }
        PowerTab tab = data.active();
        if (tab == null || !tab.isUsable(Abilities.LIMB_STRETCHING)) {
            return;
        }
        Entity target = acquire(player, reach(data.armSize()));
        if (target == null) {
            return;
        }
        HELD.put(player.getUUID(), target.getUUID());
        // The synced copy uses the entity's numeric id; -1 means nothing held.
        data.setHeldEntityId(target.getId());
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    /** Throws the held entity along your look direction. */
    public static void throwHeld(ServerPlayer player) {
        Entity held = getHeld(player);
        if (held == null) {
            return;
        }
        // Removed before the throw, so the next tick's pull cannot cancel it.
        HELD.remove(player.getUUID());
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        if (data.heldEntityId() >= 0) {
            data.setHeldEntityId(-1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        // Arm size 5 throws at 1.6 blocks per tick, plus 0.2 upward.
        double speed = 1.0 + 0.12 * data.armSize();
        held.setDeltaMovement(player.getLookAngle().scale(speed).add(0, 0.2, 0));
        held.hasImpulse = true;
        held.hurtMarked = true;
    }

    public static void release(ServerPlayer player) {
        Entity held = getHeld(player);
        // The map entry is cleared even when the entity can no longer be found.
        HELD.remove(player.getUUID());
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        if (data.heldEntityId() >= 0) {
            data.setHeldEntityId(-1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        if (held == null) {
            return;
        }
        // Motion is zeroed so the body stops instead of coasting on the last pull.
        held.setDeltaMovement(Vec3.ZERO);
        held.hasImpulse = true;
        held.hurtMarked = true;
    }

    /** Is this player carrying an entity? */
    public static boolean holds(ServerPlayer player) {
        // Checks only the map, so this is true even when the held entity cannot be found.
        return HELD.containsKey(player.getUUID());
    }

    private static Entity getHeld(ServerPlayer player) {
        UUID id = HELD.get(player.getUUID());
        return id == null ? null : player.serverLevel().getEntity(id);
    }

    /** Picks the best-scoring entity within reach and the aim cone, as scored by {@link ConeMath}. */
    private static Entity acquire(ServerPlayer player, double reach) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Entity best = null;
        // With a strict greater-than test, out-of-range or out-of-cone scores of -1 never win, and
        // null means nothing qualified.
        double bestScore = -1;
        List<Entity> candidates = player.serverLevel().getEntities(player,
                player.getBoundingBox().inflate(reach),
                e -> e.isPickable() && !e.isSpectator() && !(e instanceof DeathOrb) && !isIntangible(e));
        for (Entity entity : candidates) {
            if (!entity.isAlive()) {
                continue;
            }
            double score = ConeMath.score(entity.getBoundingBox().getCenter().subtract(eye), look, reach, MIN_DOT);
            if (score > bestScore) {
                bestScore = score;
                best = entity;
            }
        }
        return best;
    }

    /** Intangible players can't be grabbed. */
    private static boolean isIntangible(Entity entity) {
        // Only players carry power data; other entities are never intangible.
        if (entity instanceof Player other) {
            return other.getData(ModAttachments.PLAYER_POWER.get()).intangible();
        }
        return false;
    }
}

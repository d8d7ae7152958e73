package com.alrotia.yoyleite.power.effect;

import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.entity.DeathOrb;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Telekinesis: grabs the entity the player looks at, holds it at a chosen distance along the look ray,
 * and can throw it or (with {@code choke}) damage it while held. This class acquires the look target,
 * steers it each tick, and releases or throws it.
 *
 * <p>Steering is velocity-based, so the held entity lags behind the look point instead of snapping to it.
 * The hold distance is the player's chosen range capped by the per-level maximum.
 */
public final class TelekinesisEffect {

    private TelekinesisEffect() {}

    /** grabbed entity per player. */
    private static final Map<UUID, UUID> HELD = new HashMap<>();
    /** players who just threw — blocks re-grabbing until the next release. */
    private static final Set<UUID> SUPPRESSED = new HashSet<>();
    /** held players currently choking. */
    private static final Set<UUID> CHOKING = new HashSet<>();

    /** Acquire cone: how directly the entity must face the look ray to be grabbed. */
    private static final double MIN_DOT = 0.6;
    /** Choke damage per tick, per level. */
    private static final float CHOKE_DAMAGE_PER_LEVEL = 1.0F;

    /** Per-player tick: acquire a target if none is held, steer the held entity, and release it when it
     *  dies, changes level or gets too far away. Does nothing while suppressed after a throw. */
    public static void tick(ServerPlayer player, PlayerPowerData data, PowerTab activeTab) {
        // A level of 0 or below means the ability is unavailable on the active tab, so nothing is
        // acquired or steered.
        int level = activeTab.effectiveLevel(Abilities.TELEKINESIS);
        if (level <= 0) return;
        // SUPPRESSED is cleared only by release(), so after a throw nothing is grabbed or steered
        // until release() runs for this player.
        if (SUPPRESSED.contains(player.getUUID())) return;

        // Grab reach grows 2 blocks per level, for example 10 blocks at level 3. Holding lets go
        // past twice this, 20 blocks at level 3.
        double reach = 4.0 + 2.0 * level;
        // The player's chosen range never exceeds the level's maximum.
        double holdDistance = Math.min(data.teleRange(), PlayerPowerData.maxTeleRange(level));

        // The server tracks the entity by UUID. The synced data carries its numeric id, so clients
        // can see which entity is held.
        Entity held = getHeld(player);
        if (held == null) {
            // An entity that cannot be found (gone, or in another level) is let go first.
            if (HELD.containsKey(player.getUUID())) release(player);
            held = acquire(player, reach);
            if (held != null) {
                HELD.put(player.getUUID(), held.getUUID());
                data.setHeldEntityId(held.getId());
                player.syncData(ModAttachments.PLAYER_POWER.get());
            }
        }
        if (held == null) return;

        // The entity is let go when it has died, is in another level than the player, or is more
        // than twice the reach away.
        if (!held.isAlive() || held.level() != player.level()
                || player.distanceTo(held) > reach * 2.0) {
            release(player);
            return;
        }

        // Steer the held entity toward the look target at hold distance via velocity,
        // so it tracks the reticle with lag instead of snapping onto it.
        Vec3 target = player.getEyePosition().add(player.getLookAngle().scale(holdDistance));
        Vec3 toTarget = target.subtract(held.getBoundingBox().getCenter());
        // Each tick the velocity is 35% of the remaining gap. For example, 4 blocks off gives 1.4
        // blocks per tick, so the entity closes in gradually.
        held.setDeltaMovement(toTarget.scale(0.35));
        // Height lost while carried does not add up to fall damage.
        held.fallDistance = 0.0F;
        held.hasImpulse = true;
        // Mark the motion as changed so the new velocity is applied and sent out.
        held.hurtMarked = true;

        if (CHOKING.contains(player.getUUID())) {
            // Damage is applied every tick while held, for example 3 per tick at level 3.
            held.hurt(chokeSource(player), CHOKE_DAMAGE_PER_LEVEL * level);
        }
    }

    /** Choke on/off (server packet toggle). */
    public static void setChoke(ServerPlayer player, boolean on) {
        // The flag only takes effect while tick() finds a held entity.
        if (on) CHOKING.add(player.getUUID()); else CHOKING.remove(player.getUUID());
    }

    /** Drop the held entity and stop it in place. */
    public static void release(ServerPlayer player) {
        // Look up the entity before removing its mapping, since getHeld reads HELD.
        Entity held = getHeld(player);
        HELD.remove(player.getUUID());
        // Clearing suppression here is what re-enables grabbing after a throw.
        SUPPRESSED.remove(player.getUUID());
        CHOKING.remove(player.getUUID());
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        // Sync only when a held id was actually set, to avoid a redundant sync.
        if (data.heldEntityId() >= 0) {
            data.setHeldEntityId(-1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        // The entity may be gone or unloaded. Player state is still cleared above.
        if (held == null) return;
        held.setDeltaMovement(Vec3.ZERO);
        held.hasImpulse = true;
        held.hurtMarked = true;
    }

    /** Throw the held entity along the look direction. */
    public static void throwHeld(ServerPlayer player) {
        Entity held = getHeld(player);
        // With nothing held, no suppression is set.
        if (held == null) return;
        HELD.remove(player.getUUID());
        // Without this, the next tick would re-grab the thrown entity, which is still in front of
        // the player.
        SUPPRESSED.add(player.getUUID());
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        if (data.heldEntityId() >= 0) {
            data.setHeldEntityId(-1);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
        PowerTab activeTab = data.active();
        // With no active tab, level 0 gives the base speed of 1.2.
        int level = activeTab == null ? 0 : activeTab.effectiveLevel(Abilities.TELEKINESIS);
        // For example, level 5 gives 1.2 + 0.9 = 2.1 blocks per tick, plus a 0.2 upward kick.
        double velocity = 1.2 + 0.18 * level;
        held.setDeltaMovement(player.getLookAngle().scale(velocity).add(0.0, 0.2, 0.0));
        held.hasImpulse = true;
        held.hurtMarked = true;
    }

    private static Entity getHeld(ServerPlayer player) {
        UUID id = HELD.get(player.getUUID());
        // Returns null if the entity isn't found in the player's current level.
        return id == null ? null : player.serverLevel().getEntity(id);
    }

    /** The living entity scoring best against the look ray within reach, skipping death orbs and
     *  intangible players. */
    private static Entity acquire(ServerPlayer player, double reach) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Entity best = null;
        // A candidate scoring above -1 beats this start. On ties the first entity found is kept.
        double bestScore = -1.0;
        // The player is excluded. The cubic box only narrows the search; ConeMath.score receives
        // reach and MIN_DOT.
        for (Entity e : player.serverLevel().getEntities(player,
                player.getBoundingBox().inflate(reach),
                e -> e.isPickable() && !e.isSpectator() && !(e instanceof DeathOrb) && !isIntangible(e))) {
            if (!e.isAlive()) continue;
            double score = ConeMath.score(e.getBoundingBox().getCenter().subtract(eye), look, reach, MIN_DOT);
            if (score > bestScore) {
                bestScore = score;
                best = e;
            }
        }
        return best;
    }

    /** An intangible player can't be grabbed. */
    private static boolean isIntangible(Entity e) {
        return e instanceof Player p
                && p.getData(ModAttachments.PLAYER_POWER.get()).intangible();
    }

    private static DamageSource chokeSource(ServerPlayer player) {
        // Throws if the "choke" damage type is not in the registry. The player is both the direct
        // and the causing entity.
        Holder<DamageType> holder = player.serverLevel().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Yoyleite.id("choke")));
        return new DamageSource(holder, player, player);
    }
}

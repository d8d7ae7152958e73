package com.alrotia.yoyleite.power.effect;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.CastResetPayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Forcefield. A flat square held two blocks ahead of your look. It stays up until you toggle it off,
 * select another ability, lose the ability's level, or its health is used up.
 * <p>
 * State lives on {@link PlayerPowerData} (synced); this sizes, damages, and breaks the field and pushes
 * bodies out of it.
 */
public final class ForcefieldManager {
    /** Half the square's side, in blocks. */
    public static final double HALF = 1.6;

    /**
     * The field's center sits this many blocks ahead of the eye.
     */
    private static final double DISTANCE = 2.0;
    /** Keep shoved bodies this far in front of the face. */
    private static final double DEPTH = 0.6;
    /**
     * How far in front of the face a source is still blocked; also the padding of the push search
     * box.
     */
    private static final double RADIUS = 4.0;
    /** How far behind the face's plane a source is still blocked. */
    private static final double BLOCK_BEHIND = 0.5;

    private ForcefieldManager() {
    }

    /** Toggle keybind: withdraw it if up, otherwise raise it at full health. */
    public static void toggle(ServerPlayer player, PlayerPowerData data, PowerTab tab) {
        // Pressing again while raised withdraws it without checking the level.
        if (data.hasField()) {
            remove(player);
            return;
        }
        int level = tab == null ? 0 : tab.effectiveLevel(Abilities.FORCEFIELD);
        if (level <= 0) {
            return; // Too weak to hold a forcefield yet.
        }
        // Level 1 gives 29 health; level 3 gives 47.
        int max = 20 + 9 * level;
        data.setField(max, max);
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    /** Per-tick upkeep: keeps bodies out while the field is usable and selected, withdraws it otherwise. */
    public static void tick(ServerPlayer player, PlayerPowerData data, PowerTab tab) {
        if (!data.hasField()) {
            return;
        }
        int level = tab == null ? 0 : tab.effectiveLevel(Abilities.FORCEFIELD);
        Ability selected = Abilities.byIndex(data.selectedAbility());
        // Only while it is still usable and still the selected ability; withdrawn otherwise.
        if (level <= 0 || selected != Abilities.FORCEFIELD) {
            remove(player);
            return;
        }
        pushEntities(player);
    }

    /** Withdraw the field and sync the change. */
    public static void remove(ServerPlayer player) {
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        // Syncs only when there was a field to clear.
        if (data.hasField()) {
            data.setField(0, 0);
            player.syncData(ModAttachments.PLAYER_POWER.get());
        }
    }

    /** Does this player's raised field stop a source at {@code sourcePos}? */
    public static boolean blocks(ServerPlayer owner, Vec3 sourcePos) {
        PlayerPowerData data = owner.getData(ModAttachments.PLAYER_POWER.get());
        if (!data.hasField()) {
            return false;
        }
        // The normal follows the current look, so the field turns with the player.
        Vec3 normal = owner.getLookAngle().normalize();
        return ForcefieldGeometry.blocks(center(owner), normal, sourcePos, BLOCK_BEHIND, RADIUS, HALF);
    }

    /** Damage the field. Falling to or below zero breaks it and tells the client to reset its cast. */
    public static void damage(ServerPlayer owner, float amount) {
        PlayerPowerData data = owner.getData(ModAttachments.PLAYER_POWER.get());
        if (!data.hasField()) {
            return;
        }
        // Damage rounds to a whole number: 0.4 costs nothing, 0.5 costs 1.
        int health = data.fieldHealth() - Math.round(amount);
        if (health <= 0) {
            data.setField(0, 0);
            // On breaking, the owner's client is told to reset its cast.
            PacketDistributor.sendToPlayer(owner, new CastResetPayload());
        } else {
            data.setField(health, data.fieldMax());
        }
        owner.syncData(ModAttachments.PLAYER_POWER.get());
    }

    public static Vec3 center(Entity owner) {
        return ForcefieldGeometry.center(owner.getEyePosition(), owner.getLookAngle(), DISTANCE);
    }

    /** Shove any living body inside the field's slab out to its front side. */
    private static void pushEntities(ServerPlayer owner) {
        ServerLevel level = owner.serverLevel();
        Vec3 center = center(owner);
        Vec3 normal = owner.getLookAngle().normalize();
        // Searched around the owner. A center 2 blocks out plus the square's 1.6 half-side stays
        // inside this 4-block padding.
        AABB box = owner.getBoundingBox().inflate(RADIUS);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (entity == owner || entity.isSpectator()) {
                continue;
            }
            // Tested at the body's mid-height, not its feet.
            Vec3 rel = entity.position().add(0, entity.getBbHeight() * 0.5, 0).subtract(center);
            double along = rel.dot(normal);
            // Only bodies within DEPTH of the plane on either side, and inside the square, are
            // moved.
            if (Math.abs(along) >= DEPTH || !withinSquare(rel, normal)) {
                continue;
            }
            // Moves the body so its mid-point lands exactly DEPTH in front: along -0.2 moves it
            // 0.8 along the normal. Bodies just behind the plane are pushed through to the front.
            Vec3 pushed = entity.position().add(normal.scale(DEPTH - along));
            entity.teleportTo(pushed.x, pushed.y, pushed.z);
            Vec3 motion = entity.getDeltaMovement();
            double inward = motion.dot(normal);
            // Only motion heading back into the face is removed, so the body keeps sliding
            // sideways or away.
            if (inward < 0) {
                entity.setDeltaMovement(motion.subtract(normal.scale(inward)));
                // Marks the changed motion to be sent to clients.
                entity.hurtMarked = true;
            }
        }
    }

    private static boolean withinSquare(Vec3 rel, Vec3 normal) {
        return ForcefieldGeometry.withinSquare(rel, normal, HALF);
    }
}

package com.alrotia.yoyleite.power.effect;

import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.entity.DeathOrb;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Beam ability, usable at level 1+. Fires a ray from the hands' center anchor along your look. Anything
 * it touches takes damage that scales with level; the block it hits is broken if it is at or below the
 * soft hardness threshold. The traced end point is recorded in the synced data. Damage is attributed
 * to the caster.
 */
public final class BeamEffect {
    /**
     * Maximum beam length in blocks, also used when the ray hits nothing.
     */
    private static final double REACH = 60.0;
    /** Blocks at or below this hardness are broken by the beam. */
    private static final float SOFT_HARDNESS = 1.5f;

    private BeamEffect() {
    }

    public static void run(ServerPlayer player, PlayerPowerData data, PowerTab tab) {
        int level = tab.effectiveLevel(Abilities.BEAM);
        if (level <= 0) {
            return;
        }
        ServerLevel world = player.serverLevel();
        // Level 1 deals 3.5, level 3 deals 5.5.
        float damage = 2.5f + level * 1.0f;

        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle();
        // The ray starts at the hands' anchor below the eye but still follows the look direction.
        Vec3 origin = HandPositions.center(eye, dir);
        Vec3 end = origin.add(dir.scale(REACH));

        // Where the beam stops: the first solid block, or full reach if it hits nothing.
        BlockHitResult hit = world.clip(new ClipContext(origin, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        double stop = REACH;
        if (hit.getType() != HitResult.Type.MISS) {
            stop = origin.distanceTo(hit.getLocation());
            BlockState state = world.getBlockState(hit.getBlockPos());
            BlockPos pos = hit.getBlockPos();
            float hardness = state.getDestroySpeed(world, pos);
            // Negative hardness marks unbreakable blocks, so they are never broken.
            if (hardness >= 0 && hardness <= SOFT_HARDNESS) {
                // Broken through the player's game mode, so it counts as this player breaking the
                // block.
                player.gameMode.destroyBlock(pos);
            }
        }

        // Hurt every entity the ray passes through, but none past the blocking face.
        DamageSource source = damageSource(world, player);
        // A rough box over the whole ray, padded by 1 block; the exact hit test follows.
        AABB area = new AABB(origin, end).inflate(1.0);
        List<Entity> candidates = world.getEntities(player, area,
                e -> e.isAlive() && e.isPickable() && !e.isSpectator() && !(e instanceof DeathOrb));
        for (Entity entity : candidates) {
            // Entity boxes grow by 0.3 so near misses still count; clip gives the entry point.
            Optional<Vec3> clip = entity.getBoundingBox().inflate(0.3).clip(origin, end);
            // Anything entered farther than the blocking hit is behind the block and is spared.
            if (clip.isEmpty() || origin.distanceTo(clip.get()) > stop) {
                continue;
            }
            entity.hurt(source, damage);
        }

        // Recorded at the stop distance even when the block there was just broken.
        data.setBeamEnd(origin.add(dir.scale(stop)));
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    private static DamageSource damageSource(ServerLevel world, ServerPlayer player) {
        Holder<DamageType> holder =
                world.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Yoyleite.id("beam")));
        // Both the direct and the causing entity are the caster. The damage type lookup throws if
        // the beam type is not registered.
        return new DamageSource(holder, player, player);
    }
}

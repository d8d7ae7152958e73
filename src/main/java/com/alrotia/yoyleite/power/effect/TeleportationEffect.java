package com.alrotia.yoyleite.power.effect;

import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Instant teleportation. Two modes — {@link #MODE_EYE} (a single raycast from the eye up to the chosen
 * range) and {@link #MODE_RANDOM} (a random horizontal direction, snapped to the surface). A successful
 * warp triggers the flash and syncs the player data.
 */
public final class TeleportationEffect {

    /**
     * Any mode other than MODE_RANDOM is handled as eye mode.
     */
    public static final int MODE_EYE = 0;
    public static final int MODE_RANDOM = 1;

    /** Maximum random-mode displacement. */
    private static final double RANDOM_DISTANCE = 150.0;

    private TeleportationEffect() {}

    /** Server entry. Picks the mode, warps, and on success bumps the flash and syncs. */
    public static void run(ServerPlayer player, PlayerPowerData data) {
        boolean warped = data.teleportMode() == MODE_RANDOM
                ? randomTeleport(player)
                : eyeTeleport(player, data.teleportRange());
        // A failed warp shows no flash and sends no sync.
        if (!warped) return;
        data.teleportFlash();
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    /** Raycast from the eye up to {@code range}; warp to the point the ray hits (stopped half a block short),
     *  or to the far point on a miss. */
    private static boolean eyeTeleport(ServerPlayer player, int range) {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle();
        Vec3 end = eye.add(dir.scale(range));
        // Fluids are ignored, so the ray passes through water and lava.
        BlockHitResult hit = player.level().clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Backing off half a block along the ray keeps the destination out of the block that was
        // hit.
        Vec3 dest = hit.getType() == HitResult.Type.MISS ? end : hit.getLocation().subtract(dir.scale(0.5));
        // Place the eyes at the destination point; the safe-spot search then looks upward for open space.
        double feetY = dest.y - player.getEyeHeight();
        return teleportSafe(player, dest.x, feetY, dest.z);
    }

    /** Warp 60–150 blocks in a random horizontal direction, snapped to the heightmap (or, under a roof, to
     *  the floor below the player's height), with up to 32 tries.
     *  Returns false only if no attempt found a loaded safe spot. */
    private static boolean randomTeleport(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Each attempt picks a new direction and distance. A skipped column still uses up one of
        // the 32 attempts.
        for (int attempt = 0; attempt < 32; attempt++) {
            double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
            // Distance between 40% and 100% of the maximum.
            double dist = RANDOM_DISTANCE * (0.4 + 0.6 * player.getRandom().nextDouble());
            double dx = player.getX() + Math.cos(angle) * dist;
            double dz = player.getZ() + Math.sin(angle) * dist;
            BlockPos probe = BlockPos.containing(dx, player.getY(), dz);
            // Only loaded columns are tried.
            if (!level.hasChunkAt(probe)) continue;
            // Ignoring leaves lands the player on the ground beneath canopies instead of on top of
            // them.
            int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(dx), Mth.floor(dz));
            // Under a roof (such as a bedrock ceiling) the heightmap's top is the roof, so the column is
            // followed down from the player's height to the first floor instead.
            if (level.dimensionType().hasCeiling()) {
                top = Mth.floor(player.getY());
                while (top > level.getMinBuildHeight()
                        && level.getBlockState(BlockPos.containing(dx, top - 1, dz)).isAir()) {
                    top--;
                }
            }
            if (teleportSafe(player, dx, top, dz)) return true;
        }
        return false;
    }

    /** Find the first non-colliding spot at/above {@code (x, y, z)} and warp there; false if
     *  {@link #safeSpot} finds none. */
    private static boolean teleportSafe(ServerPlayer player, double x, double y, double z) {
        Vec3 spot = safeSpot(player.serverLevel(), player, x, y, z);
        if (spot == null) return false;
        player.teleportTo(spot.x, spot.y, spot.z);
        // Fall distance gathered before the warp does not hurt on landing.
        player.resetFallDistance();
        return true;
    }

    /**
     * Find a landing spot near {@code (x, y, z)}: scan upward in half-block steps for a spot where the
     * entity's bounding box doesn't collide. Null if no open spot is found.
     */
    public static Vec3 safeSpot(ServerLevel level, Entity entity, double x, double y, double z) {
        // For a world spanning -64 to 320, the base height is clamped into -63..318.
        double baseY = Mth.clamp(y, level.getMinBuildHeight() + 1, level.getMaxBuildHeight() - 2);
        // 8 steps of 0.5 test baseY through baseY + 3.5.
        for (int i = 0; i < 8; i++) {                       // scan up ~4 blocks
            double yy = baseY + i * 0.5;
            if (yy >= level.getMaxBuildHeight() - 1) break;
            // Test the entity's current box shifted to the candidate position.
            if (level.noCollision(entity,
                    entity.getBoundingBox().move(x - entity.getX(), yy - entity.getY(), z - entity.getZ()))) {
                return new Vec3(x, yy, z);
            }
        }
        return null;
    }
}

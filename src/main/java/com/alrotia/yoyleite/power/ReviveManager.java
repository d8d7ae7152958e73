package com.alrotia.yoyleite.power;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.net.RevivePayload;
import com.alrotia.yoyleite.power.effect.TeleportationEffect;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * Server resolution of a Revival cast: bring a spectating player back in
 * survival. Only valid if the caster's active tab can use Revival and the
 * target is another player currently in spectator mode.
 *
 * <p>The target is placed a short step ahead of where the caster looks (at a
 * safe spot near there if one is found), facing the caster's direction.
 */
public final class ReviveManager {
    /** Metres in front of the caster where the revived player spawns. */
    private static final double REVIVE_DISTANCE = 2.0;

    private ReviveManager() {}

    public static void handle(ServerPlayer reviver, RevivePayload payload) {
        PlayerPowerData data = reviver.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab active = data.active();
        if (active == null || !active.isUsable(Abilities.REVIVAL)) return;

        MinecraftServer server = reviver.server;
        if (server == null) return;
        ServerPlayer target = server.getPlayerList().getPlayer(payload.target());
        if (target == null || target == reviver || !target.isSpectator()) return;

        ServerLevel level = reviver.serverLevel();
        // Spawn a short step ahead of where the caster is looking (flat on the
        // horizontal plane). If no safe spot is found there, use that point as is.
        Vec3 look = reviver.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z);
        if (flat.lengthSqr() < 1.0E-4) flat = new Vec3(0, 0, 1); // looking straight up/down
        Vec3 spot = reviver.position().add(flat.normalize().scale(REVIVE_DISTANCE));
        Vec3 safe = TeleportationEffect.safeSpot(level, target, spot.x, spot.y, spot.z);
        if (safe == null) {
            safe = spot;
        }

        target.setGameMode(GameType.SURVIVAL);
        target.setHealth(target.getMaxHealth());
        target.clearFire();
        target.teleportTo(level, safe.x, safe.y, safe.z, reviver.getYRot(), reviver.getXRot());
        target.resetFallDistance();

        PlayerPowerData targetData = target.getData(ModAttachments.PLAYER_POWER.get());
        targetData.setReviveColour(active.colour());
        targetData.setReviveTicks(PlayerPowerData.REVIVE_FLASH_TICKS);
        target.syncData(ModAttachments.PLAYER_POWER.get());

        target.sendSystemMessage(Component.translatable(
                "message.yoyleite.revive.target", reviver.getGameProfile().getName()));
        reviver.sendSystemMessage(Component.translatable(
                "message.yoyleite.revive.done", target.getGameProfile().getName()));
    }
}

package com.alrotia.yoyleite.power.effect;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import net.minecraft.server.level.ServerPlayer;

/**
 * Toggleable intangibility, usable at level 1+. Level 1 lasts 3 seconds; every extra level adds one
 * second. Fall distance is reset every tick for the duration.
 */
public final class IntangibilityEffect {
    private IntangibilityEffect() {
    }

    /** 3 seconds at level 1, plus one second per additional level. */
    public static int durationTicks(int level) {
        // A non-positive level gives 0, which makes toggle refuse to start.
        if (level <= 0) {
            return 0;
        }
        // At 20 ticks a second, level 1 gives 60 ticks and level 4 gives 120.
        return PlayerPowerData.INTANGIBLE_BASE_TICKS + (level - 1) * PlayerPowerData.INTANGIBLE_TICKS_PER_LEVEL;
    }

    public static void toggle(ServerPlayer player, PlayerPowerData data) {
        // Toggling while intangible ends it at once.
        if (data.intangible()) {
            data.setIntangibleTicks(0);
        } else {
            PowerTab tab = data.active();
            int level = tab == null ? 0 : tab.effectiveLevel(Abilities.INTANGIBILITY);
            int duration = durationTicks(level);
            if (duration <= 0) {
                return;
            }
            data.setIntangibleTicks(duration);
        }
        player.syncData(ModAttachments.PLAYER_POWER.get());
    }

    /** Per-tick upkeep while the effect lasts. */
    public static void tick(ServerPlayer player, PlayerPowerData data) {
        if (!data.intangible()) {
            return;
        }
        // Negates fall damage for the whole duration.
        player.resetFallDistance();
    }
}

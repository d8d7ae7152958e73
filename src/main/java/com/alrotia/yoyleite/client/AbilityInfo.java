/*
 * Builds the translatable effect line for one ability at one level. A level of zero or below
 * always gives the inactive key. Each matched ability gets its own key, mostly with a number
 * derived from the level. Abilities are matched by identity against the Abilities constants.
 */
package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.Ability;
import com.alrotia.yoyleite.power.effect.IntangibilityEffect;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * The human-readable line describing what an ability does at a given level.
 */
public final class AbilityInfo {

    private AbilityInfo() {}

    /** The effect line for {@code ability} at {@code level}. */
    public static Component effect(Ability ability, int level) {
        if (level <= 0) {
            return Component.translatable("info.yoyleite.inactive");
        }
        if (ability == Abilities.BEAM) {
            // Locale.ROOT keeps the decimal point a dot in every client language; level 1 gives
            // 3.5 formatted as "3.5".
            return Component.translatable("info.yoyleite.beam", oneDecimal(2.5f + level));
        }
        if (ability == Abilities.FORCEFIELD) {
            // Grows by 9 per level, so level 3 gives 20 + 27 = 47.
            return Component.translatable("info.yoyleite.forcefield", 20 + 9 * level);
        }
        if (ability == Abilities.TELEKINESIS) {
            return Component.translatable("info.yoyleite.telekinesis", 4 + 2 * level);
        }
        if (ability == Abilities.TELEPORTATION) {
            return Component.translatable("info.yoyleite.teleportation", 9 + 4 * level);
        }
        if (ability == Abilities.FLIGHT) {
            return Component.translatable("info.yoyleite.flight");
        }
        if (ability == Abilities.LIMB_STRETCHING) {
            return Component.translatable("info.yoyleite.limb", level * 4);
        }
        if (ability == Abilities.INTANGIBILITY) {
            // ticks rounded up to whole seconds
            int seconds = (IntangibilityEffect.durationTicks(level) + 19) / 20;
            // Adding 19 before dividing by 20 rounds up, so 45 ticks becomes (45 + 19) / 20 = 3
            // seconds.
            return Component.translatable("info.yoyleite.intangibility", seconds);
        }
        if (ability == Abilities.REVIVAL) {
            return Component.translatable("info.yoyleite.revival");
        }
        // Abilities with no case above, such as POWER_SHARING, get an empty line.
        return Component.empty();
    }

    private static String oneDecimal(float v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }
}

/*
 * Maps each ability's primary and secondary control onto a setting stored in PlayerPowerData.
 * hasPrimary, hasSecondary and canAdjust decide which controls exist. adjust moves a value one
 * step within a ceiling taken from the tab's effective level. current packs the value as a
 * SetSettingPayload kind code plus an int, and describe builds the translatable display text.
 * Abilities are matched by identity against the Abilities constants.
 */
package com.alrotia.yoyleite.data;

import com.alrotia.yoyleite.net.SetSettingPayload;
import com.alrotia.yoyleite.power.effect.TeleportationEffect;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * Shared description of the ability controls: which abilities carry a
 * tunable setting, how input adjusts it, and how the current value is shown.
 */
public final class AbilityControls {
    private AbilityControls() {}

    /** A tunable setting: what to show, and what value. */
    public record Setting(int kind, int value) {}

    public static boolean hasPrimary(Ability ability) {
        return ability == Abilities.TELEPORTATION
                || ability == Abilities.FLIGHT
                || ability == Abilities.INTANGIBILITY;
    }

    public static boolean hasSecondary(Ability ability) {
        return ability == Abilities.TELEPORTATION
                || ability == Abilities.LIMB_STRETCHING
                || ability == Abilities.TELEKINESIS;
    }

    public static boolean canAdjust(Ability ability, boolean secondary) {
        // Intangibility's primary control is a readout only: adjust and current have no branch for it.
        return secondary ? hasSecondary(ability)
                : hasPrimary(ability) && ability != Abilities.INTANGIBILITY;
    }

    /**
     * Adjusts the given control of an ability by one step in the given direction.
     * @return true if the control exists and was adjusted (even if already at a limit)
     */
    public static boolean adjust(PlayerPowerData data, PowerTab tab, Ability ability, boolean secondary, int direction) {
        // A null tab counts as level 0, which lowers each ceiling to its floor: the teleport range
        // maximum becomes 9, the arm size maximum becomes MIN_ARM_SIZE, and the telekinesis range
        // maximum becomes MIN_TELE_RANGE.
        int level = tab == null ? 0 : tab.effectiveLevel(ability);
        if (ability == Abilities.TELEPORTATION) {
            if (!secondary) {
                int step = 9;
                // The range moves in steps of 9 between 9 and 9 + 4 × level. At level 3 the
                // ceiling is 21, so stepping up from 18 gives 27, which is clamped to 21; stepping
                // down from 21 then gives 12.
                int max = Math.max(step, 9 + 4 * level);
                data.setTeleportRange(clamp(data.teleportRange() + direction * step, step, max));
            } else {
                // There are only two modes, and wrap cycles between them: 0 + 1 gives 1, 1 + 1
                // gives 0, and 0 − 1 gives 1.
                data.setTeleportMode(wrap(data.teleportMode() + direction, 2));
            }
            return true;
        }
        if (ability == Abilities.FLIGHT) {
            if (!secondary) {
                // Speed in 0.05 steps.
                float value = Math.round((data.flightSpeed() + direction * 0.05F) * 20.0F) / 20.0F;
                data.setFlightSpeed(value);
                return true;
            }
            return false;
        }
        if (ability == Abilities.LIMB_STRETCHING) {
            if (secondary) {
                // The arm-size ceiling is level × ARM_SIZE_PER_LEVEL, held inside the global
                // bounds. Level 3 gives 12, and level 10 or higher gives 40.
                int max = clamp(level * PlayerPowerData.ARM_SIZE_PER_LEVEL,
                        PlayerPowerData.MIN_ARM_SIZE, PlayerPowerData.MAX_ARM_SIZE);
                data.setArmSize(clamp(data.armSize() + direction,
                        PlayerPowerData.MIN_ARM_SIZE, max));
                return true;
            }
            return false;
        }
        if (ability == Abilities.TELEKINESIS) {
            if (secondary) {
                // maxTeleRange returns 0 at level 0, so the Math.max keeps the ceiling at least
                // MIN_TELE_RANGE. At level 2 the ceiling is 1 + 3 + 4 = 8.
                int max = Math.max(PlayerPowerData.MIN_TELE_RANGE, PlayerPowerData.maxTeleRange(level));
                data.setTeleRange(clamp(data.teleRange() + direction,
                        PlayerPowerData.MIN_TELE_RANGE, max));
                return true;
            }
            return false;
        }
        return false;
    }

    /** The control's current setting, or null if it has none. */
    public static Setting current(PlayerPowerData data, Ability ability, boolean secondary) {
        if (ability == Abilities.TELEPORTATION) {
            return secondary
                    ? new Setting(SetSettingPayload.TELEPORT_MODE, data.teleportMode())
                    : new Setting(SetSettingPayload.TELEPORT_RANGE, data.teleportRange());
        }
        if (ability == Abilities.FLIGHT) {
            // Flight returns this setting for both the primary and the secondary control. The
            // speed is sent as hundredths, so 0.15 is sent as 15.
            return new Setting(SetSettingPayload.FLIGHT_SPEED, Math.round(data.flightSpeed() * 100f));
        }
        if (ability == Abilities.LIMB_STRETCHING) {
            return secondary ? new Setting(SetSettingPayload.ARM_SIZE, data.armSize()) : null;
        }
        if (ability == Abilities.TELEKINESIS) {
            return secondary ? new Setting(SetSettingPayload.TELE_RANGE, data.teleRange()) : null;
        }
        return null;
    }

    /** The control's current value as display text. */
    public static Component describe(PlayerPowerData data, Ability ability, boolean secondary) {
        if (ability == Abilities.TELEPORTATION) {
            if (!secondary) {
                return Component.translatable("setting.yoyleite.range", data.teleportRange());
            }
            // Any mode other than MODE_EYE is shown with the random-mode text.
            return Component.translatable(data.teleportMode() == TeleportationEffect.MODE_EYE
                    ? "setting.yoyleite.mode.eye"
                    : "setting.yoyleite.mode.random");
        }
        if (ability == Abilities.FLIGHT) {
            // Locale.ROOT keeps a dot as the decimal separator whatever the system locale, so 0.15
            // always renders as "0.15".
            return Component.translatable("setting.yoyleite.speed.state",
                    String.format(Locale.ROOT, "%.2f", data.flightSpeed()),
                    Component.translatable(data.flightEnabled()
                            ? "setting.yoyleite.flight.on" : "setting.yoyleite.flight.off"));
        }
        if (ability == Abilities.LIMB_STRETCHING) {
            return Component.translatable("setting.yoyleite.arm_size", data.armSize());
        }
        if (ability == Abilities.TELEKINESIS) {
            return Component.translatable("setting.yoyleite.tele_range", data.teleRange());
        }
        if (ability == Abilities.INTANGIBILITY) {
            return Component.translatable(data.intangible()
                    ? "setting.yoyleite.intangible.on" : "setting.yoyleite.intangible.off");
        }
        // Abilities without a readout get an empty component rather than null, so callers can
        // always display the result.
        return Component.empty();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int wrap(int value, int size) {
        // Java's % keeps the sign of the dividend, so the extra + size and second % map negatives
        // into range: (-1 % 2 + 2) % 2 = 1.
        return ((value % size) + size) % size;
    }
}

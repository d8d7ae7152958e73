package com.alrotia.yoyleite.data;

import net.minecraft.resources.ResourceLocation;

/**
 * A single nameable, levelable power.
 *
 * @param id        registry id, e.g. {@code yoyleite:forcefield}
 * @param maxLevel  levels run 1..maxLevel
 * @param talent    true for regular abilities; false for special ones such as
 *                  {@code power_sharing}
 * @param mode      how the ability is activated
 * @param prerequisite an ability you must first learn, or null if none —
 *                      e.g. intangibility requires flight
 */
public record Ability(ResourceLocation id, int maxLevel, boolean talent, CastMode mode, Ability prerequisite) {

    /**
     * Convenience form for abilities with no prerequisite.
     */
    public Ability(ResourceLocation id, int maxLevel, boolean talent, CastMode mode) {
        this(id, maxLevel, talent, mode, null);
    }

    public enum CastMode {
        /** Held / channelled abilities (beam, forcefield, telekinesis). */
        CONTINUOUS,
        /** Cast once (teleport). */
        INSTANT,
        /** Toggled on/off (flight, limb stretching, intangibility). */
        TOGGLE,
        /** Ability-specific handling (power sharing, revival). */
        SPECIAL
    }

    /** Short path used by lang keys, e.g. {@code forcefield}. */
    public String path() {
        return id.getPath();
    }

    public String nameKey() {
        // For path forcefield this gives ability.yoyleite.forcefield.name. Renaming a path changes
        // every lang key derived from it.
        return "ability.yoyleite." + path() + ".name";
    }

    public String descKey() {
        return "ability.yoyleite." + path() + ".desc";
    }

    /** Whether this ability responds to right-click (all modes except toggles). */
    public boolean usesRightClick() {
        // Listed explicitly rather than as "not TOGGLE", so a new CastMode answers false until it
        // is added here.
        return mode == CastMode.CONTINUOUS || mode == CastMode.INSTANT || mode == CastMode.SPECIAL;
    }
}

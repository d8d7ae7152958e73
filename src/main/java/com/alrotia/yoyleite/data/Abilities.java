/*
 * Builds the fixed registry of abilities as static constants. Each constant's initializer calls
 * register, which creates an Ability with a mod-namespaced id, rejects a repeated id, and appends
 * the ability to both an id map and an ordered list. Declaration order becomes list order, so
 * indexOf and byIndex give stable numeric indices that other code can store and look up.
 */
package com.alrotia.yoyleite.data;

import com.alrotia.yoyleite.Yoyleite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The fixed ordered set of abilities the mod knows about, in registration order.
 */
public final class Abilities {
    private Abilities() {}

    /**
     * Static initializers run in textual order, so these two collections must stay above the
     * constants; moved below them, register would run while both are still null.
     */
    private static final Map<ResourceLocation, Ability> BY_ID = new LinkedHashMap<>();
    private static final List<Ability> ORDER = new ArrayList<>();

    public static final Ability BEAM = register("beam", 10, true, Ability.CastMode.CONTINUOUS);
    public static final Ability FORCEFIELD = register("forcefield", 10, true, Ability.CastMode.CONTINUOUS);
    public static final Ability TELEKINESIS = register("telekinesis", 10, true, Ability.CastMode.CONTINUOUS);
    public static final Ability TELEPORTATION = register("teleportation", 10, true, Ability.CastMode.INSTANT);
    public static final Ability FLIGHT = register("flight", 10, true, Ability.CastMode.TOGGLE);
    public static final Ability LIMB_STRETCHING = register("limb_stretching", 10, true, Ability.CastMode.TOGGLE);

    // Intangibility requires flight as a prerequisite.
    public static final Ability INTANGIBILITY =
            register("intangibility", 10, true, Ability.CastMode.TOGGLE, FLIGHT);

    public static final Ability POWER_SHARING = register("power_sharing", 10, false, Ability.CastMode.SPECIAL);
    public static final Ability REVIVAL = register("revival", 1, true, Ability.CastMode.SPECIAL);

    private static Ability register(String path, int maxLevel, boolean talent, Ability.CastMode mode) {
        return register(path, maxLevel, talent, mode, null);
    }

    private static Ability register(String path, int maxLevel, boolean talent, Ability.CastMode mode, Ability prerequisite) {
        Ability ability = new Ability(Yoyleite.id(path), maxLevel, talent, mode, prerequisite);
        // put returns the earlier entry for the same id, so a repeated path throws and aborts
        // class initialization.
        if (BY_ID.put(ability.id(), ability) != null) {
            throw new IllegalStateException("Duplicate ability id: " + ability.id());
        }
        ORDER.add(ability);
        return ability;
    }

    public static List<Ability> all() {
        // An unmodifiable copy, so callers cannot reorder or extend the registry.
        return List.copyOf(ORDER);
    }

    public static int count() {
        return ORDER.size();
    }

    public static int indexOf(Ability ability) {
        // Returns -1 for an ability not in the list.
        return ORDER.indexOf(ability);
    }

    /** @return the ability at an index, or null if out of range */
    public static Ability byIndex(int index) {
        return index >= 0 && index < ORDER.size() ? ORDER.get(index) : null;
    }

    public static Ability byPath(String path) {
        // Returns null when no ability has this path.
        return BY_ID.get(Yoyleite.id(path));
    }
}

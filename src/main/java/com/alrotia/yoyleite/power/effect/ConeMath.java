package com.alrotia.yoyleite.power.effect;

import net.minecraft.world.phys.Vec3;

/** Pure geometry for which entity a limb ray would grab: closer to the aim line beats closer in range. */
public final class ConeMath {
    private ConeMath() {
    }

    /**
     * Higher is better. {@code toCenter} is the vector from the player's eye to the entity's center.
     * Returns -1 when the entity is out of range or outside the aim cone.
     *
     * @param reach reach distance in blocks
     * @param minDot cone half-angle expressed as a minimum dot product (0.6 is roughly 53 degrees)
     */
    public static double score(Vec3 toCenter, Vec3 look, double reach, double minDot) {
        double distance = toCenter.length();
        // A near-zero distance would divide by zero when normalising below.
        if (distance < 0.001 || distance > reach) {
            return -1;
        }
        // A true cosine only when look is a unit vector.
        double dot = toCenter.scale(1.0 / distance).dot(look);
        if (dot < minDot) {
            return -1;
        }
        // Distance costs at most 0.3. A dot of 0.9 at 3 of 6 blocks scores 0.9 - 0.15 = 0.75, so
        // aim counts for more than range.
        return dot - distance / reach * 0.3;
    }
}

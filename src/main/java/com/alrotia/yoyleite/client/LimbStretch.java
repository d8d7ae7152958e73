/*
 * Works out how far a player's limbs stretch and eases that value toward its target frame by
 * frame. scale comes from LimbGeometry, and anchorY and anchorZ give the pivot offset for a
 * stretched limb at rotation xRot. smooth stores the latest value per UUID in CURRENT, which
 * isStretched reads and forget clears.
 */
package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.power.effect.LimbGeometry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LimbStretch {
    private LimbStretch() {}

    public static float scale(int armSize) {
        return LimbGeometry.visualScale(armSize);
    }

    /**
     * Both are zero at scale 1; scale 1.5 at xRot 0 gives anchorY 1 and anchorZ 0.
     */
    public static float anchorY(float scale, float xRot) {
        return 2.0F * (scale - 1.0F) * (float) Math.cos(xRot);
    }

    public static float anchorZ(float scale, float xRot) {
        return 2.0F * (scale - 1.0F) * (float) Math.sin(xRot);
    }

    public static final float SMOOTHING = 0.25F;

    private static final Map<UUID, Float> CURRENT = new HashMap<>();

    public static float smooth(UUID id, float target, float factor) {
        // A player without an entry starts at 1, unstretched.
        float cur = CURRENT.getOrDefault(id, 1.0F);
        // Each call moves a fraction of the remaining gap: with factor 0.25, going from 1 to 2
        // gives 1.25, then 1.4375.
        float next = cur + (target - cur) * factor;

        // Snapping within 0.001 lets the value settle exactly on the target, which isStretched
        // relies on to report false again.
        if (Math.abs(next - target) < 1.0e-3F) next = target;
        CURRENT.put(id, next);
        return next;
    }

    public static boolean isStretched(UUID id) {
        return CURRENT.getOrDefault(id, 1.0F) > 1.0001F;
    }

    public static void forget(UUID id) {
        CURRENT.remove(id);
    }
}

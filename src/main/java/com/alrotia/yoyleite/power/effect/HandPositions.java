package com.alrotia.yoyleite.power.effect;

import net.minecraft.world.phys.Vec3;

/**
 * Hand anchor math: a center point just below the eye, with the two hands placed to either side of it
 * parallel to the ground.
 */
public final class HandPositions {
    /** Drop from the eye to the hands' anchor, in blocks. */
    public static final double DOWN = 0.35;
    /** Lateral half-gap between the two hands. */
    public static final double SIDE = 0.35;

    private HandPositions() {
    }

    /** Anchor point both hands sit on (below the eye, centered). */
    public static Vec3 center(Vec3 eye, Vec3 look) {
        // The look is ignored; the anchor is straight below the eye whichever way the player
        // faces.
        return eye.add(0, -DOWN, 0);
    }

    /** Unit vector pointing to the player's right, parallel to the ground. */
    public static Vec3 side(Vec3 look) {
        // A horizontal perpendicular of the look, the look's x and z rotated a quarter turn.
        Vec3 side = new Vec3(-look.z, 0, look.x);
        // Looking straight up or down leaves no horizontal part, so the x axis is used.
        return side.lengthSqr() < 1e-6 ? new Vec3(1, 0, 0) : side.normalize();
    }

    /** Right hand anchor: right of center. */
    public static Vec3 right(Vec3 eye, Vec3 look) {
        return center(eye, look).add(side(look).scale(SIDE));
    }

    /** Left hand anchor: left of center. */
    public static Vec3 left(Vec3 eye, Vec3 look) {
        return center(eye, look).add(side(look).scale(-SIDE));
    }
}

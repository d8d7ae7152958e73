package com.alrotia.yoyleite.power.effect;

/** Pure arm-scaling and reach math. */
public final class LimbGeometry {
    /** Reach in blocks per unit of visual scale. */
    public static final double ARM_BASE_BLOCKS = 0.75;
    /** Per-size multiplier: {@code visualScale = 1 + armSize * PER_SIZE}. */
    public static final double PER_SIZE = 1.3;
    /** Grab-ray origin is from the eye: {@code reach = EYE_OFFSET + ARM_BASE_BLOCKS * visualScale}. */
    public static final double EYE_OFFSET = 0.3;

    private LimbGeometry() {
    }

    public static float visualScale(int armSize) {
        // A negative arm size counts as 0; arm size 2 gives a scale of 3.6.
        return (float) (1.0 + Math.max(0, armSize) * PER_SIZE);
    }

    public static double reach(int armSize) {
        // Arm size 0 reaches 1.05 blocks; arm size 2 reaches 0.3 + 0.75 * 3.6 = 3.0.
        return EYE_OFFSET + ARM_BASE_BLOCKS * visualScale(armSize);
    }

    /** Holding distance tracks nearly the full reach, sized to the arm. */
    public static double hold(int armSize) {
        // Arm size 2 holds at 2.7 blocks.
        return reach(armSize) * 0.9;
    }
}

package com.alrotia.yoyleite.power.effect;

import net.minecraft.world.phys.Vec3;

/**
 * Pure square-field geometry shared by the forcefield's push and its block collision. The field is a
 * square facing along a unit normal.
 */
public final class ForcefieldGeometry {
    private ForcefieldGeometry() {
    }

    /** Center of the field: {@code distance} blocks straight ahead of the eye along the look. */
    public static Vec3 center(Vec3 eye, Vec3 look, double distance) {
        // Normalised so the distance is in blocks even if look is not unit length.
        return eye.add(look.normalize().scale(distance));
    }

    /** Whether {@code rel} (center to point) sits within the square's lateral footprint. */
    public static boolean withinSquare(Vec3 rel, Vec3 normal, double half) {
        // The helper axis must not be parallel to the normal. For a nearly vertical normal, the y
        // axis would make the cross product nearly zero, so the x axis is used.
        Vec3 up = Math.abs(normal.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 u = normal.cross(up).normalize();
        // u and v span the face's plane; the square has side 2 * half along each.
        Vec3 v = normal.cross(u).normalize();
        return Math.abs(rel.dot(u)) <= half && Math.abs(rel.dot(v)) <= half;
    }

    /**
     * Whether the square stops a source at {@code sourcePos}. Blocked when the source lies between
     * {@code behind} blocks behind the face's plane and {@code radius} blocks in front of it, and
     * within the lateral square.
     */
    public static boolean blocks(Vec3 center, Vec3 normal, Vec3 sourcePos, double behind, double radius, double half) {
        Vec3 rel = sourcePos.subtract(center);
        double along = rel.dot(normal);
        // along is signed distance from the face's plane; only the slab from -behind to +radius
        // can block.
        if (along < -behind || along > radius) {
            return false;
        }
        return withinSquare(rel, normal, half);
    }
}

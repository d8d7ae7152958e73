// Stand-in for Minecraft's Direction. Written for this project, not the original.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getStepX() {
        return x;
    }

    public int getStepY() {
        return y;
    }

    public int getStepZ() {
        return z;
    }

    /** The face a ray enters through when it moves along the given axis with the given sign. */
    public static Direction entered(int axis, double step) {
        return switch (axis) {
            case 0 -> step > 0 ? WEST : EAST;
            case 1 -> step > 0 ? DOWN : UP;
            default -> step > 0 ? NORTH : SOUTH;
        };
    }
}

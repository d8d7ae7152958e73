// Stand-in for Minecraft's DimensionType: only whether the dimension has a roof. Written for this project, not the original.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling) {
}

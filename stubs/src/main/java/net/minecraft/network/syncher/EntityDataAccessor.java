// Stand-in for Minecraft's EntityDataAccessor. Written for this project, not the original.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}

// Stand-in for Minecraft's EntityDataSerializer. Written for this project, not the original.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** Values are sent as they are: every serialized type here is immutable. */
    default T copy(T value) {
        return value;
    }
}

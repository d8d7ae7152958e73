// Stand-in for Minecraft's EntityDataSerializers. Written for this project, not the original.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() { };
}

// Stand-in for Minecraft's HumanoidArm. Written for this project, not the original.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}

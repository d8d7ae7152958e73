// Stand-in for Minecraft's MobCategory. Written for this project, not the original.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}

// Stand-in for Minecraft's InteractionResult. Written for this project, not the original.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}

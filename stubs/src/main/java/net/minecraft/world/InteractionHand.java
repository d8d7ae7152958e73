// Stand-in for Minecraft's InteractionHand. Written for this project, not the original.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}

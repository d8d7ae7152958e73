// Stand-in for Minecraft's DeltaTracker. Written for this project, not the original.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);

    static DeltaTracker of(float partialTick) {
        return ignore -> partialTick;
    }
}

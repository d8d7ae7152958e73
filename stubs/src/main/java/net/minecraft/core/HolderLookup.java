// Stand-in for Minecraft's HolderLookup. Written for this project, not the original.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}

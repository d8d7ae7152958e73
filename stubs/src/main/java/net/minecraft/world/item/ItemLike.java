// Stand-in for Minecraft's ItemLike. Written for this project, not the original.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}

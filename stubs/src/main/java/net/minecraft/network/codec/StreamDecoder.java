// Stand-in for Minecraft's StreamDecoder. Written for this project, not the original.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}

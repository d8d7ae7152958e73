// Stand-in for Minecraft's StreamEncoder. Written for this project, not the original.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}

// Stand-in for Minecraft's IntArrayTag. Written for this project, not the original.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Record equality compares array identity, not contents, unlike Minecraft's IntArrayTag.
 */
public record IntArrayTag(int[] value) implements Tag {
    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    @Override
    public Tag copy() {
        return new IntArrayTag(value.clone());
    }

    @Override
    public String toString() {
        return Arrays.stream(value).mapToObj(Integer::toString).collect(Collectors.joining(", ", "[I; ", "]"));
    }
}

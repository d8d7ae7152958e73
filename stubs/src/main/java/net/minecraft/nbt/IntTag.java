// Stand-in for Minecraft's IntTag. Written for this project, not the original.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    /**
     * Makes a new tag on each call, where Minecraft caches small values.
     */
    public static IntTag valueOf(int v) {
        return new IntTag(v);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}

// Stand-in for Minecraft's ByteTag. Written for this project, not the original.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
    /**
     * Makes a new tag on each call, where Minecraft hands out cached instances.
     */
    public static ByteTag valueOf(byte v) {
        return new ByteTag(v);
    }

    public static ByteTag valueOf(boolean v) {
        return new ByteTag((byte) (v ? 1 : 0));
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}

// Stand-in for Minecraft's StringTag. Written for this project, not the original.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String v) {
        return new StringTag(v);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        // Always uses double quotes; Minecraft switches to single quotes when the text contains
        // double quotes.
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}

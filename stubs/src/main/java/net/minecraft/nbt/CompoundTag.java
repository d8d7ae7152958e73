// Stand-in for Minecraft's CompoundTag: named tags with typed put/get. Written for this project, not the original.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.UUIDUtil;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putInt(String key, int v) {
        put(key, IntTag.valueOf(v));
    }

    public void putFloat(String key, float v) {
        put(key, FloatTag.valueOf(v));
    }

    public void putBoolean(String key, boolean v) {
        put(key, ByteTag.valueOf(v));
    }

    public void putString(String key, String v) {
        put(key, StringTag.valueOf(v));
    }

    public void putIntArray(String key, int[] v) {
        // The array is cloned before it is stored, so later writes to the caller's array don't
        // reach the tag; Minecraft stores the array as given.
        put(key, new IntArrayTag(v.clone()));
    }

    public void putUUID(String key, UUID id) {
        put(key, new IntArrayTag(UUIDUtil.uuidToIntArray(id)));
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && t.getId() == type;
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.value().length == 4;
    }

    public UUID getUUID(String key) {
        return UUIDUtil.uuidFromIntArray(((IntArrayTag) tags.get(key)).value());
    }

    /**
     * Each typed getter here accepts only its exact tag class and gives the default for any other
     * tag under the key, whereas Minecraft's numeric getters convert any numeric tag, so a ByteTag
     * read with getInt gives its value there and 0 here.
     */
    public int getInt(String key) {
        return tags.get(key) instanceof IntTag t ? t.value() : 0;
    }

    public float getFloat(String key) {
        return tags.get(key) instanceof FloatTag t ? t.value() : 0.0F;
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof DoubleTag t ? t.value() : 0.0;
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof ByteTag t && t.value() != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag t ? t.value() : "";
    }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag t ? t.value() : new int[0];
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /** The list under key if its elements are of the given type (an empty list is any type). */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) {
            return l;
        }
        return new ListTag();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    static CompoundTag readPayload(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != TAG_END) {
            String key = in.readUTF();
            tag.put(key, Tag.read(id, in));
        }
        return tag;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares toString output, so two compounds with the same entries put in a
        // different order are unequal here, unlike Minecraft's map-based equality.
        return o instanceof CompoundTag c && c.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ": " + e.getValue())
                .collect(Collectors.joining(", ", "{", "}"));
    }
}

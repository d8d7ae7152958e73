// Stand-in for Minecraft's SynchedEntityData: per-entity values that follow the server to clients. Written for this project, not the original.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final DataItem<?>[] items;

    private SynchedEntityData(DataItem<?>[] items) {
        this.items = items;
    }

    /** Ids continue after those of the superclasses, so subclasses never clash. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_IDS.containsKey(owner)) {
            id = LAST_IDS.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) {
                    id = LAST_IDS.get(c) + 1;
                    break;
                }
            }
        }
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return ((DataItem<T>) items[accessor.id()]).value;
    }

    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = (DataItem<T>) items[accessor.id()];
        if (!value.equals(item.value)) {
            item.value = value;
            item.dirty = true;
        }
    }

    /** The values changed since the last call, or null. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> out = null;
        for (DataItem<?> item : items) {
            if (item != null && item.dirty) {
                item.dirty = false;
                (out == null ? out = new ArrayList<>() : out).add(item.value());
            }
        }
        return out;
    }

    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items) {
            if (item != null && !item.value.equals(item.initial)) {
                out.add(item.value());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            ((DataItem<Object>) items[v.id()]).value = v.value();
        }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initial;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T initial) {
            this.accessor = accessor;
            this.initial = initial;
            this.value = initial;
        }

        DataValue<T> value() {
            return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
        }
    }

    public static class Builder {
        private final Map<Integer, DataItem<?>> items = new HashMap<>();

        /**
         * The entity is ignored here. Minecraft's builder keeps it so that set and assignValues
         * can call its onSyncedDataUpdated callback, which this stub never calls.
         */
        public Builder(Object entity) {
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            // A repeated id silently replaces the earlier item here, whereas Minecraft throws.
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            int size = items.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            // Undefined ids below the highest stay null here, whereas Minecraft's build throws
            // when any id is left undefined.
            DataItem<?>[] array = new DataItem<?>[size];
            items.forEach((id, item) -> array[id] = item);
            return new SynchedEntityData(array);
        }
    }
}

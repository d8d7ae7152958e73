// Stand-in for Minecraft's Registry: ids to values, with holders and tags. Written for this project, not the original.
package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is accepted at any time, whereas Minecraft's registries reject it once they are
     * frozen.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        byId.put(id, new Holder.Reference<>(ResourceKey.create(key, id), value));
        ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? null : h.value();
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Collection<Holder.Reference<T>> holders() {
        return byId.values();
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entry) {
        Holder.Reference<T> h = byId.get(entry.location());
        if (h == null) {
            throw new IllegalStateException("Missing key in " + key.location() + ": " + entry.location());
        }
        return h;
    }

    /** Adds an entry to a tag; unknown entries are ignored, as an optional tag entry would be. */
    public void bindTag(TagKey<T> tag, ResourceLocation entry) {
        Holder.Reference<T> h = byId.get(entry);
        if (h != null) {
            h.tags.add(tag);
        }
    }
}

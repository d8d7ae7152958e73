// Stand-in for Minecraft's EntityType: a factory and the entity's size. Written for this project, not the original.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * This PLAYER keeps the builder's default tracking range of 5 chunks, while Minecraft sets 32
     * for players and also marks them noSave and noSummon.
     */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player",
            Builder.<net.minecraft.world.entity.player.Player>of(null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        EntityType<T> type = builder.build(id.toString());
        BuiltInRegistries.ENTITY_TYPE.register(id, type);
        return type;
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final int clientTrackingRange;
    private final String id;

    private EntityType(Builder<T> b, String id) {
        this.factory = b.factory;
        this.category = b.category;
        this.width = b.width;
        this.height = b.height;
        this.eyeHeight = b.eyeHeight < 0 ? b.height * 0.85F : b.eyeHeight;
        this.clientTrackingRange = b.clientTrackingRange;
        this.id = id;
    }

    /** Creates an entity of this type in the level, or null if the type has no factory. */
    public T create(Level level) {
        // Minecraft also returns null when the type's feature flags are off in the level; this
        // stub checks only the factory.
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public MobCategory getCategory() {
        return category;
    }

    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return key == null ? "entity." + id : "entity." + key.getNamespace() + "." + key.getPath();
    }

    @Override
    public String toString() {
        return id;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1.0F;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) {
            this.clientTrackingRange = chunks;
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(this, id);
        }
    }
}

// Stand-in for NeoForge's AttachmentType: per-holder data with a default, saving and a sync codec. Written for this project, not the original.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final boolean serializable;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

    private AttachmentType(Builder<T> b) {
        this.defaultValue = b.defaultValue;
        this.serializable = b.serializable;
        this.syncCodec = b.syncCodec;
    }

    /** Data saved with its holder through INBTSerializable. */
    public static <T extends INBTSerializable<?>> Builder<T> serializable(Supplier<T> defaultValue) {
        Builder<T> b = new Builder<>(defaultValue);
        // Only records a flag; NeoForge's version installs a serializer that calls serializeNBT
        // and deserializeNBT on the data.
        b.serializable = true;
        return b;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    public boolean isSerializable() {
        return serializable;
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() {
        return syncCodec;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private boolean serializable;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            this.syncCodec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}

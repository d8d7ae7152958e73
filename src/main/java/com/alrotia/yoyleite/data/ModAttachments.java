/*
 * Registers one attachment type in the yoyleite namespace that holds a PlayerPowerData. It is
 * created empty through the no-argument constructor, saved through that class's NBT methods and
 * synced with its STREAM_CODEC. register must be given the mod event bus, or the deferred entry is
 * never created.
 */
package com.alrotia.yoyleite.data;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    private ModAttachments() {}

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "yoyleite");

    /** Per-player power state, synced to clients. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerPowerData>> PLAYER_POWER =
            ATTACHMENT_TYPES.register("player_power", () -> AttachmentType
                    .<PlayerPowerData>serializable(PlayerPowerData::new)
                    .sync(PlayerPowerData.STREAM_CODEC)
                    .build());

    public static void register(IEventBus bus) {
        ATTACHMENT_TYPES.register(bus);
    }
}

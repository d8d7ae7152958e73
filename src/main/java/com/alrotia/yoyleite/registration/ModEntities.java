/*
 * Holds the mod's entity-type registrations in a deferred register for the "yoyleite" namespace;
 * the death orb is its only entry, a miscellaneous-category type that clients track within 10
 * chunks. These registrations take effect only once ENTITIES is attached to an event bus.
 */
package com.alrotia.yoyleite.registration;

import com.alrotia.yoyleite.entity.DeathOrb;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Deferred registrations for the mod's entities. */
public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "yoyleite");

    /** The death orb entity, with a 0.6 × 0.6 hitbox. */
    public static final DeferredHolder<EntityType<?>, EntityType<DeathOrb>> DEATH_ORB = ENTITIES.register("death_orb",
            () -> EntityType.Builder.of(DeathOrb::new, MobCategory.MISC)
                    .sized(0.6f, 0.6f)
                    .clientTrackingRange(10)
                    .build("yoyleite:death_orb"));
}

package com.alrotia.yoyleite.data;

import com.alrotia.yoyleite.Yoyleite;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public final class ModTags {
    private ModTags() {}

    /** Damage types that bypass the forcefield. */
    public static final TagKey<DamageType> FORCEFIELD_BYPASSES = TagKey.create(
            Registries.DAMAGE_TYPE,
            Yoyleite.id("forcefield_bypasses"));

    /** Damage types that can still land while intangible. */
    public static final TagKey<DamageType> INTANGIBILITY_BYPASSES = TagKey.create(
            Registries.DAMAGE_TYPE,
            Yoyleite.id("intangibility_bypasses"));
}

// Stand-in for Minecraft's DamageSources: the vanilla sources the stand-in deals. Written for this project, not the original.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    public DamageSource source(ResourceLocation id) {
        return new DamageSource(types.getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, id)));
    }

    public DamageSource fall() {
        // Each call makes a new source, whereas Minecraft reuses one instance, so test sources
        // with is rather than ==.
        return source(ResourceLocation.withDefaultNamespace("fall"));
    }

    public DamageSource genericKill() {
        return source(ResourceLocation.withDefaultNamespace("generic_kill"));
    }

    public DamageSource attack(String type, Entity attacker) {
        return new DamageSource(types.getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.withDefaultNamespace(type))), attacker, attacker);
    }
}

// Example host: the vanilla mobs /summon can make (minecraft:zombie, minecraft:pig), as plain living entities
// with no AI. Part of the stand-in, not Minecraft itself.
package examplehost;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class HostMob extends LivingEntity {
    public HostMob(EntityType<? extends HostMob> type, Level level) {
        super(type, level);
    }

    static void register() {
        add("zombie", EntityType.Builder.of(HostMob::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
        add("pig", EntityType.Builder.of(HostMob::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    }

    private static void add(String name, EntityType.Builder<HostMob> builder) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.ENTITY_TYPE.register(id, builder.build(id.toString()));
    }
}

// Stand-in for Minecraft's PlayerModel: a humanoid with wide (4 px) or slim (3 px) arms. Written for this project, not the original.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public PlayerModel(boolean slim) {
        super(slim ? 3.0F : 4.0F);
    }

    @Override
    public RenderType renderType(ResourceLocation texture) {
        return RenderType.entityTranslucent(texture);
    }
}

// Stand-in for Minecraft's PlayerRenderer, with the first-person arms. Written for this project, not the original.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(slim), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(AbstractClientPlayer player) {
        return player.getSkin().texture();
    }

    /** Other players' names show; the camera's own does not. */
    @Override
    protected boolean shouldShowName(AbstractClientPlayer player) {
        // Minecraft also applies distance and team visibility rules; here only the camera entity
        // and invisibility are checked.
        return player != Minecraft.getInstance().getCameraEntity() && !player.isInvisible();
    }

    public void renderRightHand(PoseStack pose, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player) {
        renderHand(pose, buffer, packedLight, player, model.rightArm);
    }

    private void renderHand(PoseStack pose, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                            ModelPart arm) {
        model.attackTime = 0.0F;
        model.crouching = false;
        model.swimAmount = 0.0F;
        model.setupAnim(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.xRot = 0.0F;
        // Only the bare arm is drawn; Minecraft also draws the sleeve over it with a translucent
        // render type.
        arm.render(pose, buffer.getBuffer(RenderType.entitySolid(getTextureLocation(player))), packedLight,
                OverlayTexture.NO_OVERLAY);
    }
}

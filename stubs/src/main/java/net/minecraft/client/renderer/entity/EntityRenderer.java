// Stand-in for Minecraft's EntityRenderer: draws the name tag when shouldShowName allows. Written for this project, not the original.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffer,
                       int packedLight) {
        if (shouldShowName(entity)) {
            renderNameTag(entity, entity.getDisplayName(), pose, buffer, packedLight, partialTick);
        }
    }

    protected boolean shouldShowName(T entity) {
        return entity.shouldShowName() || entity.hasCustomName() && entity == entityRenderDispatcher.crosshairPickEntity;
    }

    /** The tag floats half a block above the entity. */
    protected void renderNameTag(T entity, Component name, PoseStack pose, MultiBufferSource buffer, int packedLight,
                                 float partialTick) {
        // Instead of drawing text with the font, the label's transformed position is recorded, and
        // only when the buffer is a BufferSource.
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            Vector3f at = pose.last().pose().transformPosition(0, entity.getBbHeight() + 0.5F, 0, new Vector3f());
            source.addLabel(new MultiBufferSource.Label(name.getString(), at.x, at.y, at.z));
        }
    }
}

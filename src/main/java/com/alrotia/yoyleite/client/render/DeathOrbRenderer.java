package com.alrotia.yoyleite.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.data.PowerTab;
import com.alrotia.yoyleite.entity.DeathOrb;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The death orb: a single bobbing, camera-facing sprite tinted with the orb's
 * colour, growing with its fractions. Its name is only shown on demand (see
 * {@link #shouldShowName}).
 */
public class DeathOrbRenderer extends EntityRenderer<DeathOrb> {

    private static final ResourceLocation ORB =
            Yoyleite.id("textures/entity/orb.png");

    /**
     * Half the sprite's width in blocks, since the quad spans -size to size: 0.45 draws a
     * 0.9-block orb and 0.9 an 1.8-block one.
     */
    private static final float MIN_SIZE = 0.45F;
    private static final float MAX_SIZE = 0.9F;

    /** How close the player must be to read the orb's name. */
    private static final double NAME_RANGE = 8.0;
    /** How nearly the player must look at the orb to read it. */
    private static final double NAME_LOOK_DOT = 0.97;

    public DeathOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(DeathOrb entity) {
        return ORB;
    }

    /**
     * Shows the name only when the camera is within range and looking nearly
     * straight at the orb's centre.
     */
    @Override
    protected boolean shouldShowName(final DeathOrb entity) {
        Entity camera = Minecraft.getInstance().getCameraEntity();
        if (camera == null) return false;

        Vec3 toOrb = entity.position().add(0, entity.getBbHeight() * 0.5, 0)
                .subtract(camera.getEyePosition());
        double distance = toOrb.length();
        // Below 1.0E-4 the eye is at the orb's centre and the direction cannot be normalised, so
        // the name stays hidden.
        if (distance < 1.0E-4 || distance > NAME_RANGE) return false;

        Vec3 look = toOrb.scale(1.0 / distance);
        // Both vectors are unit length, so this is the cosine of the angle between them; 0.97
        // allows about 14 degrees off centre.
        return look.dot(camera.getLookAngle()) > NAME_LOOK_DOT;
    }

    @Override
    public void render(final DeathOrb entity, final float entityYaw,
            final float partialTick, final PoseStack pose,
            final MultiBufferSource buffer, final int packedLight) {

        // Smallest at zero; full size once the orb holds 20 fractions.
        float fraction = Math.min(1F, entity.fractions() / (float) PowerTab.MAX_FRACTIONS);
        // Grows linearly with fractions; 10 fractions gives 0.45 + 0.45 * 0.5 = 0.675.
        float size = MIN_SIZE + (MAX_SIZE - MIN_SIZE) * fraction;

        // A slow bob, like a floating orb.
        double bob = Math.sin((entity.tickCount + partialTick) * 0.15) * 0.05;

        pose.pushPose();
        pose.translate(0, 0.3 + bob, 0);
        // Taking the camera's orientation keeps the quad facing the viewer; the half-turn about Y
        // turns its front toward the camera.
        pose.mulPose(this.entityRenderDispatcher.cameraOrientation());
        pose.mulPose(Axis.YP.rotationDegrees(180F));

        // The orb's colour is read as RGB, so full alpha is forced in; with the top byte at zero
        // the translucent quad would not show.
        int colour = 0xFF000000 | entity.colour();
        VertexConsumer consumer =
                buffer.getBuffer(RenderType.entityTranslucentEmissive(ORB));

        Matrix4f matrix = pose.last().pose();
        // Corners run counter-clockwise from bottom-left; v is 1 at the bottom because texture v
        // grows downward.
        addVertex(consumer, matrix, -size, -size, 0F, 1F, colour);
        addVertex(consumer, matrix,  size, -size, 1F, 1F, colour);
        addVertex(consumer, matrix,  size,  size, 1F, 0F, colour);
        addVertex(consumer, matrix, -size,  size, 0F, 0F, colour);

        pose.popPose();
        // Called after popPose so the name tag is not turned or bobbed with the sprite; this is
        // where shouldShowName takes effect.
        super.render(entity, entityYaw, partialTick, pose, buffer, packedLight);
    }

    private static void addVertex(final VertexConsumer consumer,
            final Matrix4f matrix, final float x, final float y, final float u,
            final float v, final int colour) {
        // Full-bright light means the sprite ignores packedLight and looks the same in darkness.
        consumer.addVertex(matrix, x, y, 0F)
                .setColor(colour)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(0F, 1F, 0F);
    }
}

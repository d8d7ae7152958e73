/*
 * Replaces the local player's first-person arm rendering while a power tab is active. It samples
 * and fades the limb colours through GlowColours, poses the player model's arm, and then draws one
 * of two things. When intangible it draws a faint translucent skin arm; otherwise it draws an
 * emissive arm tinted with the limb colour, plus a ForearmGlow box while casting. In both cases
 * the vanilla arm render is cancelled.
 */
package com.alrotia.yoyleite.client;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderArmEvent;

@EventBusSubscriber(modid = "yoyleite", value = Dist.CLIENT)
public final class PowerFirstPerson {
    private PowerFirstPerson() {}

    private static final ResourceLocation WHITE = Yoyleite.id("textures/entity/white.png");

    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        LocalPlayer self = Minecraft.getInstance().player;
        AbstractClientPlayer player = event.getPlayer();
        // Only the local player's own visible arm is handled; any other case leaves the vanilla
        // render in place.
        if (self == null || player != self || player.isInvisible()) return;

        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        // With no active tab the vanilla arm renders unchanged.
        if (data.active() == null) return;

        EntityRenderer<?> er = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(player);
        if (!(er instanceof PlayerRenderer renderer)) return;

        int[] targets = new int[GlowColours.CHANNELS];
        float[] brightness = new float[GlowColours.CHANNELS];
        GlowColours.sampleLimbColours(data, targets, brightness);
        // Advances this player's shared fade state, so the arm colour eases toward a new tab
        // rather than jumping.
        int[] blended = GlowColours.update(player.getUUID(), targets);

        boolean rightArm = event.getArm() == HumanoidArm.RIGHT;
        int channel = rightArm ? GlowColours.RIGHT_ARM : GlowColours.LEFT_ARM;
        float flash = GlowColours.flashFactor(data);
        float pulse = GlowColours.teleportFactor(data);
        float drain = GlowColours.drainFactor(data);
        // Flash, pulse and drain are read once and reused for the casting-arm box.
        int argb = GlowColours.tint(blended[channel], brightness[channel], flash, pulse, drain);

        PlayerModel<AbstractClientPlayer> model = renderer.getModel();
        // Clearing swing, crouch, swim and arm poses before setupAnim, with zero motion arguments,
        // gives the arm a neutral pose free of the player's current action.
        model.attackTime = 0.0F;
        model.crouching = false;
        model.swimAmount = 0.0F;
        model.rightArmPose = HumanoidModel.ArmPose.EMPTY;
        model.leftArmPose = HumanoidModel.ArmPose.EMPTY;
        model.setupAnim(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        ModelPart arm = rightArm ? model.rightArm : model.leftArm;

        // While casting, the arm's x rotation is set to 0.4π radians (72 degrees) no matter what
        // setupAnim chose.
        float cast = data.isCasting() ? -((float) Math.PI * 0.4F) : 0.0F;
        arm.xRot = cast;

        if (data.intangible()) {
            VertexConsumer solid = event.getMultiBufferSource()
                    .getBuffer(RenderType.entityTranslucent(player.getSkin().texture()));
            // 0x59FFFFFF is white at alpha 0x59, about 35%, so the skin shows only faintly.
            arm.render(event.getPoseStack(), solid, event.getPackedLight(),
                    OverlayTexture.NO_OVERLAY, 0x59FFFFFF);
            event.setCanceled(true);
            return;
        }

        // One emissive buffer serves both the tinted arm and the forearm box.
        VertexConsumer stripe = event.getMultiBufferSource()
                .getBuffer(RenderType.entityTranslucentEmissive(WHITE));
        // Full block and sky light, so the stripe glows regardless of world light. The white
        // texture takes the tint colour as-is.
        arm.render(event.getPoseStack(), stripe, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, argb);

        if (data.isCasting()) {
            // The box takes the active tab's colour at full brightness, or white with no active
            // tab, with the same flash, pulse and drain as the arm.
            int active = GlowColours.tint(GlowColours.castingArmColour(data), 1.0F, flash, pulse, drain);
            ForearmGlow.render(event.getPoseStack(), stripe, arm, rightArm, active);
        }

        // Cancelling stops the vanilla arm from also drawing over the glowing one.
        event.setCanceled(true);
    }
}

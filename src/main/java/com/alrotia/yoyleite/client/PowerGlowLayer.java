/*
 * Draws the power glow as an extra pass over the player model. Invisible players get nothing.
 * Intangible players get the whole model drawn again with their skin in a translucent tint.
 * Otherwise, with an active Source, each limb is rendered fullbright in its own tinted colour.
 * GlowColours keeps colour state per player UUID: update is fed fresh limb targets each frame, and
 * forget drops that state once no Source is active.
 */
package com.alrotia.yoyleite.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.alrotia.yoyleite.Yoyleite;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Fullbright power glow over each limb of a player with an active Source, in
 * colours blended by {@link GlowColours}. Intangible players are drawn as a
 * translucent ghost instead.
 */
public class PowerGlowLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * The glow colour comes entirely from the vertex tint, so this texture is only a neutral white
     * base.
     */
    private static final ResourceLocation WHITE = Yoyleite.id("textures/entity/white.png");

    //Translucent white tint for the ghost body.
    private static final int GHOST_COLOUR = 0x59FFFFFF;

    public PowerGlowLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        //Invisible players get no glow.
        if (player.isInvisible()) {
            return;
        }

        // The ghost branch below returns before the Source check, so an intangible player shows
        // the ghost even with no active Source, and the forget call is skipped.
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER);

        //Intangible ghost: the player model again, translucent and tinted, instead of the glow.
        if (data.intangible()) {
            PlayerModel<AbstractClientPlayer> ghostModel = getParentModel();
            // Using the skin texture keeps the ghost recognisable, while the alpha in GHOST_COLOUR
            // makes it see-through.
            VertexConsumer ghost = buffer.getBuffer(RenderType.entityTranslucent(player.getSkin().texture()));
            ghostModel.renderToBuffer(pose, ghost, packedLight, OverlayTexture.NO_OVERLAY, GHOST_COLOUR);
            return;
        }

        if (data.active() == null) {
            // Clears this player's stored colours while no Source is active.
            GlowColours.forget(player.getUUID());
            return;
        }

        // Both arrays are indexed by the LEFT_ARM, LEFT_LEG, RIGHT_ARM and RIGHT_LEG channel
        // constants and are filled in place by sampleLimbColours.
        int[] targets = new int[GlowColours.CHANNELS];
        float[] brightness = new float[GlowColours.CHANNELS];
        GlowColours.sampleLimbColours(data, targets, brightness);
        int[] colours = GlowColours.update(player.getUUID(), targets);
        // These three factors are computed once per frame and applied the same way to every limb
        // and to the forearms.
        float flash = GlowColours.flashFactor(data);
        float teleportFactor = GlowColours.teleportFactor(data);
        float drainFactor = GlowColours.drainFactor(data);

        PlayerModel<AbstractClientPlayer> model = getParentModel();
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucentEmissive(WHITE));
        // Fullbright replaces packedLight, so the glow stays equally bright in darkness.
        int fullbright = LightTexture.FULL_BRIGHT;

        model.leftArm.render(pose, consumer, fullbright, OverlayTexture.NO_OVERLAY,
                GlowColours.tint(colours[GlowColours.LEFT_ARM], brightness[GlowColours.LEFT_ARM],
                        flash, teleportFactor, drainFactor));
        model.leftLeg.render(pose, consumer, fullbright, OverlayTexture.NO_OVERLAY,
                GlowColours.tint(colours[GlowColours.LEFT_LEG], brightness[GlowColours.LEFT_LEG],
                        flash, teleportFactor, drainFactor));
        model.rightArm.render(pose, consumer, fullbright, OverlayTexture.NO_OVERLAY,
                GlowColours.tint(colours[GlowColours.RIGHT_ARM], brightness[GlowColours.RIGHT_ARM],
                        flash, teleportFactor, drainFactor));
        model.rightLeg.render(pose, consumer, fullbright, OverlayTexture.NO_OVERLAY,
                GlowColours.tint(colours[GlowColours.RIGHT_LEG], brightness[GlowColours.RIGHT_LEG],
                        flash, teleportFactor, drainFactor));

        //While an ability is being cast, both forearms glow in the casting colour (see ForearmGlow).
        if (data.isCasting()) {
            // The casting colour uses brightness 1.0 in place of a per-limb value, but the shared
            // flash, teleport and drain factors still apply.
            int arm = GlowColours.tint(GlowColours.castingArmColour(data), 1.0F, flash, teleportFactor, drainFactor);
            // The boolean is true for the right arm and false for the left.
            ForearmGlow.render(pose, consumer, model.rightArm, true, arm);
            ForearmGlow.render(pose, consumer, model.leftArm, false, arm);
        }
    }
}

package com.alrotia.yoyleite.mixin;

import com.alrotia.yoyleite.client.LimbStretch;
import com.alrotia.yoyleite.data.Abilities;
import com.alrotia.yoyleite.data.ModAttachments;
import com.alrotia.yoyleite.data.PlayerPowerData;
import com.alrotia.yoyleite.data.PowerTab;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pose the arms for Limb Stretching. When active, the player's own arm geometry
 * is elongated along Y and shifted to hang out in front of the body. While not
 * stretched but casting, the arms are still held in the forward pose.
 */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {

    /**
     * Forward-hang pose for the arms: negative X pitches the arm forward (out in front),
     * slight Y spread, zero Z roll.
     */
    private static final float ARM_FORWARD_X = -1.35F;
    private static final float ARM_SPREAD_Y = 0.12F;

    /**
     * Shoulder pivot height that the anchor offset is added to.
     */
    private static final float ARM_BASE_Y = 2.0F;

    /** How much vertical look-pitch (radians) affects arm X rotation. */
    private static final float PITCH_FOLLOW = 0.9F;
    /**
     * Caps the look pitch before it feeds into the arm rotation; see the example at the reach
     * calculation.
     */
    private static final float MAX_PITCH_DEGREES = 85.0F;

    @Shadow
    public ModelPart rightArm;

    @Shadow
    public ModelPart leftArm;

    /**
     * Injected at TAIL so these rotations overwrite the pose vanilla setupAnim has just computed
     * for this frame.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void yoyleite$armPose(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                  float ageInTicks, float netHeadYaw, float headPitch,
                                  CallbackInfo ci) {
        // Only players carry the power attachment; other humanoids keep the vanilla pose.
        if (!(entity instanceof Player player)) {
            return;
        }
        PlayerPowerData data = player.getData(ModAttachments.PLAYER_POWER.get());
        PowerTab tab = data.active();

        float target = 1.0F;
        if (data.stretchActive() && tab != null && tab.isUsable(Abilities.LIMB_STRETCHING)) {
            target = LimbStretch.scale(data.armSize());
        }
        // Smoothing runs every frame, even when the target is back to 1, so the arm eases in and
        // out instead of snapping. isStretched is read after this call so it reflects this frame's
        // value.
        float scale = LimbStretch.smooth(player.getUUID(), target, LimbStretch.SMOOTHING);
        boolean stretched = LimbStretch.isStretched(player.getUUID());

        if (!stretched) {
            /*
             * Not posing the model leaves the vanilla pose in place; vanilla does not reset
             * the scale, so the arms' length from a stretched player drawn before goes back
             * to 1. While the player is casting, hold the arms out in the Limb-Stretching
             * rest shape.
             */
            rightArm.yScale = 1.0F;
            leftArm.yScale = 1.0F;
            if (data.isCasting()) {
                yoyleite$reachPose(ARM_FORWARD_X);
            }
            return;
        }

        /*
         * Look direction augments the forward pose. Sign: positive headPitch = looking
         * down = less negative X, so the arms drop toward the ground.
         */
        float pitch = clampPitchDegrees(headPitch) * ((float) Math.PI / 180.0F);
        // Example: headPitch 85 becomes 1.484 rad, times 0.9 is 1.335, so reach is -0.015 (arms
        // hanging down). At -85 the reach is -2.685.
        float reach = ARM_FORWARD_X + pitch * PITCH_FOLLOW;

        yoyleite$reachPose(reach);

        // Keep the shoulder anchored as the arm elongates.
        float dy = LimbStretch.anchorY(scale, reach);
        float dz = LimbStretch.anchorZ(scale, reach);
        rightArm.y = ARM_BASE_Y + dy;
        rightArm.z = dz;
        leftArm.y = ARM_BASE_Y + dy;
        leftArm.z = dz;

        // Scale the arm geometry out from the shoulder along the arm's own (rotated) axis.
        rightArm.yScale = scale;
        leftArm.yScale = scale;
    }

    /**
     * The Limb-Stretching forward rest pose: both arms rotated forward by the given
     * pitch, spread slightly, perfectly symmetrical.
     */
    private void yoyleite$reachPose(float xRot) {
        rightArm.xRot = xRot;
        leftArm.xRot = xRot;
        // Opposite signs splay the two arms evenly away from the centre line.
        rightArm.yRot = ARM_SPREAD_Y;
        leftArm.yRot = -ARM_SPREAD_Y;
        rightArm.zRot = 0.0F;
        leftArm.zRot = 0.0F;
    }

    private static float clampPitchDegrees(float degrees) {
        return Math.max(-MAX_PITCH_DEGREES, Math.min(MAX_PITCH_DEGREES, degrees));
    }
}

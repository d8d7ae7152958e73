// Stand-in for Minecraft's HumanoidModel: head, body, two arms and two legs, posed each frame by setupAnim. Written for this project, not the original.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head = new ModelPart(-4, -8, -4, 8, 8, 8, 0, 0, 0);
    public final ModelPart body = new ModelPart(-4, 0, -2, 8, 12, 4, 0, 0, 0);
    public ModelPart rightArm;
    public ModelPart leftArm;
    public final ModelPart rightLeg = new ModelPart(-2, 0, -2, 4, 12, 4, -1.9F, 12, 0);
    public final ModelPart leftLeg = new ModelPart(-2, 0, -2, 4, 12, 4, 1.9F, 12, 0);
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;
    public boolean crouching;
    /**
     * setupAnim never reads swimAmount in this stub, so Minecraft's swimming pose is not applied.
     */
    public float swimAmount;

    public HumanoidModel(float armWidth) {
        rightArm = new ModelPart(-armWidth + 1, -2, -2, armWidth, 12, 4, -5, 2, 0);
        leftArm = new ModelPart(-1, -2, -2, armWidth, 12, 4, 5, 2, 0);
    }

    /** Head follows the look; arms and legs swing with the walk; the arm poses and crouch are applied. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        head.xRot = headPitch * ((float) Math.PI / 180F);
        body.yRot = 0.0F;
        rightArm.x = -5.0F;
        rightArm.z = 0.0F;
        leftArm.x = 5.0F;
        leftArm.z = 0.0F;
        float swing = (float) Math.cos(limbSwing * 0.6662F);
        rightArm.xRot = -swing * 2.0F * limbSwingAmount * 0.5F;
        leftArm.xRot = swing * 2.0F * limbSwingAmount * 0.5F;
        rightArm.yRot = 0.0F;
        leftArm.yRot = 0.0F;
        // Arms sway only sideways here; Minecraft's idle bob also rocks them forward and back.
        rightArm.zRot = (float) Math.cos(ageInTicks * 0.09F) * 0.05F + 0.05F;
        leftArm.zRot = -rightArm.zRot;
        rightLeg.xRot = swing * 1.4F * limbSwingAmount;
        leftLeg.xRot = -swing * 1.4F * limbSwingAmount;
        if (rightArmPose == ArmPose.ITEM) {
            rightArm.xRot = rightArm.xRot * 0.5F - (float) Math.PI / 10F;
        }
        if (leftArmPose == ArmPose.ITEM) {
            leftArm.xRot = leftArm.xRot * 0.5F - (float) Math.PI / 10F;
        }
        // Only the arm's forward swing is kept here; Minecraft's attack animation also turns the
        // body and moves the arms.
        if (attackTime > 0.0F) {
            rightArm.xRot -= (float) Math.sin(attackTime * Math.PI) * 1.2F;
        }
        // Legs stay in place while crouching here, whereas Minecraft's model moves them back and
        // down.
        if (crouching) {
            body.xRot = 0.5F;
            rightArm.xRot += 0.4F;
            leftArm.xRot += 0.4F;
            body.y = 3.2F;
            head.y = 4.2F;
            rightArm.y = 5.2F;
            leftArm.y = 5.2F;
        } else {
            body.xRot = 0.0F;
            body.y = 0.0F;
            head.y = 0.0F;
            rightArm.y = 2.0F;
            leftArm.y = 2.0F;
        }
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        for (ModelPart part : new ModelPart[] {head, body, rightArm, leftArm, rightLeg, leftLeg}) {
            part.render(pose, consumer, light, overlay, color);
        }
    }

    public enum ArmPose {
        EMPTY, ITEM
    }
}

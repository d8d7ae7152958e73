/*
 * Draws a solid-colour box on the casting arm in first person. It applies the arm part's transform
 * to the pose stack and emits six quads through RenderGeom in that local space. The push/pop pair
 * keeps the arm transform from leaking into later draws on the same stack.
 */
package com.alrotia.yoyleite.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix4f;

/** Casting arm's bright accent, drawn as a small box in the arm's model space. */
public final class ForearmGlow {
    private ForearmGlow() {}

    public static void render(PoseStack pose, VertexConsumer consumer, ModelPart arm, boolean rightArm, int colour) {
        pose.pushPose();
        arm.translateAndRotate(pose);

        Matrix4f matrix = pose.last().pose();
        // Units are sixteenths of a block. The box is 4 wide, centred at x = -1 for the right arm
        // or +1 for the left, and spans y 4 to 10 and z -2 to 2. For the right arm x runs from
        // -3/16 to 1/16.
        float cx = rightArm ? -1.0F : 1.0F;
        float x1 = (cx - 2.0F) / 16.0F;
        float x2 = (cx + 2.0F) / 16.0F;
        float y1 = 4.0F / 16.0F;
        float y2 = 10.0F / 16.0F;
        float z1 = -2.0F / 16.0F;
        float z2 = 2.0F / 16.0F;

        box(consumer, matrix, x1, y1, z1, x2, y2, z2, colour);
        pose.popPose();
    }

    private static void box(VertexConsumer c, Matrix4f m,
                            float x1, float y1, float z1, float x2, float y2, float z2, int colour) {
        // Faces in pairs: the two at z1 and z2, then x1 and x2, then y1 and y2, all in the same
        // colour.
        RenderGeom.quad(c, m, x1, y1, z1,  x2, y1, z1,  x2, y2, z1,  x1, y2, z1, colour);
        RenderGeom.quad(c, m, x1, y1, z2,  x2, y1, z2,  x2, y2, z2,  x1, y2, z2, colour);
        RenderGeom.quad(c, m, x1, y1, z1,  x1, y2, z1,  x1, y2, z2,  x1, y1, z2, colour);
        RenderGeom.quad(c, m, x2, y1, z1,  x2, y2, z1,  x2, y2, z2,  x2, y1, z2, colour);
        RenderGeom.quad(c, m, x1, y1, z1,  x2, y1, z1,  x2, y1, z2,  x1, y1, z2, colour);
        RenderGeom.quad(c, m, x1, y2, z1,  x2, y2, z1,  x2, y2, z2,  x1, y2, z2, colour);
    }

}

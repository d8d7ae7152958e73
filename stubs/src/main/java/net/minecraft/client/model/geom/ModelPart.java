// Stand-in for Minecraft's ModelPart: one cuboid with its pivot, rotation and scale, emitted as quads. Written for this project, not the original.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    private final float[] min;
    private final float[] max;

    /** A box from (minX, minY, minZ) of the given size in pixels, pivoting at (x, y, z). */
    public ModelPart(float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ,
                     float x, float y, float z) {
        this.min = new float[] {minX, minY, minZ};
        this.max = new float[] {minX + sizeX, minY + sizeY, minZ + sizeZ};
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1 || yScale != 1 || zScale != 1) {
            pose.scale(xScale, yScale, zScale);
        }
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        render(pose, consumer, light, overlay, -1);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) {
            return;
        }
        pose.pushPose();
        translateAndRotate(pose);
        Matrix4f m = pose.last().pose();
        Matrix3f n = pose.last().normal();
        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side < 2; side++) {
                float[] normal = new float[3];
                normal[axis] = side == 0 ? -1 : 1;
                Vector3f nv = n.transform(new Vector3f(normal), new Vector3f());
                int u = (axis + 1) % 3;
                int v = (axis + 2) % 3;
                float[][] corners = new float[4][3];
                for (int c = 0; c < 4; c++) {
                    corners[c][axis] = side == 0 ? min[axis] : max[axis];
                    corners[c][u] = c == 1 || c == 2 ? max[u] : min[u];
                    corners[c][v] = c >= 2 ? max[v] : min[v];
                }
                for (int c = 0; c < 4; c++) {
                    Vector3f p = m.transformPosition(corners[c][0] / 16.0F, corners[c][1] / 16.0F, corners[c][2] / 16.0F, new Vector3f());
                    // Each face is mapped onto the whole texture, with u and v running from 0 to
                    // 1; Minecraft's parts instead take each face's UVs from that face's place in
                    // the skin texture.
                    consumer.addVertex(p.x, p.y, p.z, color, c == 1 || c == 2 ? 1 : 0, c >= 2 ? 1 : 0,
                            overlay, light, nv.x, nv.y, nv.z);
                }
            }
        }
        pose.popPose();
    }
}

package com.alrotia.yoyleite.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Shared fullbright quad emission for the power renderers. The normal
 *  arguments are accepted but every vertex gets the same fixed normal. */
public final class RenderGeom {
    private RenderGeom() {
    }

    /**
     * Corners are emitted in the given order; passing a, d, c, b reverses the winding for a back
     * face.
     */
    public static void quad(VertexConsumer buf, Matrix4f mat, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                     float nx, float ny, float nz, int argb) {
        vertex(buf, mat, a, nx, ny, nz, argb);
        vertex(buf, mat, b, nx, ny, nz, argb);
        vertex(buf, mat, c, nx, ny, nz, argb);
        vertex(buf, mat, d, nx, ny, nz, argb);
    }

    /**
     * Narrows to float; the normal arguments are dropped here.
     */
    public static void vertex(VertexConsumer buf, Matrix4f mat, Vec3 p, float nx, float ny, float nz, int argb) {
        vertex(buf, mat, (float) p.x, (float) p.y, (float) p.z, argb);
    }

    /** Emits the four corners of a tinted quad. */
    public static void quad(VertexConsumer buf, Matrix4f mat,
                    float ax, float ay, float az, float bx, float by, float bz,
                    float cx, float cy, float cz, float dx, float dy, float dz,
                    int argb) {
        vertex(buf, mat, ax, ay, az, argb);
        vertex(buf, mat, bx, by, bz, argb);
        vertex(buf, mat, cx, cy, cz, argb);
        vertex(buf, mat, dx, dy, dz, argb);
    }

    /** One fullbright corner of a quad with uv (0, 0). */
    public static void vertex(VertexConsumer buf, Matrix4f mat,
                       float x, float y, float z, int argb) {
        // Every vertex samples texel (0, 0), so a quad shows that texel's colour times argb; the
        // normal is always (0, 0, 1).
        buf.addVertex(mat, x, y, z)
                .setColor(argb)
                .setUv(0f, 0f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(0, 0, 1);
    }
}

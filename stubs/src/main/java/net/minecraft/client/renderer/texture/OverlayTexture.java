// Stand-in for Minecraft's OverlayTexture. Written for this project, not the original.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}

    /** No hurt flash (v = 10), packed as u | v << 16. */
    public static final int NO_OVERLAY = 10 << 16;
}

// Stand-in for Minecraft's LightTexture. Written for this project, not the original.
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {}

    /** Block light 15 and sky light 15, packed. */
    public static final int FULL_BRIGHT = 0xF000F0;
}

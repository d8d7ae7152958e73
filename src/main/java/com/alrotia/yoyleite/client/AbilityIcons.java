package com.alrotia.yoyleite.client;

import com.alrotia.yoyleite.data.Ability;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Draws simple block-pixel glyphs for the abilities. Each icon is composed from filled rects
 * given as fractions of the icon cell, scaled to the target size. Lives in {@code client}
 * because it draws screens.
 */
public final class AbilityIcons {

    private AbilityIcons() {}

    /**
     * @param g      graphics to draw with
     * @param ability which power to depict
     * @param x      top-left x of the icon cell
     * @param y      top-left y of the icon cell
     * @param size   pixel size of the cell (icon is inset slightly)
     * @param colour RGB colour; the alpha channel is forced opaque
     */
    public static void draw(GuiGraphics g, Ability ability, int x, int y, int size, int colour) {
        // The low 24 RGB bits are kept and the alpha byte is set to 0xFF. For example, 0x00AA33
        // becomes 0xFFAA33, so a colour passed without alpha still draws.
        int c = 0xFF000000 | (colour & 0x00FFFFFF); // glyphs are opaque
        // This switches on the ability's path string. An unrecognised path draws a plain square
        // covering the middle 40% of the cell.
        switch (ability.path()) {
            case "beam"            -> beam(g, x, y, size, c);
            case "forcefield"      -> forcefield(g, x, y, size, c);
            case "telekinesis"     -> telekinesis(g, x, y, size, c);
            case "teleportation"   -> arrow(g, x, y, size, c);
            case "flight"          -> flight(g, x, y, size, c);
            case "limb_stretching" -> limb(g, x, y, size, c);
            case "intangibility"   -> intangible(g, x, y, size, c);
            case "power_sharing"   -> sharing(g, x, y, size, c);
            case "revival"         -> revival(g, x, y, size, c);
            default                -> rect(g, x, y, size, 0.3f, 0.3f, 0.7f, 0.7f, c);
        }
    }

    // ---- glyphs ------------------------------------------------------------

    /** Stepped diagonal of small squares. */
    private static void beam(GuiGraphics g, int x, int y, int s, int c) {
        // Five squares, each 0.14 of the cell wide. Each step moves 0.12 right and 0.12 up. At i =
        // 4 (p = 0.8) the square spans x 0.60 to 0.74 and y 0.24 to 0.38.
        for (int i = 0; i < 5; i++) {
            float p = i / 5.0f;
            rect(g, x, y, s, 0.12f + 0.6f * p, 0.72f - 0.6f * p,
                 0.12f + 0.6f * p + 0.14f, 0.72f - 0.6f * p + 0.14f, c);
        }
    }

    private static void forcefield(GuiGraphics g, int x, int y, int s, int c) {
        rect(g, x, y, s, 0.32f, 0.14f, 0.68f, 0.28f, c); // top
        rect(g, x, y, s, 0.16f, 0.28f, 0.32f, 0.86f, c); // left
        rect(g, x, y, s, 0.68f, 0.28f, 0.84f, 0.86f, c); // right
    }

    private static void telekinesis(GuiGraphics g, int x, int y, int s, int c) {
        ring(g, x, y, s, 0.12f, 0.12f, 0.88f, 0.88f, c);
        ring(g, x, y, s, 0.32f, 0.32f, 0.68f, 0.68f, c);
        rect(g, x, y, s, 0.44f, 0.44f, 0.56f, 0.56f, c);
    }

    private static void arrow(GuiGraphics g, int x, int y, int s, int c) {
        rect(g, x, y, s, 0.16f, 0.42f, 0.56f, 0.58f, c);
        // The head starts at 0.50 while the shaft ends at 0.56. The overlap keeps rounding from
        // opening a gap between them.
        rect(g, x, y, s, 0.50f, 0.30f, 0.72f, 0.70f, c);
        rect(g, x, y, s, 0.68f, 0.42f, 0.86f, 0.58f, c);
    }

    private static void flight(GuiGraphics g, int x, int y, int s, int c) {
        rect(g, x, y, s, 0.10f, 0.72f, 0.90f, 0.84f, c);
        rect(g, x, y, s, 0.24f, 0.54f, 0.76f, 0.66f, c);
        rect(g, x, y, s, 0.36f, 0.36f, 0.64f, 0.48f, c);
        rect(g, x, y, s, 0.44f, 0.20f, 0.56f, 0.30f, c);
    }

    private static void limb(GuiGraphics g, int x, int y, int s, int c) {
        rect(g, x, y, s, 0.16f, 0.44f, 0.84f, 0.56f, c);
        rect(g, x, y, s, 0.10f, 0.30f, 0.22f, 0.70f, c);
        rect(g, x, y, s, 0.78f, 0.30f, 0.90f, 0.70f, c);
    }

    private static void intangible(GuiGraphics g, int x, int y, int s, int c) {
        rect(g, x, y, s, 0.30f, 0.08f, 0.70f, 0.38f, c); // head
        rect(g, x, y, s, 0.42f, 0.38f, 0.58f, 0.46f, c); // neck
        rect(g, x, y, s, 0.24f, 0.46f, 0.76f, 0.78f, c); // torso
        rect(g, x, y, s, 0.28f, 0.84f, 0.42f, 0.94f, c); // left leg
        rect(g, x, y, s, 0.58f, 0.84f, 0.72f, 0.94f, c); // right leg
    }

    private static void sharing(GuiGraphics g, int x, int y, int s, int c) {
        rect(g, x, y, s, 0.12f, 0.38f, 0.30f, 0.62f, c);
        rect(g, x, y, s, 0.70f, 0.38f, 0.88f, 0.62f, c);
        rect(g, x, y, s, 0.32f, 0.44f, 0.68f, 0.56f, c);
    }

    private static void revival(GuiGraphics g, int x, int y, int s, int c) {
        rect(g, x, y, s, 0.40f, 0.12f, 0.60f, 0.88f, c); // cross vertical
        rect(g, x, y, s, 0.12f, 0.40f, 0.88f, 0.60f, c); // cross horizontal
    }

    // ---- primitives --------------------------------------------------------

    /** Draw a hollow rectangle border sized by fractional cell coordinates. */
    private static void ring(GuiGraphics g, int x, int y, int s,
                             float fx0, float fy0, float fx1, float fy1, int c) {
        int x0 = x + Math.round(fx0 * s);
        int y0 = y + Math.round(fy0 * s);
        int x1 = x + Math.round(fx1 * s);
        int y1 = y + Math.round(fy1 * s);
        // The border thickness scales with the cell. Cells under 24 px get 1 px, and a 24 px cell
        // gets 2 px; the max keeps cells under 12 px from getting 0 px.
        int t = Math.max(1, s / 12); // border thickness
        // The strips overlap at the corners. Because the glyph colour is opaque, the double-drawn
        // corners look the same.
        g.fill(x0, y0, x1, y0 + t, c);          // top
        g.fill(x0, y1 - t, x1, y1, c);          // bottom
        g.fill(x0, y0, x0 + t, y1, c);          // left
        g.fill(x1 - t, y0, x1, y1, c);          // right
    }

    /** Solid rect given the cell origin/size and fractional extents in [0,1]. */
    private static void rect(GuiGraphics g, int x, int y, int s,
                             float fx0, float fy0, float fx1, float fy1, int colour) {
        // Each edge is rounded on its own, so parts of one glyph can differ by a pixel. With s =
        // 16, 0.14 rounds to 2 px and 0.28 rounds to 4 px.
        int x0 = x + Math.round(fx0 * s);
        int y0 = y + Math.round(fy0 * s);
        int x1 = x + Math.round(fx1 * s);
        int y1 = y + Math.round(fy1 * s);
        // This forces at least 1 px on each axis. Thin bars in small cells would otherwise
        // collapse to equal corners and draw nothing.
        if (x1 <= x0) x1 = x0 + 1;
        if (y1 <= y0) y1 = y0 + 1;
        g.fill(x0, y0, x1, y1, colour);
    }
}

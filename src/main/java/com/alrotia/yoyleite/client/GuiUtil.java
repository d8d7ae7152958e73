/*
 * Draws one-pixel rectangle frames and bordered colour squares through GuiGraphics.fill, for the
 * mod's screens.
 */
package com.alrotia.yoyleite.client;

import net.minecraft.client.gui.GuiGraphics;

/** Shared low-level draw helpers for the Yoyleite GUIs. */
public final class GuiUtil {
    private GuiUtil() {}

    /**
     * Four one-pixel strips along the inside edges of the rectangle from x0,y0 up to but not
     * including x1,y1.
     */
    public static void outline(GuiGraphics g, int x0, int y0, int x1, int y1, int colour) {
        g.fill(x0, y0, x1, y0 + 1, colour);
        g.fill(x0, y1 - 1, x1, y1, colour);
        g.fill(x0, y0, x0 + 1, y1, colour);
        g.fill(x1 - 1, y0, x1, y1, colour);
    }

    public static void swatch(GuiGraphics g, int x, int y, int size, int colour) {
        // A black square one pixel larger on every side goes first, then the colour is drawn over
        // it with alpha forced opaque.
        g.fill(x - 1, y - 1, x + size + 1, y + size + 1, 0xFF000000);
        g.fill(x, y, x + size, y + size, 0xFF000000 | (colour & 0xFFFFFF));
    }
}

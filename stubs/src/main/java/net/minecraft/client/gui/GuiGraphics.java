// Stand-in for Minecraft's GuiGraphics: fills and text drawn into an ARGB image the size of the GUI-scaled window.
// Written for this project, not the original.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final List<Text> texts = new ArrayList<>();

    /** One line of text as drawn: its position, colour (ARGB) and characters. */
    public record Text(String text, int x, int y, int color) {
    }

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() {
        return image;
    }

    public List<Text> texts() {
        return texts;
    }

    /** Fills the rectangle between the corners (either order) with the ARGB colour, blended by its alpha. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
        int rows = Math.max(1, y1 - y0);
        for (int row = 0; row < rows; row++) {
            float t = row / (float) rows;
            int c = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = colorFrom >>> shift & 0xFF;
                int b = colorTo >>> shift & 0xFF;
                c |= Math.round(a + (b - a) * t) << shift;
            }
            fill(x0, y0 + row, x1, y0 + row + 1, c);
        }
    }

    /** Draws text with a drop shadow; a colour with no alpha bits is drawn opaque. Returns the end x. */
    public int drawString(Font font, String text, int x, int y, int color) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        texts.add(new Text(text, x, y, color));
        g.setFont(font.awtFont());
        int shadow = (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
        g.setColor(new Color(shadow, true));
        g.drawString(text, x + 1, y + 1 + font.ascent());
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + font.ascent());
        return x + font.width(text) + 1;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text.text(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }
}

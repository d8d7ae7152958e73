/*
 * Lets the player pick a 24-bit RGB colour and sends it to the server. The `preview` field is the
 * one piece of shared state. Each edit of the hex box reparses into it, clicking a swatch sets it
 * and rewrites the box's text, `render` draws from it every frame, and `confirm` sends it. `init`
 * computes the swatch row's origin once, and both `render` and `mouseClicked` rebuild each
 * swatch's rectangle from that origin, so the two must stay in step.
 */
package com.alrotia.yoyleite.client.screen;

import com.alrotia.yoyleite.net.AbsorbPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Lets the player choose a power's colour, either by typing a hex value or by
 * clicking one of a fixed set of preset swatches. Confirming sends the chosen
 * colour to the server.
 */
public class ColourPickerScreen extends Screen {

    /** Fixed palette the player picks from. */
    private static final int[] SWATCHES = {
            0x00B026FF, 0x00FF2D95, 0x00FFD400, 0x0000E5FF,
            0x0039FF14, 0x00FF6A00, 0x00FF3B30, 0x00FFFFFF};

    private static final int SWATCH_SIZE = 20;
    private static final int SWATCH_GAP = 6;

    private final boolean fromItem;
    private final BlockPos pos;
    private EditBox hex;
    private int swatchX, swatchY;
    /**
     * Holds only the low 24 bits, with no alpha. Alpha is added when drawing. Defaults to white,
     * matching the box's initial "#FFFFFF".
     */
    private int preview = 0x00FFFFFF;

    public ColourPickerScreen(boolean fromItem, BlockPos pos) {
        super(Component.translatable("screen.yoyleite.colour"));
        this.fromItem = fromItem;
        this.pos = pos;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;

        this.hex = new EditBox(this.font, cx - 70, 60, 140, 20,
                Component.literal("Hex"));
        // Seven characters fit a '#' plus six hex digits.
        this.hex.setMaxLength(7);
        this.hex.setValue("#FFFFFF");
        // Every edit reparses the whole text. Text that doesn't parse makes the preview white
        // rather than keeping the last good value.
        this.hex.setResponder(value -> this.preview = parse(value));
        this.addRenderableWidget(this.hex);

        // Eight 20 px swatches with seven 6 px gaps span 160 + 42 = 202 px, so `swatchX` is `cx -
        // 101` and the row is centred.
        int totalWidth = SWATCHES.length * SWATCH_SIZE + (SWATCHES.length - 1) * SWATCH_GAP;
        this.swatchX = cx - totalWidth / 2;
        // Stored because `render` and `mouseClicked` derive every swatch position from these.
        // `init` runs again on resize, so they follow the new width.
        this.swatchY = 96;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> confirm())
                .bounds(cx - 70, this.height - 40, 140, 20).build());
    }

    private void confirm() {
        PacketDistributor.sendToServer(
                new AbsorbPayload(AbsorbPayload.MODE_COLOUR, this.preview, this.pos, this.fromItem));
        onClose();
    }

    /**
     * Trims whitespace, drops one leading '#', parses the rest as hex and keeps the low 24 bits.
     * For example "#ff0000" gives 0xFF0000, while "" or "zz" throw and give white.
     */
    private static int parse(String value) {
        String s = value.trim();
        if (s.startsWith("#")) s = s.substring(1);
        try { return Integer.parseInt(s, 16) & 0x00FFFFFF; }
        catch (NumberFormatException e) { return 0x00FFFFFF; }
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);

        int cx = this.width / 2;

        // Centred title.
        g.drawCenteredString(this.font, this.title, cx, 30, 0xFFFFFF);

        // Preview swatch with a dark ring.
        int pvx = cx - 70, pvy = 130;
        g.fill(pvx - 1, pvy - 1, pvx + 140 + 1, pvy + 40 + 1, 0xFF000000);
        // `preview` carries no alpha byte, so OR-ing in 0xFF000000 makes the fill opaque. The fill
        // one pixel larger just before it leaves a 1 px black ring.
        g.fill(pvx, pvy, pvx + 140, pvy + 40, 0xFF000000 | this.preview);

        // `%06X` zero-pads, so 0x00E5FF shows as "#00E5FF" rather than "#E5FF".
        g.drawCenteredString(this.font,
                String.format("#%06X", this.preview),
                cx, pvy + 46, 0xFFFFFF);

        // Palette swatches, each on a dark ring; the chosen one is outlined.
        for (int i = 0; i < SWATCHES.length; i++) {
            int x = this.swatchX + i * (SWATCH_SIZE + SWATCH_GAP);
            int y = this.swatchY;
            g.fill(x - 1, y - 1, x + SWATCH_SIZE + 1, y + SWATCH_SIZE + 1, 0xFF000000);
            g.fill(x, y, x + SWATCH_SIZE, y + SWATCH_SIZE, 0xFF000000 | SWATCHES[i]);
            // Outlined only on an exact match, which includes a hand-typed value such as
            // "#ffd400", since `parse` ignores case.
            if (SWATCHES[i] == this.preview) {
                outline(g, x - 2, y - 2, x + SWATCH_SIZE + 2, y + SWATCH_SIZE + 2, 0xFFFFFFFF);
            }
        }

        g.drawCenteredString(this.font,
                Component.translatable("screen.yoyleite.colour.hint"),
                cx, this.swatchY + SWATCH_SIZE + 10, 0xA0A0A0);
    }

    /**
     * Draws four 1 px strips along the inside edges of the half-open box `[x0, x1) x [y0, y1)`.
     */
    private static void outline(GuiGraphics g, int x0, int y0, int x1, int y1, int colour) {
        g.fill(x0, y0, x1, y0 + 1, colour);
        g.fill(x0, y1 - 1, x1, y1, colour);
        g.fill(x0, y0, x0 + 1, y1, colour);
        g.fill(x1 - 1, y0, x1, y1, colour);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        for (int i = 0; i < SWATCHES.length; i++) {
            int x = this.swatchX + i * (SWATCH_SIZE + SWATCH_GAP);
            int y = this.swatchY;
            // Uses the same half-open box as the coloured fill, so a click on the 1 px ring
            // doesn't pick the swatch.
            if (mx >= x && mx < x + SWATCH_SIZE && my >= y && my < y + SWATCH_SIZE) {
                this.preview = SWATCHES[i];
                this.hex.setValue(String.format("#%06X", this.preview));
                return true;
            }
        }
        // Clicks that miss every swatch reach the hex box and the Done button through `super`.
        return super.mouseClicked(mx, my, button);
    }
}

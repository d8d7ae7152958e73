// Stand-in for Minecraft's AbstractWidget: a rectangle that takes clicks, drags and keys. Written for this project, not the original.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        if (visible) {
            isHovered = isMouseOver(mx, my);
            renderWidget(g, mx, my, partialTick);
        }
    }

    protected abstract void renderWidget(GuiGraphics g, int mx, int my, float partialTick);

    /** A framed box with the message centred on it. */
    protected void renderBox(GuiGraphics g, int fill, int textColor) {
        g.fill(x, y, x + width, y + height, focused || isHovered && active ? 0xFFFFFFFF : 0xFF000000);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, fill);
        var font = net.minecraft.client.Minecraft.getInstance().font;
        g.drawCenteredString(font, message, x + width / 2, y + (height - 8) / 2, textColor);
    }

    /**
     * Unlike Minecraft's widget, this stub plays no click sound.
     */
    public boolean mouseClicked(double mx, double my, int button) {
        if (active && visible && button == InputConstants.MOUSE_BUTTON_LEFT && isMouseOver(mx, my)) {
            onClick(mx, my);
            return true;
        }
        return false;
    }

    public void onClick(double mx, double my) {
    }

    /**
     * Always false in this stub; Minecraft's widget calls onRelease and returns true for its click
     * buttons.
     */
    public boolean mouseReleased(double mx, double my, int button) {
        return false;
    }

    /**
     * Drags with any button reach onDrag here, while Minecraft's widget passes on only its click
     * buttons.
     */
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        onDrag(mx, my, dx, dy);
        return true;
    }

    protected void onDrag(double mx, double my, double dx, double dy) {
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char c, int modifiers) {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + x + "," + y + " " + width + "x" + height + "] \""
                + message.getString() + "\"" + (active ? "" : " inactive") + (focused ? " focused" : "");
    }
}

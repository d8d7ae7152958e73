// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value set by clicking or dragging along it. Written for this project, not the original.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Arrow keys do not move this slider, because keyPressed is left to AbstractWidget, which returns
 * false; Minecraft's slider steps its value with the left and right keys.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mx, double my) {
        setValueFromMouse(mx);
    }

    @Override
    protected void onDrag(double mx, double my, double dx, double dy) {
        setValueFromMouse(mx);
    }

    private void setValueFromMouse(double mx) {
        setValue((mx - (getX() + 4)) / (width - 8));
    }

    private void setValue(double v) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, v));
        if (old != value) {
            applyValue();
        }
        updateMessage();
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
        renderBox(g, 0xFF404040, 0xFFFFFF);
        int handle = getX() + (int) (value * (width - 8));
        g.fill(handle, getY(), handle + 8, getY() + height, 0xFFC0C0C0);
        var font = net.minecraft.client.Minecraft.getInstance().font;
        g.drawCenteredString(font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }

    @Override
    public String toString() {
        return super.toString() + " value=" + value;
    }
}

// Stand-in for Minecraft's EditBox: a one-line text field with a cursor and selection. Written for this project, not the original.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange();
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = highlightPos = value.length();
        onValueChange();
    }

    private void onValueChange() {
        if (responder != null) responder.accept(value);
    }

    /** Replaces the selection with the text, as much of it as fits. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        // No character filtering happens in this stub, whereas Minecraft's edit box first strips
        // characters not allowed in chat.
        String fitting = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        value = value.substring(0, start) + fitting + value.substring(end);
        cursorPos = highlightPos = start + fitting.length();
        onValueChange();
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || !active || c < ' ') {
            return false;
        }
        insertText(String.valueOf(c));
        return true;
    }

    /**
     * Only Ctrl+A and Backspace are handled here; arrow keys, Delete, Home, End and the clipboard
     * shortcuts, which Minecraft's edit box supports, fall through to false.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || !active) {
            return false;
        }
        if (keyCode == InputConstants.KEY_A && Screen.hasControlDown()) {
            cursorPos = value.length();
            highlightPos = 0;
            return true;
        }
        if (keyCode == InputConstants.KEY_BACKSPACE) {
            if (cursorPos == highlightPos && cursorPos > 0) highlightPos = cursorPos - 1;
            insertText("");
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
        g.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        g.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0);
    }

    @Override
    public String toString() {
        return super.toString() + " value=\"" + value + "\"";
    }
}

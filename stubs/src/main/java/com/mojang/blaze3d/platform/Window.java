// Stand-in for blaze3d's Window: a fixed 960x720 window at GUI scale 2, and the keys physically held. Written for this project, not the original.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private final int width = 960;
    private final int height = 720;
    private final int guiScale = 2;
    private final Set<InputConstants.Key> held = new HashSet<>();

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }

    public void setHeld(InputConstants.Key key, boolean down) {
        if (down) held.add(key); else held.remove(key);
    }

    public void releaseAll() {
        held.clear();
    }

    public boolean isHeld(InputConstants.Key key) {
        return held.contains(key);
    }

    public boolean isKeyDown(int keyCode) {
        return held.contains(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
    }
}

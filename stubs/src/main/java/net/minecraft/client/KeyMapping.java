// Stand-in for Minecraft's KeyMapping (with NeoForge's conflict context): a named binding whose state follows the keys. Written for this project, not the original.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private final String category;
    private final IKeyConflictContext conflictContext;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    /**
     * Unlike Minecraft's KeyMapping, the constructor puts the mapping in no global table; set,
     * click, releaseAll and setAll reach only the mappings listed in the options' keyMappings.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.conflictContext = context;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /**
     * No key modifier is kept, so only the conflict context gates isDown here, unlike NeoForge's
     * mapping.
     */
    public boolean isDown() {
        return isDown && conflictContext.isActive();
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Sets every registered mapping bound to the key. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) {
            if (m.key == key) m.setDown(down);
        }
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) {
            if (m.key == key) m.clickCount++;
        }
    }

    public static void releaseAll() {
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) m.isDown = false;
    }

    /** Takes the state of every mapping from the keys physically held. */
    public static void setAll() {
        Minecraft mc = Minecraft.getInstance();
        for (KeyMapping m : mc.options.keyMappings) m.isDown = mc.getWindow().isHeld(m.key);
    }
}

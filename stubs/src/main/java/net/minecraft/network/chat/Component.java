// Stand-in for Minecraft's Component: literal or translated text. Written for this project, not the original.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown, translated through the loaded language files. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}

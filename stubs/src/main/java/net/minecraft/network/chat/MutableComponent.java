// Stand-in for Minecraft's MutableComponent. Written for this project, not the original.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : Language.getInstance().format(key, args));
        for (Component c : siblings) {
            out.append(c.getString());
        }
        return out.toString();
    }

    /**
     * Gives the shown text, where Minecraft's toString gives a debug form of the contents and
     * siblings.
     */
    @Override
    public String toString() {
        return getString();
    }
}

// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text. Written for this project, not the original.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** The plain characters of the line. */
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}

// Example host: an integrated server and one client in one process, driven by typed commands.
// Part of the stand-in, not Minecraft itself.
package examplehost;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class Host {
    public final ModLoader loader;
    private final Path worldDir;
    private final Consumer<String> out;

    public Host(Path worldDir, Consumer<String> out) {
        this.loader = ModLoader.load();
        this.worldDir = worldDir;
        this.out = out;
    }

    /** Runs one command line; false once the host has stopped. */
    public boolean run(String line) {
        String cmd = line.strip();
        if (cmd.isEmpty() || cmd.startsWith("#")) {
            return true;
        }
        String[] a = cmd.split("\\s+");
        switch (a[0]) {
            case "creative" -> creative();
            default -> out.accept("unknown command: " + cmd);
        }
        return true;
    }

    private void creative() {
        for (var holder : BuiltInRegistries.CREATIVE_MODE_TAB.holders()) {
            CreativeModeTab tab = holder.value();
            out.accept("tab " + holder.key().location() + " \"" + tab.getDisplayName().getString() + "\" icon "
                    + tab.getIconItem());
            for (ItemStack stack : tab.getDisplayItems()) {
                out.accept("  " + stack.getItem() + " x" + stack.getCount() + " (stacks to "
                        + stack.getItem().getDefaultMaxStackSize() + ")");
            }
        }
    }
}

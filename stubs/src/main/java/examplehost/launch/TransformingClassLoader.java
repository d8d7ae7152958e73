// Example host: loads the game's, the mod's and the host's classes itself, passing each through the Mixin
// transformer; libraries come from the parent. Part of the stand-in, not NeoForge itself.
package examplehost.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    private static final String[] OWN = {"net.minecraft.", "com.mojang.", "com.alrotia.", "net.neoforged.neoforge.",
            "net.neoforged.fml.", "net.neoforged.api.", "examplehost."};
    IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    TransformingClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    static boolean own(String name) {
        // examplehost.launch stays with the parent so that the loader, Launch and the Mixin
        // service are the same classes Launch set up, and com.mojang.datafixers is cut out of the
        // com.mojang. prefix.
        if (name.startsWith("examplehost.launch.") || name.startsWith("com.mojang.datafixers.")) {
            return false;
        }
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    /** The class file's bytes as they are on the classpath, or null. */
    byte[] bytes(String name) throws IOException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    public boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!own(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] b;
                try {
                    b = bytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (b == null) {
                    throw new ClassNotFoundException(name);
                }
                b = transformer.transformClassBytes(name, name, b);
                c = defineClass(name, b, 0, b.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}

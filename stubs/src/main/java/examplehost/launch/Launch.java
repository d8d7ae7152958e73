// Example host: the launcher. Builds the class loader that passes the game's and the mod's classes through the real
// Mixin transformer (the mod's mixin configs are named in neoforge.mods.toml), then starts the host inside it.
// Part of the stand-in, not NeoForge itself.
package examplehost.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launch {
    private static TransformingClassLoader loader;

    private Launch() {}

    public static void main(String[] args) throws Throwable {
        Method main = loader().loadClass("examplehost.Main").getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The game's class loader, with Mixin bootstrapped on the client side; made once per JVM. */
    public static synchronized ClassLoader loader() {
        if (loader == null) {
            System.setProperty("java.awt.headless", "true");
            TransformingClassLoader l = new TransformingClassLoader(Launch.class.getClassLoader());
            HostMixinService.loader = l;
            MixinBootstrap.init();
            for (String config : mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            try {
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin environment could not start", e);
            }
            l.transformer = HostMixinService.transformerFactory.createTransformer();
            loader = l;
        }
        return loader;
    }

    private static Iterable<String> mixinConfigs() {
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            java.util.List<String> out = new java.util.ArrayList<>();
            while (m.find()) out.add(m.group(1));
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Example host: loads the mod the way NeoForge does. Reads META-INF/neoforge.mods.toml, builds the mod bus,
// constructs the @Mod class with (IEventBus, ModContainer), subscribes every @EventBusSubscriber method on the bus
// its event belongs to, and fires the registration events. Part of the stand-in, not NeoForge itself.
package examplehost;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.minecraft.server.packs.ClasspathResources;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private static ModLoader loaded;

    public final String modId;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final Object mod;

    private ModLoader() throws IOException, ReflectiveOperationException {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        }
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first modId in the file is taken, so a mods.toml listing several [[mods]]
        // entries loads just one mod here, whereas NeoForge's loader reads every entry.
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(text);
        if (!id.find()) {
            throw new IllegalStateException("mods.toml names no modId");
        }
        modId = id.group(1);

        new Minecraft();
        // Vanilla's own registrations come first, as the game bootstraps them before mods load.
        Blocks.AIR.getClass();
        NeoForgeRegistries.ATTACHMENT_TYPES.getClass();
        HostMob.register();

        List<Class<?>> classes = modClasses(toml);
        Object constructed = null;
        for (Class<?> c : classes) {
            Mod m = c.getAnnotation(Mod.class);
            if (m != null && m.value().equals(modId)) {
                // Only a public constructor taking exactly (IEventBus, ModContainer) is accepted,
                // and getConstructor throws NoSuchMethodException for any other shape; NeoForge
                // also accepts constructors with fewer or other allowed parameters, such as none
                // at all or a Dist.
                constructed = c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId, modBus));
            }
        }
        if (constructed == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        }
        mod = constructed;
        for (Class<?> c : classes) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s != null && s.modid().equals(modId) && List.of(s.value()).contains(Dist.CLIENT)) {
                subscribe(c);
            }
        }
        BuiltInRegistries.REGISTRY.forEach(r -> modBus.post(new RegisterEvent(r)));
        Minecraft mc = Minecraft.getInstance();
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(mc.getEntityRenderDispatcher()));
        modBus.post(new EntityRenderersEvent.AddLayers(mc.getEntityRenderDispatcher()));
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** Loads the mod once per JVM, as the game does at start-up. */
    public static synchronized ModLoader load() {
        if (loaded == null) {
            try {
                loaded = new ModLoader();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Loading the mod failed", e);
            }
        }
        return loaded;
    }

    /** The classes of the mod file that carry @Mod or @EventBusSubscriber, found from their bytecode as NeoForge scans. */
    private static List<Class<?>> modClasses(URL toml) throws ClassNotFoundException, IOException {
        String text = toml.toString();
        URL root = new URL(text.substring(0, text.length() - "META-INF/neoforge.mods.toml".length()));
        List<Class<?>> out = new ArrayList<>();
        for (var e : ClasspathResources.walk(root, "").entrySet()) {
            if (!e.getKey().endsWith(".class") || e.getKey().endsWith("module-info.class")) {
                continue;
            }
            ClassNode node = new ClassNode();
            try (InputStream in = e.getValue().openStream()) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a ->
                    a.desc.equals("Lnet/neoforged/fml/common/Mod;") || a.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"))) {
                out.add(Class.forName(node.name.replace('/', '.'), false, ModLoader.class.getClassLoader()));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private void subscribe(Class<?> subscriber) {
        for (Method m : subscriber.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) {
                continue;
            }
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalStateException("Bad @SubscribeEvent method " + m);
            }
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            Consumer<Event> call = event -> {
                try {
                    m.invoke(null, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error err) throw err;
                    throw new IllegalStateException(e.getCause());
                }
            };
            bus.addListener(sub.priority(), sub.receiveCanceled(), type, call);
        }
    }
}

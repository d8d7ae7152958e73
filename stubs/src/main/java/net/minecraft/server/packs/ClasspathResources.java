// Stand-in helper for Minecraft's resource packs: lists files under a folder on every classpath root. Written for this project, not the original.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {}

    /** Every file under the folder on the classpath, by its path from the root, e.g. data/x/y.json. */
    public static TreeMap<String, URL> list(ClassLoader loader, String folder) {
        TreeMap<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader.getResources(folder);
            while (roots.hasMoreElements()) {
                found.putAll(walk(roots.nextElement(), folder + "/"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** Every file under a directory or jar-folder URL, named by the prefix plus its relative path. */
    public static TreeMap<String, URL> walk(URL folder, String prefix) throws IOException {
        TreeMap<String, URL> found = new TreeMap<>();
        if (folder.getProtocol().equals("file")) {
            Path dir;
            try {
                dir = Paths.get(folder.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    found.put(prefix + dir.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
                }
            }
        } else if (folder.openConnection() instanceof JarURLConnection jar) {
            jar.setUseCaches(false);
            String entry = jar.getEntryName() == null ? "" : jar.getEntryName();
            String inJar = entry.isEmpty() || entry.endsWith("/") ? entry : entry + "/";
            try (JarFile file = jar.getJarFile()) {
                for (JarEntry e : Collections.list(file.entries())) {
                    if (!e.isDirectory() && e.getName().startsWith(inJar)) {
                        found.put(prefix + e.getName().substring(inJar.length()),
                                new URL("jar:" + jar.getJarFileURL() + "!/" + e.getName()));
                    }
                }
            }
        }
        return found;
    }
}

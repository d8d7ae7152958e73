// Stand-in for Minecraft's Language: en_us.json files from every assets folder on the classpath. Written for this project, not the original.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.ClasspathResources;

public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            Language lang = new Language();
            lang.load();
            instance = lang;
        }
        return instance;
    }

    /**
     * Every en_us.json under a lang folder in the classpath assets goes into one map, and a later
     * file overwrites keys already read. No other language is ever loaded, unlike the game client,
     * which loads the language the player selected.
     */
    private void load() {
        for (var e : ClasspathResources.list(Language.class.getClassLoader(), "assets").entrySet()) {
            if (!e.getKey().endsWith("/lang/en_us.json")) {
                continue;
            }
            try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                json.entrySet().forEach(t -> entries.put(t.getKey(), t.getValue().getAsString()));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    /** Translates a key and fills %s, %d and %n$s with the arguments (components are translated too). */
    public String format(String key, Object[] args) {
        String pattern = getOrDefault(key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}

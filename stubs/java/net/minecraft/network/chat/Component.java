// Stand-in for Minecraft 26.2's Component: literal text, or a key resolved from the lang files
// assets/*/lang/en_us.json on the class path, as the game's language does.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Component {
    /**
     * Entries are matched by a regex rather than parsed as JSON, so escapes such as \n stay as
     * written and a value holding an escaped quote is cut short, unlike the game's JSON-read lang
     * files.
     */
    private static final Pattern ENTRY = Pattern.compile("\"([^\"]+)\"\s*:\s*\"([^\"]*)\"");
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translatable ? language().getOrDefault(text, text) : text;
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                // Lang files packed inside jars are skipped here, while the game also reads those.
                if (!"file".equals(assets.getProtocol())) continue;
                List<Path> namespaces;
                try (var list = Files.list(Path.of(assets.toURI()))) {
                    namespaces = list.toList();
                }
                for (Path namespace : namespaces) {
                    Path lang = namespace.resolve("lang/en_us.json");
                    if (!Files.exists(lang)) continue;
                    Matcher m = ENTRY.matcher(Files.readString(lang));
                    while (m.find()) language.put(m.group(1), m.group(2));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }
}

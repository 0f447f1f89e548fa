// Stand-in for Minecraft 1.20.1's net.minecraft.locale.Language (dream_sakura host).
// The default language is en_us: every assets/<ns>/lang/en_us.json on the classpath for the namespaces minecraft and dream_sakura.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Language {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Pattern UNSUPPORTED_FORMAT_PATTERN = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
    private static final String[] NAMESPACES = {"minecraft", "dream_sakura"};
    private static volatile Language instance;

    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        for (String ns : NAMESPACES) {
            try {
                Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    // When several en_us.json files define one key, the file read later wins,
                    // because map::put overwrites.
                    try (InputStream in = url.openStream()) { m_128108_(in, map::put); }
                    catch (Exception e) { LOGGER.error("Couldn't read strings from {}", url, e); }
                }
            } catch (IOException e) { LOGGER.error("Couldn't list language files for {}", ns, e); }
        }
        Map<String, String> table = Map.copyOf(map);
        return new Language() {
            @Override public String m_118919_(String key, String fallback) { return table.getOrDefault(key, fallback); }
            @Override public boolean m_6627_() { return false; }
            @Override public FormattedCharSequence m_5536_(FormattedText text) {
                return sink -> text.m_7451_((style, s) -> StringDecomposer.m_14346_(s, style, sink) ? Optional.empty() : FormattedText.f_130759_, Style.f_131099_).isEmpty();
            }
        };
    }

    /** loadFromJson: reads a flat key -> string JSON object; %d / %f formats become %s like vanilla. */
    public static void m_128108_(InputStream in, BiConsumer<String, String> output) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                output.accept(e.getKey(), UNSUPPORTED_FORMAT_PATTERN.matcher(e.getValue().getAsString()).replaceAll("%$1s"));
            }
        } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    /**
     * The table is built on the first call and kept for the life of the class. Vanilla builds it
     * when the class loads and lets inject swap it.
     */
    public static Language m_128107_() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) { if (instance == null) instance = loadDefault(); l = instance; }
        }
        return l;
    }

    public String m_6834_(String key) { return m_118919_(key, key); }

    public abstract String m_118919_(String key, String fallback);

    public abstract boolean m_6627_();

    public abstract FormattedCharSequence m_5536_(FormattedText text);
}

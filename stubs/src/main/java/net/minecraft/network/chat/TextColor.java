// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.TextColor (dream_sakura host).
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private static final Map<ChatFormatting, TextColor> LEGACY_FORMAT_TO_COLOR = new HashMap<>();
    private static final Map<String, TextColor> NAMED_COLORS = new HashMap<>();
    static {
        for (ChatFormatting f : ChatFormatting.values()) {
            if (f.m_126664_()) {
                TextColor c = new TextColor(f.m_126665_(), f.m_126666_());
                LEGACY_FORMAT_TO_COLOR.put(f, c);
                NAMED_COLORS.put(c.name, c);
            }
        }
    }

    private final int value;
    @Nullable private final String name;

    private TextColor(int value, @Nullable String name) { this.value = value & 0xFFFFFF; this.name = name; }
    private TextColor(int value) { this(value, null); }

    public int m_131265_() { return value; }

    public String m_131274_() { return name != null ? name : String.format(Locale.ROOT, "#%06X", value); }

    @Nullable public static TextColor m_131270_(ChatFormatting formatting) { return LEGACY_FORMAT_TO_COLOR.get(formatting); }

    public static TextColor m_131266_(int rgb) { return new TextColor(rgb); }

    @Nullable
    public static TextColor m_131268_(@Nullable String text) {
        // A null string gives null in this stub, whereas vanilla's parser calls startsWith on it
        // and throws.
        if (text == null) return null;
        if (text.startsWith("#")) {
            try { return m_131266_(Integer.parseInt(text.substring(1), 16)); } catch (NumberFormatException e) { return null; }
        }
        return NAMED_COLORS.get(text);
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof TextColor t && value == t.value); }
    @Override public int hashCode() { return Integer.hashCode(value); }
    @Override public String toString() { return m_131274_(); }
}

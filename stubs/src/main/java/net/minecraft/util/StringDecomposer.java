// Stand-in for Minecraft 1.20.1's net.minecraft.util.StringDecomposer (dream_sakura host).
// m_14311_ is a mixin target (StringDecomposerMixin injects at its HEAD): every formatted decomposition goes through it.
package net.minecraft.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

public class StringDecomposer {
    private static final int REPLACEMENT_CHAR = 65533;

    private static boolean feedChar(Style style, FormattedCharSink sink, int pos, char c) {
        return Character.isSurrogate(c) ? sink.m_6411_(pos, style, REPLACEMENT_CHAR) : sink.m_6411_(pos, style, c);
    }

    public static boolean m_14317_(String text, Style style, FormattedCharSink sink) {
        int len = text.length();
        for (int i = 0; i < len; ++i) {
            char c = text.charAt(i);
            if (Character.isHighSurrogate(c)) {
                if (i + 1 >= len) { if (!sink.m_6411_(i, style, REPLACEMENT_CHAR)) return false; break; }
                char low = text.charAt(i + 1);
                if (Character.isLowSurrogate(low)) { if (!sink.m_6411_(i, style, Character.toCodePoint(c, low))) return false; ++i; }
                else if (!sink.m_6411_(i, style, REPLACEMENT_CHAR)) return false;
            } else if (!feedChar(style, sink, i, c)) return false;
        }
        return true;
    }

    public static boolean m_14346_(String text, Style style, FormattedCharSink sink) { return m_14311_(text, 0, style, style, sink); }

    public static boolean m_14311_(String text, int start, Style base, Style reset, FormattedCharSink sink) {
        int len = text.length();
        Style style = base;
        for (int i = start; i < len; ++i) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                if (i + 1 >= len) break;
                ChatFormatting fmt = ChatFormatting.m_126645_(text.charAt(i + 1));
                if (fmt != null) style = fmt == ChatFormatting.RESET ? reset : style.m_131164_(fmt);
                ++i;
            } else if (Character.isHighSurrogate(c)) {
                if (i + 1 >= len) { if (!sink.m_6411_(i, style, REPLACEMENT_CHAR)) return false; break; }
                char low = text.charAt(i + 1);
                if (Character.isLowSurrogate(low)) { if (!sink.m_6411_(i, style, Character.toCodePoint(c, low))) return false; ++i; }
                else if (!sink.m_6411_(i, style, REPLACEMENT_CHAR)) return false;
            } else if (!feedChar(style, sink, i, c)) return false;
        }
        return true;
    }

}

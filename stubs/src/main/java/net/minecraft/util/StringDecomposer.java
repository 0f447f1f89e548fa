// Stand-in for Minecraft 1.20.1's net.minecraft.util.StringDecomposer (dream_sakura host).
// m_14311_ is a mixin target (StringDecomposerMixin injects at its HEAD): every formatted decomposition goes through it.
package net.minecraft.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

public class StringDecomposer {
    private static final int REPLACEMENT_CHAR = 65533;

    /** Feeds the code point at i (a lone surrogate as the replacement char); the last index used, or -1 to stop. */
    private static int feed(String text, int i, Style style, FormattedCharSink sink) {
        char c = text.charAt(i);
        if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1)))
            return sink.m_6411_(i, style, Character.toCodePoint(c, text.charAt(i + 1))) ? i + 1 : -1;
        return sink.m_6411_(i, style, Character.isSurrogate(c) ? REPLACEMENT_CHAR : c) ? i : -1;
    }

    public static boolean m_14317_(String text, Style style, FormattedCharSink sink) { // iterate
        for (int i = 0; i < text.length(); ++i) if ((i = feed(text, i, style, sink)) < 0) return false;
        return true;
    }

    public static boolean m_14346_(String text, Style style, FormattedCharSink sink) { return m_14311_(text, 0, style, style, sink); }

    public static boolean m_14311_(String text, int start, Style base, Style reset, FormattedCharSink sink) { // iterateFormatted
        Style style = base;
        for (int i = start; i < text.length(); ++i) {
            if (text.charAt(i) == '\u00a7') {
                if (i + 1 >= text.length()) break;
                ChatFormatting fmt = ChatFormatting.m_126645_(text.charAt(i + 1));
                if (fmt != null) style = fmt == ChatFormatting.RESET ? reset : style.m_131164_(fmt);
                ++i;
            } else if ((i = feed(text, i, style, sink)) < 0) return false;
        }
        return true;
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.util.FormattedCharSequence (dream_sakura host).
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true;

    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return text.isEmpty() ? f_13691_ : sink -> StringDecomposer.m_14317_(text, style, sink);
    }

    static FormattedCharSequence m_13722_(List<FormattedCharSequence> parts) { // composite
        List<FormattedCharSequence> copy = List.copyOf(parts);
        return sink -> { for (FormattedCharSequence p : copy) if (!p.m_13731_(sink)) return false; return true; };
    }
}

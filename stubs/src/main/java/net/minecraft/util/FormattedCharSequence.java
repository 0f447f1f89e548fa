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

    static FormattedCharSequence m_13696_(FormattedCharSequence first, FormattedCharSequence second) {
        return sink -> first.m_13731_(sink) && second.m_13731_(sink);
    }

    static FormattedCharSequence m_13722_(List<FormattedCharSequence> parts) {
        return switch (parts.size()) {
            case 0 -> f_13691_;
            case 1 -> parts.get(0);
            case 2 -> m_13696_(parts.get(0), parts.get(1));
            default -> {
                List<FormattedCharSequence> copy = List.copyOf(parts);
                yield sink -> { for (FormattedCharSequence p : copy) if (!p.m_13731_(sink)) return false; return true; };
            }
        };
    }
}

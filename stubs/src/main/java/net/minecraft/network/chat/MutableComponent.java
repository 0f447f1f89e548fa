// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (dream_sakura host).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents; this.siblings = siblings; this.style = style;
    }

    public static MutableComponent m_237204_(ComponentContents contents) { return new MutableComponent(contents, new ArrayList<>(), Style.f_131099_); }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_7383_() { return style; }
    /**
     * Builds a new sequence from the current Language on every call, whereas vanilla caches it per
     * language.
     */
    @Override public FormattedCharSequence m_7532_() { return Language.m_128107_().m_5536_(this); }

    public MutableComponent m_6270_(Style style) { this.style = style; return this; }
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130948_(Style style) { return m_6270_(style.m_131146_(this.style)); }
    public MutableComponent m_130940_(ChatFormatting formatting) { return m_6270_(this.style.m_131157_(formatting)); }
    public MutableComponent m_130944_(ChatFormatting... formattings) {
        Style s = this.style;
        for (ChatFormatting f : formattings) s = s.m_131157_(f);
        return m_6270_(s);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && contents.equals(m.contents) && style.equals(m.style) && siblings.equals(m.siblings));
    }

    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(contents.toString());
        boolean hasStyle = !style.m_131179_(), hasSiblings = !siblings.isEmpty();
        if (hasStyle || hasSiblings) {
            sb.append('[');
            if (hasStyle) sb.append("style=").append(style);
            if (hasStyle && hasSiblings) sb.append(", ");
            if (hasSiblings) sb.append("siblings=").append(siblings);
            sb.append(']');
        }
        return sb.toString();
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style (dream_sakura host).
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only a colour, five format flags and a font. Unlike Minecraft's Style, there is no click
 * event, hover event or insertion, so equals and hashCode cannot tell two styles apart by those.
 */
public class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);
    public static final ResourceLocation f_131100_ = new ResourceLocation("minecraft", "default");

    @Nullable final TextColor color;
    @Nullable final Boolean bold;
    @Nullable final Boolean italic;
    @Nullable final Boolean underlined;
    @Nullable final Boolean strikethrough;
    @Nullable final Boolean obfuscated;
    @Nullable final ResourceLocation font;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined,
                  @Nullable Boolean strikethrough, @Nullable Boolean obfuscated, @Nullable ResourceLocation font) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined;
        this.strikethrough = strikethrough; this.obfuscated = obfuscated; this.font = font;
    }

    @Nullable public TextColor m_131135_() { return color; }
    public boolean m_131154_() { return bold == Boolean.TRUE; }
    public boolean m_131161_() { return italic == Boolean.TRUE; }
    public boolean m_131168_() { return strikethrough == Boolean.TRUE; }
    public boolean m_131171_() { return underlined == Boolean.TRUE; }
    public boolean m_131176_() { return obfuscated == Boolean.TRUE; }
    public boolean m_131179_() { return this == f_131099_; }
    public ResourceLocation m_131192_() { return font != null ? font : f_131100_; }

    public Style m_131148_(@Nullable TextColor color) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font); }
    public Style m_131162_(@Nullable Boolean underlined) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font); }
    public Style m_131150_(@Nullable ResourceLocation font) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font); }

    /** applyFormat: sets one format flag, or the colour (keeping the flags); RESET gives EMPTY. */
    public Style m_131157_(ChatFormatting f) { return apply(f, false); }

    /** applyLegacyFormat (§ codes): a colour code clears the format flags. */
    public Style m_131164_(ChatFormatting f) { return apply(f, true); }

    private Style apply(ChatFormatting f, boolean legacy) {
        TextColor c = color; Boolean b = bold, i = italic, s = strikethrough, u = underlined, o = obfuscated;
        switch (f) {
            case OBFUSCATED -> o = true;
            case BOLD -> b = true;
            case STRIKETHROUGH -> s = true;
            case UNDERLINE -> u = true;
            case ITALIC -> i = true;
            case RESET -> { return f_131099_; }
            default -> {
                if (legacy) { o = false; b = false; s = false; u = false; i = false; }
                c = TextColor.m_131270_(f);
            }
        }
        return new Style(c, b, i, u, s, o, font);
    }

    /** applyTo: this style's set values over the parent's. */
    public Style m_131146_(Style parent) {
        if (this == f_131099_) return parent;
        if (parent == f_131099_) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof Style s && m_131154_() == s.m_131154_() && Objects.equals(color, s.color) && m_131161_() == s.m_131161_()
                && m_131176_() == s.m_131176_() && m_131168_() == s.m_131168_() && m_131171_() == s.m_131171_() && m_131192_().equals(s.m_131192_());
    }

    @Override public int hashCode() { return Objects.hash(color, m_131154_(), m_131161_(), m_131171_(), m_131168_(), m_131176_(), m_131192_()); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        if (color != null) sb.append("color=").append(color).append(',');
        if (bold != null) sb.append("bold=").append(bold).append(',');
        if (italic != null) sb.append("italic=").append(italic).append(',');
        if (underlined != null) sb.append("underlined=").append(underlined).append(',');
        if (strikethrough != null) sb.append("strikethrough=").append(strikethrough).append(',');
        if (obfuscated != null) sb.append("obfuscated=").append(obfuscated).append(',');
        if (font != null) sb.append("font=").append(font).append(',');
        if (sb.length() > 1) sb.setLength(sb.length() - 1);
        return sb.append('}').toString();
    }
}

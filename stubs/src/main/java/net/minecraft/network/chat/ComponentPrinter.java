// Host part of the stand-in game (dream_sakura host): prints what a Component looks like, e.g. "[Hero]{gold,font=dream_sakura:ciorast} P1".
// Runs of characters with the same look are printed once, followed by {colour,bold,...,font=...} when not plain.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public final class ComponentPrinter {
    private ComponentPrinter() {}

    public static String print(Component component) { return print(component.m_7532_()); }

    public static String print(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder(), run = new StringBuilder();
        String[] runLook = {""};
        sequence.m_13731_((pos, style, cp) -> {
            String look = look(style);
            if (!look.equals(runLook[0]) && run.length() > 0) { flush(out, run, runLook[0]); }
            runLook[0] = look;
            run.appendCodePoint(cp);
            return true;
        });
        flush(out, run, runLook[0]);
        return out.toString();
    }

    private static void flush(StringBuilder out, StringBuilder run, String look) {
        if (run.length() == 0) return;
        out.append(run);
        if (!look.isEmpty()) out.append('{').append(look).append('}');
        run.setLength(0);
    }

    /** The visible style: colour name (or #RRGGBB), format flags, and the font when not minecraft:default. */
    public static String look(Style style) {
        StringBuilder sb = new StringBuilder();
        if (style.m_131135_() != null) sb.append(style.m_131135_()).append(',');
        if (style.m_131154_()) sb.append("bold,");
        if (style.m_131161_()) sb.append("italic,");
        if (style.m_131171_()) sb.append("underlined,");
        if (style.m_131168_()) sb.append("strikethrough,");
        if (style.m_131176_()) sb.append("obfuscated,");
        if (!Style.f_131100_.equals(style.m_131192_())) sb.append("font=").append(style.m_131192_()).append(',');
        if (sb.length() > 0) sb.setLength(sb.length() - 1);
        return sb.toString();
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.contents.TranslatableContents (dream_sakura host).
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * Unlike Minecraft's TranslatableContents, there are no getters for the key, fallback or
 * arguments, and resolve is not overridden, so Component arguments are never resolved against a
 * command source or entity.
 */
public class TranslatableContents implements ComponentContents {
    private static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    @Nullable private final String fallback;
    private final Object[] args;
    @Nullable private Language decomposedWith;
    private List<FormattedText> decomposedParts = List.of();

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key; this.fallback = fallback; this.args = args == null ? NO_ARGS : args;
    }

    private void decompose() {
        Language language = Language.m_128107_();
        if (language == decomposedWith) return;
        decomposedWith = language;
        String template = fallback != null ? language.m_118919_(key, fallback) : language.m_6834_(key);
        try {
            List<FormattedText> parts = new ArrayList<>();
            decomposeTemplate(template, parts);
            decomposedParts = parts;
        } catch (IllegalArgumentException e) {
            decomposedParts = List.of(literal(template));
        }
    }

    private void decomposeTemplate(String template, List<FormattedText> out) {
        Matcher m = FORMAT_PATTERN.matcher(template);
        int sequential = 0, pos = 0;
        while (m.find(pos)) {
            int start = m.start(), end = m.end();
            if (start > pos) {
                String lit = template.substring(pos, start);
                if (lit.indexOf('%') != -1) throw new IllegalArgumentException("Unsupported format in " + template);
                out.add(literal(lit));
            }
            String type = m.group(2);
            String whole = template.substring(start, end);
            if ("%".equals(type) && "%%".equals(whole)) out.add(literal("%"));
            else if ("s".equals(type)) {
                String index = m.group(1);
                out.add(getArgument(index != null ? Integer.parseInt(index) - 1 : sequential++));
            } else throw new IllegalArgumentException("Unsupported format: '" + whole + "'");
            pos = end;
        }
        if (pos < template.length()) {
            String rest = template.substring(pos);
            if (rest.indexOf('%') != -1) throw new IllegalArgumentException("Unsupported format in " + template);
            out.add(literal(rest));
        }
    }

    private FormattedText getArgument(int index) {
        if (index < 0 || index >= args.length) throw new IllegalArgumentException("Invalid index " + index + " in " + key);
        Object arg = args[index];
        return arg instanceof Component c ? c : literal(arg == null ? "null" : arg.toString());
    }

    private static FormattedText literal(String text) {
        return new FormattedText() {
            @Override public <T> Optional<T> m_5651_(ContentConsumer<T> c) { return c.m_130809_(text); }
            @Override public <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style style) { return c.m_7164_(style, text); }
        };
    }

    @Override
    public <T> Optional<T> m_213724_(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        decompose();
        for (FormattedText part : decomposedParts) { Optional<T> r = part.m_7451_(consumer, style); if (r.isPresent()) return r; }
        return Optional.empty();
    }

    @Override
    public <T> Optional<T> m_213874_(FormattedText.ContentConsumer<T> consumer) {
        decompose();
        for (FormattedText part : decomposedParts) { Optional<T> r = part.m_5651_(consumer); if (r.isPresent()) return r; }
        return Optional.empty();
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof TranslatableContents t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args)); }
    @Override public int hashCode() { return 31 * (31 * key.hashCode() + java.util.Objects.hashCode(fallback)) + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}

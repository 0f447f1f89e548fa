// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.FormattedText (dream_sakura host).
package net.minecraft.network.chat;

import java.util.Optional;
import net.minecraft.util.Unit;

public interface FormattedText {
    Optional<Unit> f_130759_ = Optional.of(Unit.INSTANCE);

    <T> Optional<T> m_5651_(ContentConsumer<T> consumer);

    <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        m_5651_(s -> { sb.append(s); return Optional.empty(); });
        return sb.toString();
    }

    interface ContentConsumer<T> { Optional<T> m_130809_(String text); }

    interface StyledContentConsumer<T> { Optional<T> m_7164_(Style style, String text); }
}

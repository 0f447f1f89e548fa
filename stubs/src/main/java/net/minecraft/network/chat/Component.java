// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component (dream_sakura host).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    Style m_7383_();

    ComponentContents m_214077_();

    List<Component> m_7360_();

    FormattedCharSequence m_7532_();

    @Override
    default String getString() { return FormattedText.super.getString(); }

    default MutableComponent m_6881_() { return new MutableComponent(m_214077_(), new ArrayList<>(m_7360_()), m_7383_()); }

    @Override
    default <T> Optional<T> m_7451_(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style style = m_7383_().m_131146_(parent);
        Optional<T> r = m_214077_().m_213724_(consumer, style);
        if (r.isPresent()) return r;
        for (Component sibling : m_7360_()) { r = sibling.m_7451_(consumer, style); if (r.isPresent()) return r; }
        return Optional.empty();
    }

    @Override
    default <T> Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer) {
        Optional<T> r = m_214077_().m_213874_(consumer);
        if (r.isPresent()) return r;
        for (Component sibling : m_7360_()) { r = sibling.m_5651_(consumer); if (r.isPresent()) return r; }
        return Optional.empty();
    }

    static MutableComponent m_237113_(String text) { return MutableComponent.m_237204_(new LiteralContents(text)); }

    static MutableComponent m_237115_(String key) { return MutableComponent.m_237204_(new TranslatableContents(key, null, new Object[0])); }

    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.m_237204_(new TranslatableContents(key, null, args)); }

    static MutableComponent m_237119_() { return MutableComponent.m_237204_(ComponentContents.f_237124_); }
}

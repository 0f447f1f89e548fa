// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.ComponentContents (dream_sakura host).
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() { @Override public String toString() { return "empty"; } };

    default <T> Optional<T> m_213724_(FormattedText.StyledContentConsumer<T> consumer, Style style) { return Optional.empty(); }

    default <T> Optional<T> m_213874_(FormattedText.ContentConsumer<T> consumer) { return Optional.empty(); }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.util.FormattedCharSink (dream_sakura host).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean m_6411_(int position, Style style, int codePoint);
}

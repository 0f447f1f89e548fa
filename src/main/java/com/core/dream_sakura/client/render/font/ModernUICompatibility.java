/*
 * Decides whether text is drawn by ModernUI: only when that mod is loaded and the visitor meets no
 * 'ˇ' code point in the text.
 */
package com.core.dream_sakura.client.render.font;

import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.fml.ModList;

/**
 * ModernUI 兼容：ModernUI 加载时，无特殊标记的文本交给它的渲染
 */
public class ModernUICompatibility {

    public static boolean isModernUIActive() {
        return ModList.get().isLoaded("modernui");
    }

    public static boolean shouldUseModernUIRendering(FormattedCharSequence text) {
        return isModernUIActive() && text.m_13731_((idx, style, cp) -> cp != 'ˇ');
    }
}

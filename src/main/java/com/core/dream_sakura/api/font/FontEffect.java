/*
 * Contract for a named text effect: its id doubles as the Style font, and render draws one run of
 * text.
 */
package com.core.dream_sakura.api.font;

import net.minecraft.resources.ResourceLocation;

public interface FontEffect {

    /** 唯一 id，同时用作 Style 的字体。 */
    ResourceLocation id();

    /** 渲染该段文字。 */
    void render(FontEffectContext ctx);

    // 默认：剥色(true)，不剥下划线(false)

    default boolean stripColor() { return true; }
    default boolean stripUnderline() { return false; }

}

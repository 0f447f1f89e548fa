/*
 * Hooks the return of the font manager's createFont and swaps the result for a DSFontRenderer. The
 * new renderer is built from a method reference on the font that createFont produced, so every
 * font the manager creates is replaced this way.
 */
package com.core.dream_sakura.mixin.font;

import com.core.dream_sakura.client.render.font.DSFontRenderer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 模组字体渲染器作为游戏字体，沿用原字体的字库。
 */
@Mixin(FontManager.class)
public abstract class FontManagerMixin {

    @Inject(method = "createFont", at = @At("RETURN"), cancellable = true)
    private void dreamSakura$createDSFont(CallbackInfoReturnable<Font> cir) {
        cir.setReturnValue(new DSFontRenderer(cir.getReturnValue()::m_92863_, false));
    }
}

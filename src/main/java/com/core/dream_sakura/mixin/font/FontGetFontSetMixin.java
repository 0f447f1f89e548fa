/*
 * Makes any font identifier that FontEffectRegistry counts as an effect resolve to the font set of
 * Style.f_131100_ instead of being looked up under its own name. The check runs at the head of
 * getFontSet, and the shadowed lookup function is reused to fetch the replacement set.
 */
package com.core.dream_sakura.mixin.font;

import com.core.dream_sakura.api.font.FontEffectRegistry;

import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Font.class)
public abstract class FontGetFontSetMixin {

    /**
     * The Font's own identifier-to-FontSet lookup, used here for the substitute identifier.
     */
    @Shadow
    @Final
    private Function<ResourceLocation, FontSet> f_92713_;

    @Inject(method = "getFontSet", at = @At("HEAD"), cancellable = true)
    private void dreamSakura$redirectEffectFont(ResourceLocation fontLocation,
                                                CallbackInfoReturnable<FontSet> cir) {
        if (FontEffectRegistry.isEffect(fontLocation)) {
            // Setting the return value on a cancellable callback cancels the original lookup, so
            // the effect identifier itself is never passed to the lookup function.
            cir.setReturnValue(this.f_92713_.apply(Style.f_131100_));
        }
    }
}

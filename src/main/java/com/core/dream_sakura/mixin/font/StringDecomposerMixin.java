/*
 * Rewrites strings that contain custom legacy codes before vanilla formatted iteration sees them.
 * At the head of iterateFormatted, such text goes through DSLegacyCodePreprocessor.cleanAndMap.
 * Iteration then runs again on the cleaned text through a wrapping sink, which adds the effect
 * mapped for each position to that character's style. A thread-local flag makes that nested call
 * run the vanilla body instead of preprocessing again.
 */
package com.core.dream_sakura.mixin.font;

import com.core.dream_sakura.client.render.font.DSLegacyCodePreprocessor;

import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.StringDecomposer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StringDecomposer.class)
public class StringDecomposerMixin {

    /**
     * Per thread, so iteration on one thread doesn't suppress preprocessing on another; true only
     * during the nested call.
     */
    private static final ThreadLocal<Boolean> PREPROCESSING = ThreadLocal.withInitial(() -> false);

    @Inject(method = "iterateFormatted(Ljava/lang/String;ILnet/minecraft/network/chat/Style;Lnet/minecraft/network/chat/Style;Lnet/minecraft/util/FormattedCharSink;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void preProcessCustomCodes(String text, int startPos, Style baseStyle, Style defaultStyle,
                                              FormattedCharSink sink, CallbackInfoReturnable<Boolean> cir) {
        // The nested call made below ends up here, so vanilla iteration handles the already
        // cleaned text.
        if (PREPROCESSING.get()) return;
        if (!DSLegacyCodePreprocessor.hasCustomCode(text)) return;

        DSLegacyCodePreprocessor.Result result = DSLegacyCodePreprocessor.cleanAndMap(text);
        var effectMap = result.effectMap();

        FormattedCharSink wrapped = (pos, style, codePoint) -> {
            // Positions outside the map get no effect, e.g. a pos of -1 or equal to
            // effectMap.length, and keep the incoming style.
            ResourceLocation effect = (pos >= 0 && pos < effectMap.length) ? effectMap[pos] : null;
            return sink.m_6411_(pos, effect != null ? style.m_131150_(effect) : style, codePoint);
        };

        // Set just before the nested call so its head injection returns at once.
        PREPROCESSING.set(true);
        try {
            // The nested call's boolean becomes this call's result, and setting it cancels the
            // original iteration over the raw text.
            cir.setReturnValue(StringDecomposer.m_14311_(result.cleaned(), startPos, baseStyle, defaultStyle, wrapped));
        } finally {
            // Reset in finally so an exception during iteration can't leave the thread skipping
            // preprocessing for good.
            PREPROCESSING.set(false);
        }
    }
}

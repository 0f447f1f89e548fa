/*
 * Keeps one concurrent map from effect id to FontEffect, shared by the whole font API. register
 * adds or replaces an entry, and get and isEffect look entries up. sequenceHasEffect tells whether
 * any character of a formatted sequence uses a registered effect font.
 */
package com.core.dream_sakura.api.font;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public final class FontEffectRegistry {

    private static final Map<ResourceLocation, FontEffect> EFFECTS = new ConcurrentHashMap<>();

    private FontEffectRegistry() {}

    public static void register(FontEffect effect) {
        if (effect == null || effect.id() == null) {
            throw new IllegalArgumentException("FontEffect 及其 id 不能为 null");
        }
        // A second effect with the same id replaces the first, which is how a rebuilt gradient
        // reuses its existing entry.
        EFFECTS.put(effect.id(), effect);
    }

    public static FontEffect get(ResourceLocation id) {
        return id == null ? null : EFFECTS.get(id);
    }

    public static boolean isEffect(ResourceLocation id) {
        return id != null && EFFECTS.containsKey(id);
    }

    public static int size() {
        return EFFECTS.size();
    }

    public static Collection<FontEffect> all() {
        // Read-only view over the live map values, so effects registered later still show up in
        // it.
        return Collections.unmodifiableCollection(EFFECTS.values());
    }

    /**
     * 任一 codepoint 的 Style 字体命中已注册特效 → true，命中即停止遍历。
     */
    public static boolean sequenceHasEffect(FormattedCharSequence seq) {
        if (EFFECTS.isEmpty() || seq == null) return false;
        // A one-element array lets the lambda record a hit, because captured locals must be
        // effectively final.
        boolean[] found = {false};
        seq.m_13731_((index, style, codePoint) -> {
            if (EFFECTS.containsKey(style.m_131192_())) {
                found[0] = true;
                return false;
            }
            return true;
        });
        return found[0];
    }

}

/*
 * Keeps a process-wide registry of gradient settings keyed by item id strings, and turns tooltip
 * text into a literal Component. Registration, lookup, removal and clearing all go through one
 * ConcurrentHashMap, so every caller shares the same entries, and a later registerGradient for the
 * same id replaces the earlier one. GradientConfig instances can only be made through the nested
 * Builder, whose build step enforces a minimum color count.
 */
package com.core.dream_sakura.api.text;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

public class DreamSakuraDynamicTextAPI {
    
    private static final Map<String, GradientConfig> GRADIENT_CONFIGS = new ConcurrentHashMap<>();
    
    public static void registerGradient(String itemId, GradientConfig config) {
        GRADIENT_CONFIGS.put(itemId, config);
    }
    
    public static GradientConfig getGradientConfig(String itemId) {
        return GRADIENT_CONFIGS.get(itemId);
    }
    
    public static boolean hasGradientConfig(String itemId) {
        return GRADIENT_CONFIGS.containsKey(itemId);
    }
    
    public static void removeGradient(String itemId) {
        GRADIENT_CONFIGS.remove(itemId);
    }
    
    public static void clearAllGradients() {
        GRADIENT_CONFIGS.clear();
    }
    
    public static int getRegisteredCount() {
        return GRADIENT_CONFIGS.size();
    }
    
    /**
     * Returns the text unchanged as a literal Component when the item has no config, or when the
     * text is null or empty, with null turned into an empty string. Otherwise the text is wrapped
     * in the marker strings below.
     */
    public static Component applyGradientToText(String text, String itemId, int lineIndex) {
        GradientConfig config = getGradientConfig(itemId);
        
        if (config == null || text == null || text.isEmpty()) {
            return Component.m_237113_(text != null ? text : "");
        }
        
        // The prefix is two characters and the suffix is only the first of them, so "Abc" becomes
        // the prefix, then Abc, then that single closing character.
        String markedText = "ˇ'" + text + "ˇ";
        return Component.m_237113_(markedText);
    }
    
    public static class GradientConfig {
        private final int[] colors;
        private final long periodMs;
        private final boolean bold;
        private final boolean italic;
        
        private GradientConfig(Builder builder) {
            this.colors = builder.colors;
            this.periodMs = builder.periodMs;
            this.bold = builder.bold;
            this.italic = builder.italic;
        }
        
        public static class Builder {
            private int[] colors;
            /**
             * These defaults apply when a setter is not called: a 3000 ms period, bold on and
             * italic off.
             */
            private long periodMs = 3000L;
            private boolean bold = true;
            private boolean italic = false;
            
            public Builder colors(int... colors) {
                this.colors = colors;
                return this;
            }
            
            /**
             * Sets the period to 3000 ms divided by speed, truncated toward zero, so speed 2.0
             * gives 1500 ms and speed 0.5 gives 6000 ms. This and period() write the same field,
             * so whichever is called last wins.
             */
            public Builder speed(double speed) {
                this.periodMs = (long)(3000.0 / speed);
                return this;
            }
            
            public Builder period(long periodMs) {
                this.periodMs = periodMs;
                return this;
            }
            
            public Builder bold(boolean bold) {
                this.bold = bold;
                return this;
            }
            
            public Builder italic(boolean italic) {
                this.italic = italic;
                return this;
            }
            
            /**
             * Throws IllegalArgumentException when colors were never set or hold fewer than two
             * values. The Builder itself goes to the private constructor, which reads its current
             * fields.
             */
            public GradientConfig build() {
                if (colors == null || colors.length < 2) {
                    throw new IllegalArgumentException("至少需要2个颜色");
                }
                return new GradientConfig(this);
            }
        }
    }
}

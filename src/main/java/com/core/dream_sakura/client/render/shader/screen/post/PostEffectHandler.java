/*
 * Collects post-processing effects in a static ArrayList that registerEffect appends to, so
 * registration belongs on one thread; registering the same effect twice stores it twice.
 */
package com.core.dream_sakura.client.render.shader.screen.post;

import com.core.dream_sakura.client.render.shader.screen.post.custom.SadFantasyPostEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕后处理效果登记表
 */
public class PostEffectHandler {
    private static final List<SadFantasyPostEffect> EFFECTS = new ArrayList<>();

    public static void registerEffect(SadFantasyPostEffect effect) {
        EFFECTS.add(effect);
    }
}

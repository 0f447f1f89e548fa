package com.core.dream_sakura.client.render.shader.screen.post.custom;

/**
 * "Sad Fantasy" 屏幕后处理效果（由 PostEffectHandler 登记）
 */
public class SadFantasyPostEffect {
}

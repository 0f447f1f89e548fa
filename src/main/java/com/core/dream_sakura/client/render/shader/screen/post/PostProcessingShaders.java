/*
 * Provides one shared reload listener for post-processing shaders. Its reload callback is empty,
 * so registering INSTANCE has no effect on loaded resources.
 */
package com.core.dream_sakura.client.render.shader.screen.post;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/**
 * 后处理着色器的资源重载监听器（客户端资源重载时调用）
 */
public class PostProcessingShaders implements ResourceManagerReloadListener {
    public static final PostProcessingShaders INSTANCE = new PostProcessingShaders();

    @Override
    public void m_6213_(ResourceManager resourceManager) {
        // 目前没有需要加载的后处理着色器
    }
}

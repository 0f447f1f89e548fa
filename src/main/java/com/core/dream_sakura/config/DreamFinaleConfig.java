package com.core.dream_sakura.config;

/**
 * 梦终配置初始化。
 * 梦终的玩家设置由 PlayerConfigData 按玩家保存，通用设置在 DreamSakuraConfig，这里没有需要初始化的内容。
 */
public class DreamFinaleConfig {

    public static void init() {
    }
}

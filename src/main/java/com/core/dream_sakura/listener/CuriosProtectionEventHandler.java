package com.core.dream_sakura.listener;

/**
 * 梦终饰品保护监听器。
 * 梦终的保护（伤害、死亡、药水效果、踢出）全部由 mixin 实现，这里没有需要注册的监听。
 */
public class CuriosProtectionEventHandler {

    public static void register() {
    }
}

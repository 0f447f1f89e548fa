/*
 * Remembers one client-side effect per entity UUID, along with its type, a tick duration and the
 * wall-clock time it was recorded. isEffectEnabled checks the type and age on each query and
 * evicts expired entries then, so no timer is needed. A new enabled effect of any type replaces
 * the entity's previous one.
 */
package com.core.dream_sakura.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientEffectCache {
    private static final Map<UUID, EffectState> effectCache = new ConcurrentHashMap<>();
    
    public static void updateEffect(UUID entityId, String effectType, boolean enabled, int duration) {
        // Disabling removes the entity's entry whatever its type, so it also clears a different
        // active effect.
        if (enabled) {
            effectCache.put(entityId, new EffectState(effectType, enabled, duration, System.currentTimeMillis()));
        } else {
            effectCache.remove(entityId);
        }
    }
    
    public static boolean isEffectEnabled(UUID entityId, String effectType) {
        EffectState state = effectCache.get(entityId);
        if (state == null || !state.effectType.equals(effectType)) {
            return false;
        }
        
        // 持续时间已过则移除缓存
        if (state.duration > 0) {
            // A duration of zero or below never expires. Otherwise each tick counts as 50 ms, so
            // 100 ticks expire 5000 ms after updateEffect.
            long elapsed = System.currentTimeMillis() - state.startTime;
            long durationMs = state.duration * 50L; // tick 转毫秒
            
            if (elapsed >= durationMs) {
                effectCache.remove(entityId);
                return false;
            }
        }
        
        return state.enabled;
    }
    
    public static void clearCache(UUID entityId) {
        effectCache.remove(entityId);
    }
    
    public static void clearAll() {
        effectCache.clear();
    }
    
    private static class EffectState {
        String effectType;
        boolean enabled;
        int duration;
        long startTime;
        
        EffectState(String effectType, boolean enabled, int duration, long startTime) {
            this.effectType = effectType;
            this.enabled = enabled;
            this.duration = duration;
            this.startTime = startTime;
        }
    }
}

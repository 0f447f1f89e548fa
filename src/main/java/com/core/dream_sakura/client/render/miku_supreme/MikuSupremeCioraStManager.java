/*
 * Keeps an on/off effect state with a duration for each entity, stored in a sub-tag of the
 * entity's persistent data and mirrored in a UUID-keyed cache. activate and deactivate replace the
 * sub-tag and the cache entry together. shouldRender and getRemainingTime read through getTag, and
 * shouldRender switches an expired timed effect off as a side effect.
 */
package com.core.dream_sakura.client.render.miku_supreme;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

/**
 * MikuSupremeCioraSt 樱花特效状态：与 MikuManager 相同，存于实体持久数据并按 UUID 缓存
 */
public class MikuSupremeCioraStManager {
    private static final String NBT_ENABLED = "MikuSupremeCioraStEnabled";
    private static final String NBT_DURATION = "MikuSupremeCioraStDuration";
    private static final String NBT_START_TIME = "MikuSupremeCioraStStartTick";

    private static final String MOD_NBT_TAG = "dream_sakura_miku_supreme_ciorast";

    /**
     * Entries are only added or replaced in this class; nothing here removes one.
     */
    private static final ConcurrentHashMap<UUID, CompoundTag> EFFECT_CACHE = new ConcurrentHashMap<>();

    private static CompoundTag getTag(Entity entity) {
        // On a cache miss the sub-tag is read from persistent data and kept, so later changes must
        // go through saveTag to keep the cache and the entity data in step.
        return EFFECT_CACHE.computeIfAbsent(entity.m_20148_(), uuid -> entity.getPersistentData().m_128469_(MOD_NBT_TAG));
    }

    private static void saveTag(Entity entity, boolean enabled, int durationTicks) {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(NBT_ENABLED, enabled);
        tag.m_128405_(NBT_DURATION, durationTicks);
        // The start is wall-clock milliseconds, not game ticks, so the timer keeps running while
        // the game is paused.
        tag.m_128356_(NBT_START_TIME, System.currentTimeMillis());
        entity.getPersistentData().m_128365_(MOD_NBT_TAG, tag);
        EFFECT_CACHE.put(entity.m_20148_(), tag);
    }

    public static void activate(Entity entity, int durationSeconds) {
        // Seconds become ticks at 20 per second: 30 s is stored as 600 ticks.
        if (entity != null) saveTag(entity, true, durationSeconds * 20);
    }

    public static void deactivate(Entity entity) {
        if (entity != null) saveTag(entity, false, 0);
    }

    public static boolean shouldRender(Entity entity) {
        if (entity == null) return false;
        CompoundTag tag = getTag(entity);
        if (!tag.m_128471_(NBT_ENABLED)) return false;
        // duration 为 0 表示永久
        if (tag.m_128451_(NBT_DURATION) > 0 && remainingMillis(tag) <= 0) {
            // Turning the effect off here rewrites the entity's persistent tag, so a render check
            // can write data.
            deactivate(entity);
            return false;
        }
        return true;
    }

    public static int getRemainingTime(Entity entity) {
        CompoundTag tag = getTag(entity);
        if (!tag.m_128471_(NBT_ENABLED) || tag.m_128451_(NBT_DURATION) <= 0) return 0;
        // Division floors the result: 1999 ms left reports 1 second, and a negative remainder is
        // clamped to 0.
        return (int) Math.max(0, remainingMillis(tag) / 1000);
    }

    // duration 以 tick 存储，每 tick 50 ms
    private static long remainingMillis(CompoundTag tag) {
        // Worked example: 600 ticks × 50 gives 30 000 ms; 12 000 ms after the start, 18 000 ms
        // remain.
        return tag.m_128451_(NBT_DURATION) * 50L - (System.currentTimeMillis() - tag.m_128454_(NBT_START_TIME));
    }
}

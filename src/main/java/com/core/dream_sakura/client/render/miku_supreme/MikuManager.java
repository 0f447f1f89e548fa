/*
 * Keeps a timed per-entity overlay flag. activate and deactivate write an enabled flag, a duration
 * in ticks and a start time in milliseconds into a sub-compound of the entity's persistent data,
 * and each write also rebuilds a UUID-keyed cache entry. getEffectConfig reads through that cache,
 * and shouldRender and getRemainingTime turn the cached values into a visibility answer and whole
 * seconds left. All state is static; clearCache is the only way an entry leaves the cache.
 */
package com.core.dream_sakura.client.render.miku_supreme;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public class MikuManager {
    private static final String NBT_ENABLED = "MikuEnabled";
    private static final String NBT_DURATION = "MikuDuration";
    private static final String NBT_START_TIME = "MikuStartTick";
    private static final String TEXTURE = "dream_sakura:textures/screens/miku.png";

    private static final String MOD_NBT_TAG = "dream_sakura_miku";

    /**
     * An entry is returned as is until updateCache replaces it or clearCache drops it, so edits
     * other code makes to the compound are not seen while an entry exists.
     */
    private static final ConcurrentHashMap<UUID, EffectConfig> EFFECT_CACHE = new ConcurrentHashMap<>();

    /**
     * Mutable per-entity state with duration in ticks and startTime in milliseconds; the
     * no-argument form means disabled, with no expiry.
     */
    public static class EffectConfig {
        public boolean enabled;
        public int duration;
        public long startTime;
        public String texture;

        public EffectConfig(boolean enabled, int duration, long startTime, String texture) {
            this.enabled = enabled;
            this.duration = duration;
            this.startTime = startTime;
            this.texture = texture;
        }

        public EffectConfig() {
            this(false, 0, 0L, "");
        }
    }

    public static EffectConfig getEffectConfig(Entity entity) {
        // A null entity or UUID gets a fresh disabled config that is never cached.
        if (entity == null || entity.m_20148_() == null) return new EffectConfig();

        UUID uuid = entity.m_20148_();
        // Callers get the cached instance itself, so assigning its public fields changes what
        // later calls see.
        if (EFFECT_CACHE.containsKey(uuid)) {
            return EFFECT_CACHE.get(uuid);
        }

        CompoundTag tag = getTag(entity);
        EffectConfig config = new EffectConfig();
        config.enabled = tag.m_128471_(NBT_ENABLED);
        config.duration = tag.m_128451_(NBT_DURATION);
        config.startTime = tag.m_128454_(NBT_START_TIME);
        config.texture = TEXTURE;

        EFFECT_CACHE.put(uuid, config);
        return config;
    }

    private static CompoundTag getTag(Entity entity) {
        CompoundTag persistentData = entity.getPersistentData();
        return persistentData.m_128469_(MOD_NBT_TAG);
    }

    private static void saveTag(Entity entity, CompoundTag tag) {
        CompoundTag persistentData = entity.getPersistentData();
        persistentData.m_128365_(MOD_NBT_TAG, tag);
    }

    public static void activate(Entity entity, int durationSeconds) {
        if (entity == null) return;

        // Seconds become ticks at 20 per second, so 10 s is stored as 200; a result of 0 or less
        // makes shouldRender skip expiry, and the effect then lasts until deactivate.
        int durationTicks = durationSeconds * 20;
        CompoundTag tag = getTag(entity);
        tag.m_128379_(NBT_ENABLED, true);
        tag.m_128405_(NBT_DURATION, durationTicks);
        tag.m_128356_(NBT_START_TIME, System.currentTimeMillis());
        saveTag(entity, tag);

        // Rebuilding the entry from the compound just written keeps getEffectConfig from handing
        // back the older state.
        updateCache(entity.m_20148_(), tag);
    }

    public static void deactivate(Entity entity) {
        if (entity == null) return;

        CompoundTag tag = getTag(entity);
        tag.m_128379_(NBT_ENABLED, false);
        saveTag(entity, tag);

        updateCache(entity.m_20148_(), tag);
    }

    public static boolean shouldRender(Entity entity) {
        EffectConfig config = getEffectConfig(entity);
        if (!config.enabled) return false;

        // Expiry compares elapsed milliseconds with ticks times 50, so 200 ticks end after 10000
        // ms; the first call past that point also writes the disabled flag through deactivate.
        if (config.duration > 0) {
            long currentMillis = System.currentTimeMillis();
            // duration is stored in ticks, 50 ms each
            if (currentMillis - config.startTime >= config.duration * 50L) {
                deactivate(entity);
                return false;
            }
        }
        return true;
    }

    public static int getRemainingTime(Entity entity) {
        EffectConfig config = getEffectConfig(entity);
        if (!config.enabled || config.duration <= 0) return 0;

        // With 200 ticks and 500 ms elapsed this is 9500 ms, truncated to 9 seconds; once past
        // expiry the max clamps the result to 0.
        long remaining = config.duration * 50L - (System.currentTimeMillis() - config.startTime);
        return (int) Math.max(0, remaining / 1000);
    }

    public static String getTexture() {
        return TEXTURE;
    }

    public static void clearCache(UUID uuid) {
        EFFECT_CACHE.remove(uuid);
    }

    private static void updateCache(UUID uuid, CompoundTag tag) {
        if (uuid == null) return;
        EffectConfig config = new EffectConfig();
        config.enabled = tag.m_128471_(NBT_ENABLED);
        config.duration = tag.m_128451_(NBT_DURATION);
        config.startTime = tag.m_128454_(NBT_START_TIME);
        config.texture = TEXTURE;
        EFFECT_CACHE.put(uuid, config);
    }
}

/*
 * Mirrors server-synced dream health and halo flags per entity UUID in two concurrent maps. update
 * fills and clears them together, so an entity is in both maps or in neither. Entries exist only
 * for registered entities with positive health; anything else removes them. Both maps are emptied
 * on client logout, so nothing carries over to the next connection.
 */
package com.core.dream_sakura.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 服务端同步的“实体是否在梦境中 / 是否显示梦晕”状态。
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientEntityDreamHealthCache {
    private static final Map<UUID, Float> ENTITY_DREAM_HEALTH = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> ENTITY_HALO_ENABLED = new ConcurrentHashMap<>();

    public static void update(UUID uuid, float health, boolean registered, boolean haloEnabled) {
        if (uuid == null) return;
        // A health of exactly 0.0 removes the entity just as an unregistered one does.
        if (!registered || health <= 0.0F) {
            ENTITY_DREAM_HEALTH.remove(uuid);
            ENTITY_HALO_ENABLED.remove(uuid);
        } else {
            ENTITY_DREAM_HEALTH.put(uuid, health);
            ENTITY_HALO_ENABLED.put(uuid, haloEnabled);
        }
    }

    public static void update(UUID uuid, float health, boolean registered) {
        // Callers that omit the halo flag store true.
        update(uuid, health, registered, true);
    }

    public static boolean hasPositiveDreamHealth(UUID uuid) {
        Float v = ENTITY_DREAM_HEALTH.get(uuid);
        return v != null && v > 0.0F;
    }

    /** 默认开启；服务端显式同步 false 后不显示 */
    public static boolean isHaloEnabled(UUID uuid) {
        // Unknown UUIDs, including ones just removed by update, also read as true.
        return ENTITY_HALO_ENABLED.getOrDefault(uuid, true);
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ENTITY_DREAM_HEALTH.clear();
        ENTITY_HALO_ENABLED.clear();
    }

    private ClientEntityDreamHealthCache() {}
}

/*
 * Holds each entity's extra health value on the server in a static UUID-keyed map and pushes
 * changes to clients; on the client, reads come from sync caches instead. An entity counts as
 * registered only after initRecord or setDreamSakuraHealth stores a value, and pushToEntity does
 * nothing until then. Pushes are skipped when the value equals the last one pushed for that entity
 * object. Title changes are written to PlayerDataStore and then re-synced through
 * refreshPlayerTitle.
 */
package com.core.dream_sakura.power;

import com.core.dream_sakura.client.ClientEntityDreamHealthCache;
import com.core.dream_sakura.client.ClientHealthCache;
import com.core.dream_sakura.config.DreamSakuraConfig;
import com.core.dream_sakura.config.PlayerConfigData;
import com.core.dream_sakura.config.PlayerDataStore;
import com.core.dream_sakura.events.DreamFinaleEventHandler;
import com.core.dream_sakura.network.EntityDreamHealthSyncPacket;
import com.core.dream_sakura.network.HealthSyncPacket;
import com.core.dream_sakura.network.PacketHandler;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

/**
 * 梦樱生命值管理（服务端按实体 UUID 记录，客户端读取同步缓存）
 */
public class DreamSakuraHealthManager {
    // 实体 UUID → 梦樱生命值
    private static final Map<UUID, Float> DREAM_HEALTH = new ConcurrentHashMap<>();
    // 上次同步给客户端的值（按实体对象，实体卸载后自动清除）
    private static final Map<LivingEntity, Float> LAST_PUSHED = Collections.synchronizedMap(new WeakHashMap<>());

    public static float getDreamSakuraHealth(Player player) {
        return getDreamSakuraHealth((LivingEntity) player);
    }

    public static float getDreamSakuraHealth(LivingEntity entity) {
        // On the client only the local player gets a real number (0 while its cache is
        // unregistered); any other entity reads as 1 or 0, because its cache only says whether the
        // value is above zero.
        if (entity.m_9236_().m_5776_()) {
            // 客户端：本地玩家读 HealthSyncPacket 缓存，其他实体只同步了是否大于 0
            if (entity == Minecraft.m_91087_().f_91074_) {
                return ClientHealthCache.isRegistered() ? ClientHealthCache.getCurrentHealth() : 0.0F;
            }
            return ClientEntityDreamHealthCache.hasPositiveDreamHealth(entity.m_20148_()) ? 1.0F : 0.0F;
        }
        return getDreamSakuraHealth(entity.m_20148_());
    }

    public static float getDreamSakuraHealth(UUID uuid) {
        if (uuid == null) return 0.0F;
        // An entity with no record reads as 0, the same as one whose value is 0; use isRegistered
        // to tell them apart.
        return DREAM_HEALTH.getOrDefault(uuid, 0.0F);
    }

    public static boolean isRegistered(Player player) {
        return isRegistered(player.m_20148_());
    }

    public static boolean isRegistered(UUID uuid) {
        return uuid != null && DREAM_HEALTH.containsKey(uuid);
    }

    // 按配置默认值初始化
    public static void initRecord(Player player) {
        initRecord(player.m_20148_(), (float) DreamSakuraConfig.getDefaultDreamSakuraHealthSafely());
    }

    public static void initRecord(UUID uuid, float health) {
        DREAM_HEALTH.put(uuid, health);
    }

    public static void setDreamSakuraHealth(UUID uuid, float health) {
        // Same as initRecord(UUID, float) but skips a null UUID, which ConcurrentHashMap.put would
        // reject with a NullPointerException.
        if (uuid != null) DREAM_HEALTH.put(uuid, health);
    }

    /**
     * 同步梦樱生命值到客户端：数值变化时发给玩家自己（HealthSyncPacket）和追踪者（EntityDreamHealthSyncPacket）
     */
    public static void pushToEntity(LivingEntity entity) {
        if (entity.m_9236_().m_5776_() || !isRegistered(entity.m_20148_())) return;
        float health = getDreamSakuraHealth(entity.m_20148_());
        // put stores the new value before the check, so LAST_PUSHED is up to date even when
        // nothing is sent.
        Float last = LAST_PUSHED.put(entity, health);
        // Compares the unboxed floats; with no earlier entry it always sends. Example: pushing 20
        // and then 20 again sends only the first time.
        if (last != null && last == health) return;

        // Non-players always tell trackers to draw the halo; for a player its own enableHaloRender
        // setting decides.
        boolean halo = true;
        if (entity instanceof ServerPlayer player) {
            // The player's packet carries the config default as its maximum, not a value stored
            // for this player.
            float max = (float) DreamSakuraConfig.getDefaultDreamSakuraHealthSafely();
            PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new HealthSyncPacket(health, max, true));
            halo = PlayerConfigData.get(player).enableHaloRender;
        }
        PacketHandler.sendToClientsTrackingEntity(new EntityDreamHealthSyncPacket(entity.m_20148_(), health, true, halo), entity);
    }

    public static void setTitle(Player player, String title, String color) {
        // Titles are stored only for a ServerPlayer; on a client-side player this and clearTitle
        // do nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            PlayerDataStore.setTitle(serverPlayer, title, color);
            refreshPlayerTitle(serverPlayer);
        }
    }

    public static void clearTitle(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            PlayerDataStore.clearTitle(serverPlayer);
            refreshPlayerTitle(serverPlayer);
        }
    }

    // 刷新显示名称并同步称号到客户端
    public static void refreshPlayerTitle(ServerPlayer player) {
        player.refreshDisplayName();
        DreamFinaleEventHandler.syncToClientOnJoin(player);
    }
}

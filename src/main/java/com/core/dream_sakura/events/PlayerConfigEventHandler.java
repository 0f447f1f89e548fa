/*
 * Keeps each player's config and stored title data across login, logout, respawn and return from
 * the End. Login reads the config from the player's persistent data into its capability and
 * registers it with PlayerConfigData. It then loads PlayerDataStore and, if a huanpi record
 * exists, re-runs performHuanpi on the server thread. Logout writes the config back, clears both
 * caches and logs. Clone copies the config from the old entity's persistent data to the new one.
 * It then schedules a server task that rebuilds store data, names, the init flag and client sync
 * on the new entity.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.commands.dream_sakuraCommands;
import com.core.dream_sakura.config.PlayerConfigCapability;
import com.core.dream_sakura.config.PlayerConfigData;
import com.core.dream_sakura.config.PlayerDataStore;
import com.core.dream_sakura.config.PlayerTitleData;
import com.core.dream_sakura.dream_sakura;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 玩家配置事件处理器
 * 
 * 功能：
 * 1. 为玩家自动添加配置Capability
 * 2. 玩家登录时加载配置
 * 3. 玩家登出时保存配置
 * 4. 玩家Clone时复制配置（死亡/返回末地）
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerConfigEventHandler {

    private static final ResourceLocation PLAYER_CONFIG_ID = new ResourceLocation("dream_sakura", "player_config");

    /**
     * 为玩家添加配置Capability
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            // Each Player entity gets its own capability instance under the fixed PLAYER_CONFIG_ID
            // key.
            event.addCapability(PLAYER_CONFIG_ID, new PlayerConfigCapability());
        }
    }

    /**
     * 玩家成功加入世界时加载配置
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        // The body runs only when the capability was attached, so players without it get no config
        // or huanpi restore.
        player.getCapability(PlayerConfigCapability.PLAYER_CONFIG).ifPresent(config -> {
            // 加载配置
            config.load(player.getPersistentData());
            // Registering the loaded config here is what lets logout's savePlayerConfig find it
            // through PlayerConfigData.get.
            PlayerConfigData.set(player, config);

            dream_sakura.LOGGER.info("已加载玩家 {} 的配置", player.m_7755_().getString());

            // 加载 PlayerDataStore 数据，有换皮记录时重新执行换皮
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerTitleData data = PlayerDataStore.load(serverPlayer);
                if (data.hasHuanpi()) {
                    // The restore is queued on the server's task executor. Exceptions are caught
                    // and logged, so a failed huanpi never escapes into the login flow.
                    serverPlayer.m_20194_().execute(() -> {
                        try {
                            dream_sakuraCommands.performHuanpi(serverPlayer.m_20203_(), data.huanpiTargetName);
                        } catch (Exception e) {
                            dream_sakura.LOGGER.error("玩家 {} 登录时恢复换皮失败", serverPlayer.m_7755_().getString(), e);
                        }
                    });
                }
            }
        });
    }

    /**
     * 玩家登出时保存配置
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();

        // 保存配置
        savePlayerConfig(player);

        // 清理缓存
        PlayerConfigData.clear(player.m_20148_());

        // 清理 PlayerDataStore 缓存
        if (player instanceof ServerPlayer sp) {
            // Only server players have a PlayerDataStore entry to unload.
            PlayerDataStore.unload(sp);
        }

        dream_sakura.LOGGER.info("已保存玩家 {} 的配置", player.m_7755_().getString());
    }

    /**
     * 玩家复制时（死亡/返回末地）复制配置
     * 此事件在玩家重生、从末地返回主世界时触发
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player updated = event.getEntity();

        // 直接从原玩家复制
        PlayerConfigData sourceConfig = new PlayerConfigData();
        // The old entity's persistent data is read, not the cache, so the copy holds whatever was
        // last saved to that tag.
        sourceConfig.load(original.getPersistentData());

        // 保存到新玩家
        PlayerConfigData.set(updated, sourceConfig);
        // The config is written both to the cache and to the new entity's persistent data, so a
        // later logout save and a later clone both see it.
        sourceConfig.save(updated.getPersistentData());

        dream_sakura.LOGGER.debug("已复制玩家配置从 {} 到 {}",
                original.m_7755_().getString(),
                updated.m_7755_().getString());

        // Clone 后的玩家对象是全新的，需要重新同步 PlayerDataStore 数据
        if (updated instanceof ServerPlayer serverPlayer) {
            // The work is deferred to the server task queue. Any exception in it is logged, so the
            // clone event itself never fails.
            serverPlayer.m_20194_().execute(() -> {
                try {
                    PlayerDataStore.mirrorToPlayer(serverPlayer);
                    serverPlayer.refreshDisplayName();
                    serverPlayer.refreshTabListName();
                    // 在新实体的 PersistentData 上重新设置 TitleInitComplete 标记
                    serverPlayer.getPersistentData().m_128379_("TitleInitComplete", true);
                    // 同步到客户端
                    DreamFinaleEventHandler.syncToClientOnJoin(serverPlayer);
                    // 死亡重生时恢复换皮状态
                    if (event.isWasDeath()) {
                        // PlayerDataStore.get may return null, so huanpi is re-applied only when
                        // data exists and hasHuanpi is true, and only after a death.
                        PlayerTitleData data = PlayerDataStore.get(serverPlayer.m_20148_());
                        if (data != null && data.hasHuanpi()) {
                            dream_sakuraCommands.performHuanpi(serverPlayer.m_20203_(), data.huanpiTargetName);
                        }
                    }
                    dream_sakura.LOGGER.info("玩家 {} Clone 后恢复状态 (death={})",
                            serverPlayer.m_7755_().getString(), event.isWasDeath());
                } catch (Exception e) {
                    dream_sakura.LOGGER.error("玩家 {} Clone 后恢复状态失败",
                            serverPlayer.m_7755_().getString(), e);
                }
            });
        }
    }

    /**
     * 保存玩家配置
     */
    private static void savePlayerConfig(Player player) {
        // Writes the cached config into the same persistent-data tag that login and clone read
        // from.
        PlayerConfigData config = PlayerConfigData.get(player);
        config.save(player.getPersistentData());
    }
}

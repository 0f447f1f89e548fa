/*
 * On server login, applies a default title, mirrors stored data onto the player, marks title setup
 * as done and refreshes the shown names. It then sends title packets both ways: the joiner's title
 * to the joiner and everyone tracking them, and every other online player's title to the joiner.
 * It also checks whether a player wears the Dream Finale item in a Curios slot.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.DSKeys;
import com.core.dream_sakura.config.PlayerDataStore;
import com.core.dream_sakura.config.PlayerTitleData;
import com.core.dream_sakura.config.SpecialTitleRegistry;
import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.TitleSyncPacket;


import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 梦终：佩戴检查，以及登录时的称号初始化与同步
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DreamFinaleEventHandler {

    /**
     * 玩家登录：在 PlayerConfigEventHandler 加载 PlayerDataStore 之后执行
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Non-server player objects are skipped, so only the server copy runs this setup.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // 特殊玩家应用默认称号（未设定称号时）
        SpecialTitleRegistry.applyDefaultTitle(player);
        PlayerDataStore.mirrorToPlayer(player);
        // 称号初始化完成，LivingEntityMixin 之后才会覆盖称号
        player.getPersistentData().m_128379_(DSKeys.TITLE_INIT_COMPLETE, true);
        // Names are refreshed only after the data is mirrored and the flag set.
        player.refreshDisplayName();
        player.refreshTabListName();
        // The packets go out last, once the local state is in place.
        syncToClientOnJoin(player);
    }

    /**
     * 检查玩家是否在 Curios 栏位中佩戴梦终
     */
    public static boolean hasDreamFinale(Player player) {
        // A player without a Curios inventory counts as not wearing it; a match in any slot counts
        // as wearing it.
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findFirstCurio(RegistryItem.DREAM_FINALE.get()).isPresent())
                .orElse(false);
    }

    /**
     * 将玩家的称号数据同步给自己和追踪者，并把其他在线玩家的称号发给该玩家
     */
    public static void syncToClientOnJoin(ServerPlayer player) {
        // TRACKING_ENTITY_AND_SELF also delivers this packet to the joiner.
        PacketHandler.sendToClientsTrackingEntity(createTitlePacket(player), player);
        // Without a server reference there is no player list to walk, so only the joiner's own
        // title is sent.
        if (player.m_20194_() == null) return;
        for (ServerPlayer other : player.m_20194_().m_6846_().m_11314_()) {
            // The joiner is skipped because their own title already went out above.
            if (other != player) {
                PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), createTitlePacket(other));
            }
        }
    }

    private static TitleSyncPacket createTitlePacket(ServerPlayer player) {
        PlayerTitleData data = PlayerDataStore.get(player.m_20148_());
        // A player with no stored data still produces a packet, built from a blank
        // PlayerTitleData.
        if (data == null) data = new PlayerTitleData();
        return new TitleSyncPacket(player.m_19879_(), data.customTitle, data.customTitleColor,
                data.huanpiTargetName, data.customNickname);
    }
}

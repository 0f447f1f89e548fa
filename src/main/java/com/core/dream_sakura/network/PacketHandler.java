/*
 * Creates the mod's one network channel and registers every packet type with its encoder, decoder
 * and handler. Ids follow registration order, so both sides must register the same packets in the
 * same order: ids 0 to 7 go to the client and 8 to 12 go to the server. A helper sends a message
 * to an entity and to everyone tracking it.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.client.LightSpikeSpawnPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 模组网络通道：注册所有数据包
 * 各数据包的 handle 自行 enqueueWork 并 setPacketHandled，故在网络线程上调用
 */
public class PacketHandler {
    /**
     * Client and server accept each other only when both report exactly this string, so changing
     * it makes mismatched installs refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dream_sakura", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // id++ hands out 0, 1, 2 and so on in written order, so inserting a packet in the middle
        // renumbers every packet after it.
        int id = 0;

        // 服务端 -> 客户端
        INSTANCE.messageBuilder(EntityDreamHealthSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(EntityDreamHealthSyncPacket::encode).decoder(EntityDreamHealthSyncPacket::decode).consumerNetworkThread(EntityDreamHealthSyncPacket::handle).add();
        INSTANCE.messageBuilder(EntityEffectSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(EntityEffectSyncPacket::encode).decoder(EntityEffectSyncPacket::decode).consumerNetworkThread(EntityEffectSyncPacket::handle).add();
        INSTANCE.messageBuilder(HealthSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(HealthSyncPacket::encode).decoder(HealthSyncPacket::decode).consumerNetworkThread(HealthSyncPacket::handle).add();
        INSTANCE.messageBuilder(PacketSyncHuanpi.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketSyncHuanpi::encode).decoder(PacketSyncHuanpi::decode).consumerNetworkThread(PacketSyncHuanpi::handle).add();
        INSTANCE.messageBuilder(TitleSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(TitleSyncPacket::encode).decoder(TitleSyncPacket::decode).consumerNetworkThread(TitleSyncPacket::handle).add();
        INSTANCE.messageBuilder(LightSpikeSpawnPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(LightSpikeSpawnPacket::encode).decoder(LightSpikeSpawnPacket::decode).consumerNetworkThread(LightSpikeSpawnPacket::handle).add();
        INSTANCE.messageBuilder(LaserBeamSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(LaserBeamSyncPacket::encode).decoder(LaserBeamSyncPacket::decode).consumerNetworkThread(LaserBeamSyncPacket::handle).add();
        INSTANCE.messageBuilder(SlashEffectPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SlashEffectPacket::encode).decoder(SlashEffectPacket::decode).consumerNetworkThread(SlashEffectPacket::handle).add();

        // 客户端 -> 服务端
        INSTANCE.messageBuilder(ConfigUpdatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ConfigUpdatePacket::encode).decoder(ConfigUpdatePacket::decode).consumerNetworkThread(ConfigUpdatePacket::handle).add();
        INSTANCE.messageBuilder(PacketCloneInventory.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketCloneInventory::encode).decoder(PacketCloneInventory::decode).consumerNetworkThread(PacketCloneInventory::handle).add();
        INSTANCE.messageBuilder(PacketPickBlock.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketPickBlock::encode).decoder(PacketPickBlock::decode).consumerNetworkThread(PacketPickBlock::handle).add();
        INSTANCE.messageBuilder(PacketRenameRequest.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketRenameRequest::encode).decoder(PacketRenameRequest::decode).consumerNetworkThread(PacketRenameRequest::handle).add();
        INSTANCE.messageBuilder(TitleRefreshRequestPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(TitleRefreshRequestPacket::encode).decoder(TitleRefreshRequestPacket::decode).consumerNetworkThread(TitleRefreshRequestPacket::handle).add();
    }

    /** 发送给追踪该实体的客户端及其自身 */
    public static <MSG> void sendToClientsTrackingEntity(MSG msg, Entity entity) {
        // The entity itself receives the message only if it is a player; for any other entity,
        // only the players tracking it get the message.
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), msg);
    }
}

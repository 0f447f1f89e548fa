/*
 * Gives each holder it is attached to its own PlayerConfigData through the PLAYER_CONFIG
 * capability, and registers that capability type on the mod bus. The data object is created
 * together with the provider, and the same LazyOptional hands it out on every request.
 */
package com.core.dream_sakura.config;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 玩家配置 Capability，附加到每个玩家上（见 PlayerConfigEventHandler）
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.MOD)
public class PlayerConfigCapability implements ICapabilityProvider {
    public static final Capability<PlayerConfigData> PLAYER_CONFIG = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerConfigData data = new PlayerConfigData();
    /**
     * Wraps the single data instance, so every lookup on this holder returns the same object.
     */
    private final LazyOptional<PlayerConfigData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Only a request for PLAYER_CONFIG gets the data; any other capability gets an empty
        // optional.
        return PLAYER_CONFIG.orEmpty(cap, optional);
    }

    // 注册 Capability
    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerConfigData.class);
    }
}

/*
 * Mod entry point. The constructor attaches deferred registers for items, sounds, recipe
 * serializers and attributes to the mod event bus. It also registers event handlers, network
 * packets and configuration, then adds three lifecycle listeners. Common setup queues
 * DreamFinaleConfig initialisation, client setup registers SadFantasyPostEffect with
 * PostEffectHandler, and the reload event adds PostProcessingShaders.INSTANCE as a client resource
 * reload listener.
 */
package com.core.dream_sakura;

import com.core.dream_sakura.attributes.RegistryAttribute;
import com.core.dream_sakura.client.render.shader.screen.post.PostEffectHandler;
import com.core.dream_sakura.client.render.shader.screen.post.PostProcessingShaders;
import com.core.dream_sakura.client.render.shader.screen.post.custom.SadFantasyPostEffect;
import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.config.DreamSakuraConfig;
import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.listener.CuriosProtectionEventHandler;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.recipes.RegistryRecipe;
import com.core.dream_sakura.sounds.RegistrySound;

import net.eca.api.EcaAPI;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("dream_sakura")
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class dream_sakura {
    // 模组 ID
    public static final String MODID = "dream_sakura";
    // 模组日志
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    /// 模组初始化  ///

    public dream_sakura(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // 注册类
        RegistryItem.ITEMS.register(modEventBus);
        RegistrySound.SOUNDS.register(modEventBus);
        RegistryRecipe.RECIPE_SERIALIZERS.register(modEventBus);
        RegistryAttribute.ATTRIBUTES.register(modEventBus);

        // 注册监听器
        MinecraftForge.EVENT_BUS.register(this);

        CuriosProtectionEventHandler.register();

        // 注册包
        PacketHandler.register();

        // 注册配置
        DreamSakuraConfig.register(context);
        // Passes the mod's package prefix, trailing dot included, to EcaAPI.addProtectedPackage.
        EcaAPI.addProtectedPackage("com.core.dream_sakura.");

        // 注册事件
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::clientSetup);
        modEventBus.addListener(this::registerReloadListeners);
    }

    private void setup(FMLCommonSetupEvent event) {
        // enqueueWork defers init to the main thread after the parallel setup phase, because
        // common setup handlers may run off the main thread.
        event.enqueueWork(DreamFinaleConfig::init);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // FMLClientSetupEvent fires only on the physical client, so the effect is registered only
        // there.
        PostEffectHandler.registerEffect(new SadFantasyPostEffect());
    }

    private void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(PostProcessingShaders.INSTANCE);
    }

}

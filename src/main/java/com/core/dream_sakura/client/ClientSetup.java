/*
 * Does client-only setup during FMLClientSetupEvent, deferring the work with enqueueWork so it
 * runs on the main thread. It registers one MarkerDelegatedEffect per font id, then initialises
 * the mod integrations, then registers a gradient tooltip for dream_finale, in that order. The
 * dream_finale tooltip uses four colors whose first and last values are equal, and its three float
 * arguments are passed through as given.
 */
package com.core.dream_sakura.client;

import com.core.dream_sakura.api.font.DreamSakuraFonts;
import com.core.dream_sakura.client.render.font.MarkerDelegatedEffect;
import com.core.dream_sakura.integration.ModIntegration;
import com.core.dream_sakura.integration.ModTooltipIntegration;
import com.core.dream_sakura.integration.TooltipRenderEventHandler;

import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {
    
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Every marker is this character followed by a distinct second character, so each font
            // id gets its own two-character marker string.
            char m = (char)0x02C7;
            
            // 注册标记委托字体：每个字体使用对应的标记
            DreamSakuraFonts.register(new MarkerDelegatedEffect(DreamSakuraFonts.CIORAST_ID, m + "'"));
            DreamSakuraFonts.register(new MarkerDelegatedEffect(DreamSakuraFonts.FINALE_ID, m + "⋅"));
            DreamSakuraFonts.register(new MarkerDelegatedEffect(DreamSakuraFonts.MIKU_ID, m + "ⁱ"));
            DreamSakuraFonts.register(new MarkerDelegatedEffect(DreamSakuraFonts.MEGA_ID, m + "ˉ"));
            DreamSakuraFonts.register(new MarkerDelegatedEffect(DreamSakuraFonts.TLIPOCA_ID, m + "ˍ"));
            ModIntegration.init();
            ModTooltipIntegration.register();
            // 注册 dream_finale 的渐变提示框
            TooltipRenderEventHandler.registerGradientTooltip(
                "dream_sakura:dream_finale",
                Arrays.asList(0xFFFF69B4, 0xFF87CEEB, 0xFFDDA0DD, 0xFFFF69B4),
                2.0F, 8.0F, 2.0F
            );
        });
    }
    
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
    }
}

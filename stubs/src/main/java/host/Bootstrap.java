// Host part of the stand-in game (dream_sakura host): the loader's side of start-up, the setup and registration
// events in the game's order, and the client events that are not tied to one entity.
package host;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

final class Bootstrap {
    private Bootstrap() {}

    /** Vanilla's bootstrap: the built-in registries are filled before any mod loads. */
    static void start() {
        Object[] vanilla = {Items.AIR, EntityType.PLAYER, MobEffects.f_19614_, Attributes.f_22276_}; // each fills its registry
        // A fixed list of mod ids counts as loaded here; Forge's ModList holds whatever mods were
        // actually found.
        for (String id : List.of("minecraft", "forge", "curios", "eca", "dream_sakura")) ModList.get().addLoaded(id);
    }

    /** Mod loading: construction, registries, capabilities, configs, common and client setup, client resources. */
    static void loadMod(Path gameDir) throws Exception {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModLoader.load(modBus);
        // Forge posts a RegisterEvent for every registry; here only these six get one, so entries
        // a mod defers to any other registry are never registered.
        for (var registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.ATTRIBUTES, ForgeRegistries.SOUND_EVENTS,
                ForgeRegistries.RECIPE_SERIALIZERS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.MOB_EFFECTS))
            modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        EntityAttributeModificationEvent attributes = new EntityAttributeModificationEvent();
        modBus.post(attributes);
        attributes.additions().forEach((type, added) -> added.forEach((attr, base) -> DefaultAttributes.add(type, attr, base)));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.host$runEnqueuedWork();
        Minecraft previous = Minecraft.host$makeCurrent(Game.mainClient());
        try {
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.host$runEnqueuedWork();
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            ReloadableResourceManager resources = new ReloadableResourceManager();
            RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
            modBus.post(reload);
            reload.host$listeners().forEach(resources::m_7217_);
            resources.reload();
            modBus.post(new RegisterShadersEvent(resources));
        } finally {
            Minecraft.host$makeCurrent(previous);
        }
    }

    /** Server start: the commands, vanilla's and the mods' (RegisterCommandsEvent). */
    static void serverStarting(Commands commands) {
        HostCommands.register(commands.m_82094_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    static void clientTick(boolean start) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(start ? TickEvent.Phase.START : TickEvent.Phase.END));
    }

    static void clientRespawned(LocalPlayer old, LocalPlayer renewed) {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(old, renewed));
    }
}

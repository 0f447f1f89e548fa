// Stand-in for Forge 47's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (dream_sakura host): the mod's
// loading context (its mod bus, config registration); the host creates it before constructing the mod.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private static volatile FMLJavaModLoadingContext current;
    private final String modId;
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
        current = this;
    }

    /** The host loads one mod, dream_sakura. */
    public FMLJavaModLoadingContext(IEventBus modBus) { this("dream_sakura", modBus); }

    public static FMLJavaModLoadingContext get() {
        FMLJavaModLoadingContext ctx = current;
        if (ctx == null) throw new IllegalStateException("No mod is being loaded");
        return ctx;
    }

    public IEventBus getModEventBus() { return modBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, modId));
    }
}

// Stand-in for Forge 47's net.minecraftforge.fml.ModLoadingContext (dream_sakura host): acts for the mod whose
// FMLJavaModLoadingContext was created last.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() { return INSTANCE; }

    public String getActiveNamespace() { return FMLJavaModLoadingContext.get().getModId(); }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) { FMLJavaModLoadingContext.get().registerConfig(type, spec); }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        FMLJavaModLoadingContext.get().registerConfig(type, spec, fileName);
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents (dream_sakura host): the vanilla sounds the mod
// plays, registered into ForgeRegistries.SOUND_EVENTS.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11736_ = register("block.beacon.activate"); // BEACON_ACTIVATE

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent sound = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}

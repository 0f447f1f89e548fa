/*
 * Deferred register for sound events under the dream_sakura namespace; no sound event is added to
 * it here.
 */
package com.core.dream_sakura.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class RegistrySound {
    // 音效注册表（暂无音效）
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dream_sakura");
}

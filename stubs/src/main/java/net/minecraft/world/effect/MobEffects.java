// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects (dream_sakura host): a few vanilla effects of
// each category, registered into ForgeRegistries.MOB_EFFECTS under their vanilla ids.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL); // MOVEMENT_SPEED
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL); // REGENERATION
    public static final MobEffect f_19611_ = register("night_vision", MobEffectCategory.BENEFICIAL); // NIGHT_VISION
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL); // POISON
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL); // WITHER
    public static final MobEffect f_19619_ = register("glowing", MobEffectCategory.NEUTRAL); // GLOWING

    private static MobEffect register(String path, MobEffectCategory category) {
        MobEffect effect = new MobEffect(category);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", path), effect);
        return effect;
    }
}

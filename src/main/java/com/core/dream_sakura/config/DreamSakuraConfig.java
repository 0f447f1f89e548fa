/*
 * Builds the common config spec once in a static block: two toggles, two non-negative doubles and
 * one non-negative integer. register hands the spec to the mod loading context. Each getter reads
 * through safely, which falls back to the entry's default until the spec is loaded, so callers may
 * run before the config file is read.
 */
package com.core.dream_sakura.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * 模组通用配置（config/dream_sakura-common.toml）
 */
public class DreamSakuraConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_PLAYER_LADDER;
    public static final ForgeConfigSpec.BooleanValue NO_INVULN_FRAME;
    public static final ForgeConfigSpec.DoubleValue DEFAULT_DREAM_SAKURA_HEALTH;
    public static final ForgeConfigSpec.DoubleValue DREAM_SAKURA_DAMAGE_LIMIT;
    public static final ForgeConfigSpec.IntValue DREAM_SAKURA_REVIVE_BAN_TIME;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        ENABLE_PLAYER_LADDER = builder
                .comment("Player ladder: right-click a player to ride on their head. Default: false")
                .define("enablePlayerLadder", false);
        NO_INVULN_FRAME = builder
                .comment("Non-player entities hit by an attacker get no invulnerability frames. Default: false")
                .define("noInvulnFrame", false);
        DEFAULT_DREAM_SAKURA_HEALTH = builder
                .comment("Dream health a Dream Finale wearer starts with. Default: 100.0")
                .defineInRange("defaultDreamSakuraHealth", 100.0D, 0.0D, Double.MAX_VALUE);
        DREAM_SAKURA_DAMAGE_LIMIT = builder
                .comment("Most dream damage one hit deals to a Dream Finale wearer. Default: 10.0")
                .defineInRange("dreamSakuraDamageLimit", 10.0D, 0.0D, Double.MAX_VALUE);
        DREAM_SAKURA_REVIVE_BAN_TIME = builder
                .comment("Seconds a mob type killed by dream damage may not spawn again (0 = off). Default: 60")
                .defineInRange("dreamSakuraReviveBanTime", 60, 0, Integer.MAX_VALUE);
        // build comes after every define, so all five entries belong to SPEC.
        SPEC = builder.build();
    }

    public static void register(FMLJavaModLoadingContext context) {
        // The COMMON type gives one file shared by client and server.
        context.registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    // 配置未加载时返回默认值
    private static <T> T safely(ForgeConfigSpec.ConfigValue<T> value) {
        // Reading a config value before its spec is loaded would fail, hence the default branch.
        // For example, during early startup getDreamSakuraDamageLimitSafely returns 10.0 and
        // getDreamSakuraReviveBanTimeSafely returns 60.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    public static boolean getEnablePlayerLadderSafely() {
        return safely(ENABLE_PLAYER_LADDER);
    }

    public static boolean getNoInvulnFrameEnabled() {
        // This getter also goes through safely, so it reports false before loading.
        return safely(NO_INVULN_FRAME);
    }

    public static double getDefaultDreamSakuraHealthSafely() {
        return safely(DEFAULT_DREAM_SAKURA_HEALTH);
    }

    public static double getDreamSakuraDamageLimitSafely() {
        return safely(DREAM_SAKURA_DAMAGE_LIMIT);
    }

    public static int getDreamSakuraReviveBanTimeSafely() {
        return safely(DREAM_SAKURA_REVIVE_BAN_TIME);
    }
}

/*
 * Maps a fixed set of player UUIDs to default title translation keys, colours and font styles, and
 * maps title translation keys to font styles. Lookups return null for unregistered UUIDs or keys,
 * except the colour lookup, which falls back to "white". applyDefaultTitle is the only method that
 * writes: it goes through PlayerDataStore.getOrCreate and setTitle, so it needs to run after
 * PlayerDataStore.load, or an empty cached object would take the place of the file's data.
 * PlayerDataStore's NBT migration calls getFontStyleForTranslationKey and isSpecialPlayer here to
 * decide whether an old title gets the "trans:" prefix.
 */
package com.core.dream_sakura.config;

import com.core.dream_sakura.api.font.DreamSakuraFonts;

import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;

/**
 * 特殊玩家默认称号注册表
 * <p>
 * 为特定 UUID 玩家预设称号与颜色。仅在玩家未设定称号时自动应用默认称号，
 * 已设定的称号不会被覆盖。
 * </p>
 * <p>
 * 注册方式：在 {@link #SPECIAL_TITLES} 中添加 UUID → 翻译key。
 * </p>
 */
public final class SpecialTitleRegistry {

    private SpecialTitleRegistry() {}

    /**
     * These four UUIDs are the keys of every per-player map below; a UUID added to SPECIAL_TITLES
     * alone would get "white" as its colour and a null font.
     */
    public static final UUID MIKU_SUPREME = UUID.fromString("85f1b302-9b3b-4a55-a4d2-cfffec87061a");

    public static final UUID MEGA = UUID.fromString("76878eaf-d034-4c14-82bc-330a2b0fa81d");

    public static final UUID ELYSIAN_FALL = UUID.fromString("837141f7-cf97-4bb9-b64a-019c53592431");

    public static final UUID DREAMSAKURA_CIORAST = UUID.fromString("c3783bb8-677a-40f1-9955-e04a2ba3f402");

    /**
     * 特殊玩家默认称号（翻译key）。
     * 仅在玩家未设定过称号时自动应用。
     */
    private static final Map<UUID, String> SPECIAL_TITLES = Map.of(
            MIKU_SUPREME, "title.dream_sakura.miku_supreme",
            MEGA,         "title.dream_sakura.mega",
            ELYSIAN_FALL, "title.dream_sakura.elysian_fall",
            DREAMSAKURA_CIORAST, "title.dream_sakura.dreamsakura_ciorast"
    );

    // ── Curios 称号覆盖表 ──
    /**
     * 装备特定 Curios 饰品时，称号（空格前半部分）被替换为指定翻译key，
     * 称号后缀（空格后半部分）保持不变。
     */
    private static final Map<UUID, String> CURIO_TITLE_OVERRIDES = Map.of(
            MIKU_SUPREME, "title.dream_sakura.miku_sakura"
    );

    /**
     * 获取 Curios 饰品时的称号覆盖翻译key。
     *
     * @return 翻译key，null 表示该玩家无 Curios 称号覆盖
     */
    public static String getCurioTitleKey(UUID uuid) {
        // Only one UUID has an entry, so any other UUID returns null.
        return CURIO_TITLE_OVERRIDES.get(uuid);
    }

    /**
     * 每个特殊玩家的默认称号颜色。
     */
    private static final Map<UUID, String> SPECIAL_TITLE_COLORS = Map.of(
            MIKU_SUPREME, "white",
            MEGA,         "white",
            ELYSIAN_FALL, "white",
            DREAMSAKURA_CIORAST, "white"
    );

    // ── 字体 ──
    /**
     * 特殊玩家默认称号字体。
     */
    private static final Map<UUID, Style> SPECIAL_TITLE_FONT_STYLES = Map.of(
            MIKU_SUPREME, DreamSakuraFonts.MIKU,
            MEGA,         DreamSakuraFonts.MEGA,
            ELYSIAN_FALL, DreamSakuraFonts.FINALE,
            DREAMSAKURA_CIORAST, DreamSakuraFonts.MIKU
    );

    /**
     * 根据 UUID 获取对应称号字体 Style。
     *
     * @return Style，未注册返回 null
     */
    public static Style getFontStyle(UUID uuid) {
        // Keyed by player UUID, separate from the per-key font map below; unregistered UUIDs
        // return null.
        return SPECIAL_TITLE_FONT_STYLES.get(uuid);
    }

    /**
     * 称号翻译key → 字体映射表。
     * <p>
     * 为每个称号分别指定字体。
     * </p>
     */
    private static final Map<String, Style> TITLE_FONT_STYLES = Map.of(
            "title.dream_sakura.dream_finale",   DreamSakuraFonts.CIORAST,
            "title.dream_sakura.miku_supreme",   DreamSakuraFonts.MIKU,
            "title.dream_sakura.miku_sakura",    DreamSakuraFonts.MIKU,
            "title.dream_sakura.mega",           DreamSakuraFonts.MEGA,
            "title.dream_sakura.elysian_fall",   DreamSakuraFonts.FINALE,
            "title.dream_sakura.dreamsakura_ciorast", DreamSakuraFonts.MIKU
    );

    /**
     * 根据称号翻译key获取对应字体 Style。
     * <p>
     * 查询 {@link #TITLE_FONT_STYLES}，未注册或 key 为 null 则返回 null。
     * </p>
     *
     * @return Style，null 表示未注册字体
     */
    public static Style getFontStyleForTranslationKey(String translationKey) {
        // The lookup matches the key exactly, with no "trans:" stripping, so
        // "trans:title.dream_sakura.mega" returns null and callers must pass the bare key. The
        // null guard is needed because Map.of maps throw on a null key.
        return translationKey != null ? TITLE_FONT_STYLES.get(translationKey) : null;
    }

    /**
     * 判断一个 UUID 是否为特殊玩家。
     */
    public static boolean isSpecialPlayer(UUID uuid) {
        // Membership is decided only by SPECIAL_TITLES; the null check avoids the
        // NullPointerException that Map.of maps throw for null keys.
        return uuid != null && SPECIAL_TITLES.containsKey(uuid);
    }

    /**
     * 获取特殊玩家的默认称号翻译key。
     *
     * @return 翻译key，非特殊玩家返回 null
     */
    public static String getDefaultTitleKey(UUID uuid) {
        // The uuid must be non-null, since Map.of maps throw NullPointerException on a null key.
        return SPECIAL_TITLES.get(uuid);
    }

    /**
     * 获取特殊玩家的默认称号颜色。
     */
    public static String getDefaultTitleColor(UUID uuid) {
        // Every registered colour is currently "white", and unregistered UUIDs also get "white".
        return SPECIAL_TITLE_COLORS.getOrDefault(uuid, "white");
    }

    /**
     * 为特殊玩家应用默认称号（仅当玩家未设定称号时）。
     */
    public static void applyDefaultTitle(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        String titleText = getDefaultTitleKey(uuid);
        // Non-special players return here before the store is touched, so no cache entry is
        // created for them.
        if (titleText == null) return;

        PlayerTitleData data = PlayerDataStore.getOrCreate(player);
        // A title that is already present, whether loaded from file or migrated, is never
        // overwritten; after clearTitle, the next call puts the default back.
        if (!data.hasTitle()) {
            // Every registered key starts with "title.", so each one is stored with the prefix;
            // for example, "title.dream_sakura.mega" becomes "trans:title.dream_sakura.mega".
            String title = titleText.startsWith("title.") ? "trans:" + titleText : titleText;
            PlayerDataStore.setTitle(player, title, getDefaultTitleColor(uuid));
        }
    }
}

/*
 * Gives the public entry points for font effects. It defines five built-in effect ids with
 * matching Styles, passes custom registrations on to FontEffectRegistry and passes gradient
 * building on to GradientEffect. It also keeps two concurrent tables that attach a Style to an
 * item's name or to a single tooltip line. The Styles here only carry an effect id as their font,
 * and the drawing itself happens elsewhere. The item tables are filled by the register methods and
 * read back by the get and has methods, keyed by an item id string.
 */
package com.core.dream_sakura.api.font;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

/**
 * 梦樱内置字体样式，以及三个公共入口：
 * <ul>
 *   <li>{@link #register(FontEffect)} — 注册自定义特效；</li>
 *   <li>{@link #styleOf(ResourceLocation)} — 注册后获得 {@link Style}；</li>
 *   <li>{@link #gradient()} — 流式动态渐变。</li>
 * </ul>
 *
 * <pre>{@code
 * Component t1 = Component.literal("动态渐变样式")
 *         .withStyle(DreamSakuraFonts.gradient()
 *                 .colors(0xFF66CC, 0x66FFDD, 0xBB66FF)
 *                 .speed(1.0).spread(0.1).build());
 * }</pre>
 */
public final class DreamSakuraFonts {
    private static final String NS = "dream_sakura";

    public static final ResourceLocation CIORAST_ID = new ResourceLocation(NS, "ciorast");
    public static final ResourceLocation FINALE_ID = new ResourceLocation(NS, "finale");
    public static final ResourceLocation MIKU_ID   = new ResourceLocation(NS, "miku");
    public static final ResourceLocation MEGA_ID   = new ResourceLocation(NS, "mega");
    public static final ResourceLocation TLIPOCA_ID  = new ResourceLocation(NS, "tlipoca");

    public static final Style CIORAST = Style.f_131099_.m_131150_(CIORAST_ID);
    public static final Style FINALE  = Style.f_131099_.m_131150_(FINALE_ID);
    public static final Style MIKU    = Style.f_131099_.m_131150_(MIKU_ID);
    public static final Style MEGA    = Style.f_131099_.m_131150_(MEGA_ID);
    public static final Style TLIPOCA = Style.f_131099_.m_131150_(TLIPOCA_ID);

    // 物品名/描述注册表：itemId → 特效 Style（物品名），itemId → (行索引 → 特效 Style)（描述行）
    private static final Map<String, Style> ITEM_NAME_EFFECTS = new ConcurrentHashMap<>();
    /**
     * The outer map is keyed per item and the inner map per tooltip line index; inner maps are
     * created on first use and are never removed.
     */
    private static final Map<String, Map<Integer, Style>> ITEM_TOOLTIP_EFFECTS = new ConcurrentHashMap<>();

    private DreamSakuraFonts() {}

    /** 直接注册自定义特效。 */
    public static void register(FontEffect effect) {
        FontEffectRegistry.register(effect);
    }

    /** 给已注册的特效获取一个可嵌入文本的 Style。 */
    public static Style styleOf(ResourceLocation effectId) {
        // Builds the Style without checking the registry, so an id that was never registered
        // yields a Style that matches no effect in FontEffectRegistry.
        return Style.f_131099_.m_131150_(effectId);
    }

    /** 多色动态渐变入口。链式配置后调用 {@link GradientEffect.Builder#build()} 返回 Style。 */
    public static GradientEffect.Builder gradient() {
        return GradientEffect.builder();
    }

    // 物品特效注册
    public static void registerItemName(String itemId, Style effect) {
        ITEM_NAME_EFFECTS.put(itemId, effect);
    }

    /** 注册物品描述第 {@code lineIndex} 行的特效 Style。 */
    public static void registerItemTooltip(String itemId, int lineIndex, Style effect) {
        // Registering the same item and line twice keeps only the last Style; ConcurrentHashMap
        // rejects a null item id or Style with a NullPointerException.
        ITEM_TOOLTIP_EFFECTS.computeIfAbsent(itemId, k -> new ConcurrentHashMap<>()).put(lineIndex, effect);
    }

    /** 查询物品名特效 Style；未注册返回 null。 */
    public static Style getItemNameEffect(String itemId) {
        return ITEM_NAME_EFFECTS.get(itemId);
    }

    /** 查询物品描述第 {@code lineIndex} 行特效 Style；未注册返回 null。 */
    public static Style getItemTooltipEffect(String itemId, int lineIndex) {
        Map<Integer, Style> lines = ITEM_TOOLTIP_EFFECTS.get(itemId);
        return lines == null ? null : lines.get(lineIndex);
    }

    public static boolean hasItemTooltipEffects(String itemId) {
        // True once any tooltip line of the item has been registered, whatever its index.
        return ITEM_TOOLTIP_EFFECTS.containsKey(itemId);
    }

    public static boolean hasItemNameEffect(String itemId) {
        return ITEM_NAME_EFFECTS.containsKey(itemId);
    }
}

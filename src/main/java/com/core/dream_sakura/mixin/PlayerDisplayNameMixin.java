/*
 * Rebuilds a player's display name from persistent data. A custom nickname wins over a huanpi
 * name, which wins over the vanilla name. A title is then prefixed in its own color, with an
 * optional registered font. On the client, missing NBT values are filled from PlayerDataStore and
 * written back, so later calls read them from NBT.
 */
package com.core.dream_sakura.mixin;

import com.core.dream_sakura.config.PlayerDataStore;
import com.core.dream_sakura.config.SpecialTitleRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 玩家显示名称 Mixin。
 *
 * 支持称号三种显示类型：
 *   1. 普通文本：CustomTitle = "Custom Title Text"
 *   2. 翻译键：CustomTitle = "trans:title.dream_sakura.leader"
 *      若翻译键对应称号注册了 fontStyle（在 SpecialTitleRegistry 中），
 *      则以配置的字体渲染；客户端 language 文件可覆盖文本内容。
 *   3. 裸翻译键：CustomTitle 本身是 SpecialTitleRegistry 中注册了字体的翻译键。
 */
@Mixin(Player.class)
public abstract class PlayerDisplayNameMixin {

    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void dreamSakura$appendTitle(CallbackInfoReturnable<Component> cir) {
        Player player = (Player)(Object)this;

        // ── 昵称覆写（最高优先级） ───────────────────────────────────────────────
        String customNick = player.getPersistentData().m_128461_("CustomNickname");
        String huanpiName = player.getPersistentData().m_128461_("HuanpiName");

        // 客户端 NBT 中无昵称时，直接从 PlayerDataStore 读取
        if ((customNick == null || customNick.isEmpty()) && player.m_9236_().f_46443_) {
            com.core.dream_sakura.config.PlayerTitleData fallback = PlayerDataStore.get(player.m_20148_());
            if (fallback != null) {
                if (fallback.hasNickname()) {
                    customNick = fallback.customNickname;
                    // 补写到 NBT，后续调用直接命中
                    player.getPersistentData().m_128359_("CustomNickname", customNick);
                }
                if (fallback.hasHuanpi()) {
                    huanpiName = fallback.huanpiTargetName;
                    player.getPersistentData().m_128359_("HuanpiName", huanpiName);
                }
            }
        }

        Component nameComponent;
        if (customNick != null && !customNick.isEmpty()) {
            nameComponent = Component.m_237113_(customNick);
        } else if (huanpiName != null && !huanpiName.isEmpty()) {
            // 幻皮：用目标玩家名称显示，自动去掉 .png 后缀
            if (huanpiName.toLowerCase().endsWith(".png")) {
                // Example: Steve.PNG becomes Steve. The suffix test ignores case, and the cut
                // always drops the last four characters.
                huanpiName = huanpiName.substring(0, huanpiName.length() - 4);
            }
            nameComponent = Component.m_237113_(huanpiName);
        } else {
            nameComponent = cir.getReturnValue(); // 原始显示名称
        }

        // ── 称号注入 ─────────────────────────────────────────────────────────────
        String rawTitle = player.getPersistentData().m_128461_("CustomTitle");
        String titleColor = player.getPersistentData().m_128461_("CustomTitleColor");

        // 客户端 NBT 中无称号时，直接从 PlayerDataStore 读取
        if ((rawTitle == null || rawTitle.isEmpty()) && player.m_9236_().f_46443_) {
            com.core.dream_sakura.config.PlayerTitleData fallback = PlayerDataStore.get(player.m_20148_());
            if (fallback != null && fallback.hasTitle()) {
                rawTitle      = fallback.customTitle;
                // The color is copied along with the title; if it fails to parse later, white is
                // used.
                titleColor    = fallback.customTitleColor;
                // 补写到 NBT，避免后续重复读取 PlayerDataStore
                player.getPersistentData().m_128359_("CustomTitle", rawTitle);
                player.getPersistentData().m_128359_("CustomTitleColor", titleColor);
            }
        }

        if (rawTitle != null && !rawTitle.isEmpty()) {
            String titleText;
            net.minecraft.network.chat.Style fontStyle = null;

            if (rawTitle.startsWith("trans:")) {
                // 翻译键：客户端 language 文件文本 + 注册的 fontStyle
                String key = rawTitle.substring(6);
                // substring(6) drops the six-character trans: prefix, so
                // trans:title.dream_sakura.leader yields the key title.dream_sakura.leader.
                // getString then resolves that key with the language loaded on the side running
                // this code.
                titleText = Component.m_237115_(key).getString();
                fontStyle = SpecialTitleRegistry.getFontStyleForTranslationKey(key);
            } else if (SpecialTitleRegistry.getFontStyleForTranslationKey(rawTitle) != null) {
                // 裸翻译键
                titleText = Component.m_237115_(rawTitle).getString();
                fontStyle = SpecialTitleRegistry.getFontStyleForTranslationKey(rawTitle);
            } else {
                // 普通文本
                titleText = rawTitle;
                // 按玩家 UUID 查找特殊称号字体作为后备
                fontStyle = SpecialTitleRegistry.getFontStyle(player.m_20148_());
            }

            // An empty title text skips the prefix and falls through to the name-only handling at
            // the end.
            if (!titleText.isEmpty()) {
                // 若显示名称已以称号开头，则不再重复添加。
                String current = cir.getReturnValue().getString();
                // The check reads the vanilla return value. If that value already starts with the
                // title and a space, the method returns and leaves the value as it is.
                if (current.startsWith(titleText + " ")) return;

                net.minecraft.network.chat.TextColor color = net.minecraft.network.chat.TextColor.m_131268_(titleColor);
                // A color string that does not parse falls back to white, 0xFFFFFF.
                if (color == null) color = net.minecraft.network.chat.TextColor.m_131266_(0xFFFFFF);

                net.minecraft.network.chat.Style titleStyle = net.minecraft.network.chat.Style.f_131099_.m_131148_(color);
                if (fontStyle != null) {
                    // Only the font is taken from the registered style, so the NBT color stays in
                    // force.
                    titleStyle = titleStyle.m_131150_(fontStyle.m_131192_());
                }

                // The result reads as the styled title text, one plain space, then the chosen name
                // component.
                cir.setReturnValue(
                    Component.m_237113_(titleText)
                        .m_130948_(titleStyle)
                        .m_6881_()
                        .m_130946_(" ")
                        .m_7220_(nameComponent)
                );
                return;
            }
        }

        // 无称号叠加：若已替换名称（非原始名称），直接返回替换结果，否则不修改
        if (nameComponent != cir.getReturnValue()) {
            // This is a reference comparison. It holds only when a nickname or huanpi component
            // was built; with neither, the vanilla result is left untouched.
            cir.setReturnValue(nameComponent);
        }
    }
}

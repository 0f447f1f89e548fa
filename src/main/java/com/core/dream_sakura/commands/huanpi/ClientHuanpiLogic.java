/*
 * Swaps a player's skin on the client by replacing the textures property in the player's game
 * profile. It remembers each UUID's own textures so they can be restored, and records which model
 * the swapped player uses. applyHuanpi sends the local player down the same path as any other
 * player.
 */
package com.core.dream_sakura.commands.huanpi;

import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 客户端换皮：把 textures 属性写入玩家的 GameProfile，并记录模型类型
 */
@OnlyIn(Dist.CLIENT)
public class ClientHuanpiLogic {
    // 玩家 UUID → 是否使用纤细（slim）模型
    private static final Map<UUID, Boolean> SLIM_MODEL = new ConcurrentHashMap<>();
    // 玩家 UUID → 换皮前自己的 textures 属性（用于还原）
    private static final Map<UUID, Optional<Property>> ORIGINAL_TEXTURES = new ConcurrentHashMap<>();

    // 本地玩家换皮
    public static void applyHuanpi(String name, String value, String sig, boolean slim) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            applyHuanpiToOtherPlayer(player, name, value, sig, slim);
        }
    }

    // 指定玩家换皮；名称为空时还原其自己的皮肤
    public static void applyHuanpiToOtherPlayer(Player player, String name, String value, String sig, boolean slim) {
        UUID uuid = player.m_20148_();
        PropertyMap properties = player.m_36316_().getProperties();
        // Only the first call for a UUID stores the original, so repeated swaps still restore the
        // player's own skin rather than an earlier swap. An empty Optional records that the player
        // had none.
        ORIGINAL_TEXTURES.computeIfAbsent(uuid, k -> properties.get("textures").stream().findFirst());
        // Textures are cleared in both branches, so a swap with an empty value leaves the player
        // with no textures property at all.
        properties.removeAll("textures");

        if (name.isEmpty()) {
            // The computeIfAbsent above guarantees an entry, so remove never returns null here.
            // Dropping the entry lets the next swap capture the original afresh.
            ORIGINAL_TEXTURES.remove(uuid).ifPresent(original -> properties.put("textures", original));
            SLIM_MODEL.remove(uuid);
            player.getPersistentData().m_128473_("HuanpiName");
        } else {
            if (!value.isEmpty()) {
                // An empty signature is stored as null.
                properties.put("textures", new Property("textures", value, sig.isEmpty() ? null : sig));
            }
            SLIM_MODEL.put(uuid, slim);
            player.getPersistentData().m_128359_("HuanpiName", name);
        }
        player.refreshDisplayName();
    }

    public static boolean isSlim(UUID uuid) {
        // Players never swapped, or already restored, report false.
        return SLIM_MODEL.getOrDefault(uuid, false);
    }
}

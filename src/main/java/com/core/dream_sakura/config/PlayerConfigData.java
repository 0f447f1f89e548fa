/*
 * Holds one player's settings as public fields and reads them from, or writes them to, a sub-tag
 * of persistent data under DSKeys.DREAM_FINALE_CONFIG. A static per-UUID cache sits beside this:
 * get fills it lazily from persistent data, set replaces an entry and clear drops it. save writes
 * only to the tag it is given, so the cache and the stored data agree only when changed data is
 * both set and saved.
 */
package com.core.dream_sakura.config;

import com.core.dream_sakura.DSKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Player;

/**
 * 梦终玩家配置，保存在玩家 PersistentData 的 DreamFinaleConfig 下。
 */
public class PlayerConfigData {
    // 玩家 UUID → 配置缓存
    private static final Map<UUID, PlayerConfigData> CACHE = new ConcurrentHashMap<>();

    /**
     * These initializers are the values a player keeps when no saved sub-tag exists.
     */
    public double flySpeed = 0.05D;
    public long miningSpeedMultiplier = 1L;
    public long miningIntervalMs = 0L;
    public long dropMultiplier = 1L;
    public boolean enableAutoShoot = false;
    public boolean enableHoming = false;
    public long homingRange = 0L;
    public long damageMultiplier = 1L;
    public boolean enableCleanup = false;
    public long arrowCount = 1L;
    public boolean enableMidClickPickBlock = true;
    public boolean enableInventoryClone = true;
    public double skinLayerAlpha = 1.0D;
    public String huanpiTargetName = "";
    public boolean enableHaloRender = true;
    public String activeSkillTargetMode = "";
    public List<String> activeSkillTargetWhitelist = new ArrayList<>();
    public List<String> activeSkillTargetBlacklist = new ArrayList<>();

    public PlayerConfigData() {}

    public void load(CompoundTag persistentData) {
        // Without a saved sub-tag, load returns early and every field keeps its initializer.
        if (!persistentData.m_128441_(DSKeys.DREAM_FINALE_CONFIG)) return;
        CompoundTag tag = persistentData.m_128469_(DSKeys.DREAM_FINALE_CONFIG);
        // Once the sub-tag exists, each key is read without a presence check. A key missing from
        // an older save therefore takes the tag's own fallback, not the field initializer.
        flySpeed = tag.m_128459_("flySpeed");
        miningSpeedMultiplier = tag.m_128454_("miningSpeedMultiplier");
        miningIntervalMs = tag.m_128454_("miningIntervalMs");
        dropMultiplier = tag.m_128454_("dropMultiplier");
        enableAutoShoot = tag.m_128471_("enableAutoShoot");
        enableHoming = tag.m_128471_("enableHoming");
        homingRange = tag.m_128454_("homingRange");
        damageMultiplier = tag.m_128454_("damageMultiplier");
        enableCleanup = tag.m_128471_("enableCleanup");
        arrowCount = tag.m_128454_("arrowCount");
        enableMidClickPickBlock = tag.m_128471_("enableMidClickPickBlock");
        enableInventoryClone = tag.m_128471_("enableInventoryClone");
        skinLayerAlpha = tag.m_128459_("skinLayerAlpha");
        huanpiTargetName = tag.m_128461_("huanpiTargetName");
        enableHaloRender = tag.m_128471_("enableHaloRender");
        activeSkillTargetMode = tag.m_128461_("activeSkillTargetMode");
        // Lists are rebuilt as new ArrayLists, so the loaded object never shares a list with the
        // tag.
        activeSkillTargetWhitelist = readList(tag, "activeSkillTargetWhitelist");
        activeSkillTargetBlacklist = readList(tag, "activeSkillTargetBlacklist");
    }

    public void save(CompoundTag persistentData) {
        // A fresh sub-tag replaces the old one whole, so any key no longer written is dropped on
        // save.
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("flySpeed", flySpeed);
        tag.m_128356_("miningSpeedMultiplier", miningSpeedMultiplier);
        tag.m_128356_("miningIntervalMs", miningIntervalMs);
        tag.m_128356_("dropMultiplier", dropMultiplier);
        tag.m_128379_("enableAutoShoot", enableAutoShoot);
        tag.m_128379_("enableHoming", enableHoming);
        tag.m_128356_("homingRange", homingRange);
        tag.m_128356_("damageMultiplier", damageMultiplier);
        tag.m_128379_("enableCleanup", enableCleanup);
        tag.m_128356_("arrowCount", arrowCount);
        tag.m_128379_("enableMidClickPickBlock", enableMidClickPickBlock);
        tag.m_128379_("enableInventoryClone", enableInventoryClone);
        tag.m_128347_("skinLayerAlpha", skinLayerAlpha);
        tag.m_128359_("huanpiTargetName", huanpiTargetName);
        tag.m_128379_("enableHaloRender", enableHaloRender);
        tag.m_128359_("activeSkillTargetMode", activeSkillTargetMode);
        tag.m_128365_("activeSkillTargetWhitelist", writeList(activeSkillTargetWhitelist));
        tag.m_128365_("activeSkillTargetBlacklist", writeList(activeSkillTargetBlacklist));
        // This overwrites whatever sub-tag was stored under the key before.
        persistentData.m_128365_(DSKeys.DREAM_FINALE_CONFIG, tag);
    }

    private static List<String> readList(CompoundTag tag, String key) {
        // The type argument limits the read to a list of string tags.
        ListTag listTag = tag.m_128437_(key, 8); // 8 = StringTag
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listTag.size(); i++) {
            // Entries keep their saved order, and duplicates are kept.
            list.add(listTag.m_128778_(i));
        }
        return list;
    }

    private static ListTag writeList(List<String> list) {
        ListTag listTag = new ListTag();
        for (String s : list) {
            // Each string becomes its own tag entry, in list order, so readList rebuilds the same
            // sequence.
            listTag.add(StringTag.m_129297_(s));
        }
        return listTag;
    }

    // 获取玩家配置（不存在时从 PersistentData 读取）
    public static PlayerConfigData get(Player player) {
        // The loader runs once for each UUID while an entry exists. A second get returns the same
        // object, so field changes made through it are seen by every caller without set.
        return CACHE.computeIfAbsent(player.m_20148_(), k -> {
            PlayerConfigData data = new PlayerConfigData();
            data.load(player.getPersistentData());
            return data;
        });
    }

    public static void set(Player player, PlayerConfigData data) {
        // This replaces the cached object but writes nothing to persistent data; save does that.
        CACHE.put(player.m_20148_(), data);
    }

    public static void clear(UUID uuid) {
        // After clear, the next get reloads from persistent data, and any field changes that were
        // never saved are lost.
        CACHE.remove(uuid);
    }
}

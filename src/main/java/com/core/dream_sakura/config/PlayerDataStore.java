/*
 * Keeps each player's title, nickname and huanpi data in a UUID-keyed in-memory cache, backed by
 * one pretty-printed JSON file per player. load fills the cache from that file. When the file is
 * missing, unreadable or blank, load falls back to a one-time migration from the player's
 * persistent NBT. unload writes the cached object back and evicts it. Every setter and clearer
 * goes through getOrCreate, changes the shared cached object, mirrors it into the persistent NBT
 * via applyToNbt, and rewrites the file straight away, so callers need no separate save.
 */
package com.core.dream_sakura.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * 玩家自定义数据持久化存储
 * <p>
 * 每个玩家一个独立的 JSON 文件，存储在世界目录下：
 * <pre>
 *   &lt;world&gt;/dream_sakura/playerdata/&lt;uuid&gt;.json
 * </pre>
 * </p>
 * <p>
 * 生命周期：
 * <ul>
 *   <li>玩家登入 → {@link #load(ServerPlayer)}</li>
 *   <li>数据变更 → {@link #setTitle}/{@link #setNickname}/{@link #setHuanpi} 等</li>
 *   <li>玩家登出 → {@link #unload(ServerPlayer)}</li>
 * </ul>
 * </p>
 * <p>
 * 向后兼容：文件不存在或数据为空时，尝试从 entityData 中的旧 NBT 迁移一次。
 * </p>
 */
public final class PlayerDataStore {

    /**
     * One instance is shared for both parsing and writing; pretty printing puts each field on its
     * own line in the saved files.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** 玩家 UUID → 数据对象缓存（服务器运行期间保持） */
    private static final ConcurrentHashMap<UUID, PlayerTitleData> CACHE = new ConcurrentHashMap<>();

    /** 日志前缀 */
    private static final String LOG_PREFIX = "[PlayerDataStore]";

    private PlayerDataStore() {}

    // ────────────────────── 文件路径 ──────────────────────

    private static Path getDataDir(MinecraftServer server) {
        // The directory is created on every call, so each load and save makes sure it exists; a
        // failure is only logged, and the returned path is still used, so the read or write that
        // follows fails on its own.
        Path dir = server.m_129843_(LevelResource.f_78182_)
                         .resolve("dream_sakura")
                         .resolve("playerdata");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            System.err.println(LOG_PREFIX + " 无法创建目录: " + dir + " - " + e.getMessage());
        }
        return dir;
    }

    /** 空数据，表示未设置任何自定义数据（应触发迁移检测） */
    private static boolean isBlank(PlayerTitleData data) {
        // Drives the migration check: a file that parsed but has all three strings null or empty
        // is treated like a missing file; the colour is not checked, so a file holding only a
        // colour still counts as blank.
        return !data.hasTitle() && !data.hasNickname() && !data.hasHuanpi();
    }

    // ────────────────────── 加载 / 卸载 ──────────────────────

    /**
     * 加载玩家数据。<br>
     * 如果 JSON 文件为空或不存在，尝试从 entityData 迁移旧数据。<br>
     * 如果文件不可读且无可迁移数据，创建默认空数据并写入文件。
     */
    public static PlayerTitleData load(ServerPlayer player) {
        // A cache hit returns the same mutable object the setters change, so later loads in a
        // session never reread the file.
        UUID uuid = player.m_20148_();
        PlayerTitleData cached = CACHE.get(uuid);
        if (cached != null) return cached;

        Path file = getDataDir(player.m_20194_()).resolve(uuid + ".json");
        PlayerTitleData data = null;

        // Read errors and malformed JSON both leave data null; Gson also returns null for an empty
        // file, so an empty file takes the same path.
        if (Files.exists(file)) {
            try {
                String json = Files.readString(file);
                data = GSON.fromJson(json, PlayerTitleData.class);
            } catch (IOException | JsonSyntaxException e) {
                // 文件损坏，当做空数据处理
                data = null;
            }
        }

        // JSON 为空或不存在 → 尝试从旧版 entityData 迁移
        if (data == null || isBlank(data)) {
            // If old NBT keys exist, the migrated data replaces whatever was parsed and is already
            // saved inside migrateFromNbt. Otherwise a blank parsed file is kept without
            // rewriting, while a missing or broken file is replaced by a fresh default that is
            // written out; for example, a corrupt file with no old NBT gets overwritten with
            // default values.
            PlayerTitleData migrated = migrateFromNbt(player);
            if (migrated != null) {
                data = migrated;
            } else if (data == null) {
                // 全新空白数据
                data = new PlayerTitleData();
                save(player, data);
            }
        }

        // Every branch above ends with a non-null object, so the cache never holds null.
        CACHE.put(uuid, data);
        System.out.println(LOG_PREFIX + " 已加载 " + uuid + " -> " + file.toAbsolutePath());
        return data;
    }

    /**
     * 尝试从 entityData 中的旧 NBT 迁移数据到 JSON 文件。<br>
     * 迁移完成后清除 NBT 中的旧字段。
     *
     * @return 迁移后的数据，无旧数据时返回 null
     */
    private static PlayerTitleData migrateFromNbt(ServerPlayer player) {
        CompoundTag nbt = player.getPersistentData();
        // Migration starts only if at least one of these three keys is present; CustomTitleColor
        // on its own does not trigger it.
        if (!nbt.m_128441_("CustomTitle") && !nbt.m_128441_("CustomNickname") && !nbt.m_128441_("HuanpiName")) {
            return null;
        }

        PlayerTitleData data = new PlayerTitleData();
        // 旧版 CustomTitle 存了翻译 key（如 "title.dream_sakura.dream_finale"），
        // 归一化为 "trans:" 前缀格式，与当前存储格式一致
        String raw = nbt.m_128461_("CustomTitle");
        // Values already starting with "trans:" or "[" are left alone. For example,
        // "title.dream_sakura.dream_finale" has a registered font and becomes
        // "trans:title.dream_sakura.dream_finale". Plain text from an ordinary player stays
        // unchanged, but for a special player any raw title gets the prefix.
        if (!raw.isEmpty() && !raw.startsWith("trans:") && !raw.startsWith("[")) {
            // 已注册字体的翻译key，或特殊玩家的称号，才包装为 "trans:" 格式
            if (SpecialTitleRegistry.getFontStyleForTranslationKey(raw) != null
                    || SpecialTitleRegistry.isSpecialPlayer(player.m_20148_())) {
                raw = "trans:" + raw;
            }
        }
        data.customTitle = raw;
        data.customTitleColor = nbt.m_128461_("CustomTitleColor");
        // An empty colour falls back to "white", matching the default in PlayerTitleData.
        if (data.customTitleColor.isEmpty()) data.customTitleColor = "white";
        data.customNickname = nbt.m_128461_("CustomNickname");
        data.huanpiTargetName = nbt.m_128461_("HuanpiName");

        System.out.println(LOG_PREFIX + " 从旧NBT迁移 " + player.m_20148_() + " title=" + data.customTitle);

        // 写入新格式文件
        save(player, data);

        // 清除旧字段
        nbt.m_128473_("CustomTitle");
        nbt.m_128473_("CustomTitleColor");
        nbt.m_128473_("CustomNickname");
        nbt.m_128473_("HuanpiName");
        // TitleInitComplete is handled here too, although nothing in this method copies it into
        // the data object.
        nbt.m_128473_("TitleInitComplete");

        return data;
    }

    /**
     * 保存当前缓存中的数据到文件。
     */
    public static void save(ServerPlayer player) {
        // Does nothing when the player is not cached, so calling it after unload writes nothing.
        PlayerTitleData data = CACHE.get(player.m_20148_());
        if (data != null) {
            save(player, data);
        }
    }

    /**
     * 保存指定数据到文件。
     */
    private static void save(ServerPlayer player, PlayerTitleData data) {
        try {
            // The whole file is overwritten with the full JSON on each call; on an IO failure the
            // error is only logged and the cached data stays as it is.
            Path file = getDataDir(player.m_20194_()).resolve(player.m_20148_() + ".json");
            Files.writeString(file, GSON.toJson(data), StandardCharsets.UTF_8);
            System.out.println(LOG_PREFIX + " 已保存 " + file.toAbsolutePath());
        } catch (IOException e) {
            System.err.println(LOG_PREFIX + " 保存失败 " + player.m_20148_() + " - " + e.getMessage());
        }
    }

    /**
     * 卸载玩家数据（保存并移除缓存）。
     */
    public static void unload(ServerPlayer player) {
        // Must come before the cache removal, because save(player) reads the cached object; in the
        // reverse order the final write would be skipped.
        save(player);
        CACHE.remove(player.m_20148_());
        System.out.println(LOG_PREFIX + " 已卸载 " + player.m_20148_());
    }

    // ────────────────────── 访问器 ──────────────────────

    /**
     * 获取已加载的玩家数据。<br>
     * 数据必须已通过 {@link #load} 加载到缓存中，否则返回 null。
     */
    public static PlayerTitleData get(UUID uuid) {
        return CACHE.get(uuid);
    }

    /**
     * 获取或创建玩家数据（确保不为空）。
     */
    public static PlayerTitleData getOrCreate(ServerPlayer player) {
        // Unlike load, this never reads the file or migrates; if it runs before load, an empty
        // object is cached and the later load returns that object instead of the file contents.
        return CACHE.computeIfAbsent(player.m_20148_(), k -> new PlayerTitleData());
    }

    // ────────────────────── NBT 同步（向后兼容） ──────────────────────

    /**
     * 将缓存数据同步回 ServerPlayer 的 entityData（向后兼容旧代码）。<br>
     * 仅在 CACHE 中有数据时同步。
     */
    public static void mirrorToPlayer(ServerPlayer player) {
        PlayerTitleData data = CACHE.get(player.m_20148_());
        // Does nothing for players who are not cached.
        if (data == null) return;
        applyToNbt(player, data);
    }

    /**
     * 将数据对象写入 entityData NBT。
     */
    private static void applyToNbt(ServerPlayer player, PlayerTitleData data) {
        CompoundTag nbt = player.getPersistentData();
        // Each field is handled by its own has-check; the colour key goes with the title key, so
        // it follows hasTitle and not its own value.
        if (data.hasTitle()) {
            nbt.m_128359_("CustomTitle", data.customTitle);
            nbt.m_128359_("CustomTitleColor", data.customTitleColor);
        } else {
            nbt.m_128473_("CustomTitle");
            nbt.m_128473_("CustomTitleColor");
        }
        if (data.hasNickname()) {
            nbt.m_128359_("CustomNickname", data.customNickname);
        } else {
            nbt.m_128473_("CustomNickname");
        }
        if (data.hasHuanpi()) {
            nbt.m_128359_("HuanpiName", data.huanpiTargetName);
        } else {
            nbt.m_128473_("HuanpiName");
        }
    }

    // ────────────────────── 数据变更（同时写文件 + 同步 NBT） ──────────────────────

    public static void setTitle(ServerPlayer player, String title, String color) {
        // Values are stored as given with no check. For example, setTitle(p, "", "red") makes
        // hasTitle false, so the colour is left out of the NBT but still saved to JSON as "red".
        PlayerTitleData data = getOrCreate(player);
        data.customTitle = title;
        data.customTitleColor = color;
        applyToNbt(player, data);
        save(player, data);
    }

    public static void clearTitle(ServerPlayer player) {
        PlayerTitleData data = getOrCreate(player);
        data.customTitle = "";
        // The colour goes back to the default "white" instead of keeping the previous one.
        data.customTitleColor = "white";
        applyToNbt(player, data);
        save(player, data);
    }

    public static void setNickname(ServerPlayer player, String nickname) {
        PlayerTitleData data = getOrCreate(player);
        data.customNickname = nickname;
        // The exclusion works only one way: a nickname wipes the huanpi, but setHuanpi leaves the
        // nickname untouched.
        data.huanpiTargetName = ""; // 设置昵称时清除幻皮
        applyToNbt(player, data);
        save(player, data);
    }

    public static void clearNickname(ServerPlayer player) {
        PlayerTitleData data = getOrCreate(player);
        data.customNickname = "";
        applyToNbt(player, data);
        save(player, data);
    }

    public static void setHuanpi(ServerPlayer player, String targetName) {
        PlayerTitleData data = getOrCreate(player);
        // The nickname is kept here; only setNickname clears the other field.
        data.huanpiTargetName = targetName;
        applyToNbt(player, data);
        save(player, data);
    }

    public static void clearHuanpi(ServerPlayer player) {
        PlayerTitleData data = getOrCreate(player);
        data.huanpiTargetName = "";
        applyToNbt(player, data);
        save(player, data);
    }
}

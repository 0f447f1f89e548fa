package com.core.dream_sakura.config;

/**
 * 玩家自定义数据（称号 / 昵称 / 幻皮），每玩家一个独立 JSON 文件存储。
 * 文件位置：&lt;world&gt;/dream_sakura/playerdata/&lt;uuid&gt;.json
 * <p>
 * 首次登入时由 {@link PlayerDataStore#load} 自动创建空数据文件。
 * </p>
 */
public class PlayerTitleData {

    // ── 称号 ──
    /** 自定义称号（纯文字 / "trans:key" 折叠式 / "[可选] 当前" 开关式） */
    public String customTitle = "";
    /** 称号颜色 */
    public String customTitleColor = "white";

    // ── 昵称 ──
    /** 自定义昵称 */
    public String customNickname = "";

    // ── 幻皮 ──
    /** 幻皮名称 */
    public String huanpiTargetName = "";

    /**
     * Null is checked because Gson assigns null when the JSON holds an explicit null. Fields
     * missing from the JSON keep their declared defaults.
     */
    public boolean hasTitle() {
        return customTitle != null && !customTitle.isEmpty();
    }

    public boolean hasNickname() {
        return customNickname != null && !customNickname.isEmpty();
    }

    public boolean hasHuanpi() {
        return huanpiTargetName != null && !huanpiTargetName.isEmpty();
    }
}

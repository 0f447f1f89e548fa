/*
 * Holds the shared string key names in one place, so every piece of code that needs one of these
 * keys refers to the same constant.
 */
package com.core.dream_sakura;

/**
 * 内部键名，统一集中管理。
 */
public final class DSKeys {
    public static final String CUSTOM_TITLE = "CustomTitle";
    public static final String CUSTOM_TITLE_COLOR = "CustomTitleColor";
    public static final String CUSTOM_NICKNAME = "CustomNickname";
    public static final String HUANPI_NAME = "HuanpiName";
    public static final String TITLE_INIT_COMPLETE = "TitleInitComplete";
    public static final String DREAM_FINALE_CONFIG = "DreamFinaleConfig";

    private DSKeys() {}
}

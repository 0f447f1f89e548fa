/*
 * Draws a configured text as a chain of characters that trails the mouse pointer over every GUI
 * screen, settings for which come from a JSON file under the dream_sakura/gui folder of the
 * client's directory. The static initializer calls loadConfig once; it creates or reads the file
 * and passes the values to updateTrailContent, which splits the text into per-character sequences
 * and position arrays. Each post-render screen event rechecks the file at most every 500 ms,
 * lazily measures character widths once the font is available, eases each character toward its
 * target and draws them. All state is static and shared across these calls, with the character,
 * width and position collections kept index-aligned.
 */
package com.core.dream_sakura.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "dream_sakura")
public class MouseTrailRenderer {
    
    // 缓存配置和数据
    private static final List<FormattedCharSequence> cachedChars = new ArrayList<>();
    /**
     * Font widths of the cachedChars entries; only meaningful while widthsInitialized is true.
     */
    private static final List<Integer> charWidths = new ArrayList<>();
    
    // 字符间距配置（字符槽区域的间距，而不是通过空格实现的）
    private static final int EXTRA_SPACING = 0; // 额外字符间距
    
    // 配置文件检查相关
    private static long lastConfigCheck = 0;
    private static final long CONFIG_CHECK_INTERVAL = 500; // 0.5秒检查一次配置文件更改
    
    // 从配置文件读取的配置
    private static boolean trailEnabled = true; // 是否启用跟随文字
    /**
     * Kept so checkAndReloadConfig can tell whether the text changed; it is not updated when the
     * trail is disabled.
     */
    private static String trailText = "";
    private static int trailColor = 0xFFFFFF;
    /**
     * Set from the presence of the gradient marker in the configured text.
     */
    private static boolean enableGradient = false;
    
    // 平滑动画系统相关
    private static float[] currentX;
    private static float[] currentY;
    /**
     * Fraction of the remaining distance each character covers per frame; updates clamp it to the
     * range 0.01 to 1.
     */
    private static float trailSmoothing = 0.1f; // 平滑系数，可以在配置文件中修改
    
    /**
     * False after every rebuild; the render handler measures widths and lays out positions only
     * while it is false.
     */
    private static boolean widthsInitialized = false;
    
    // 静态初始化块 - 在类加载时读取配置文件
    static {
        loadConfig();
    }
    
    /**
     * Falls back to fixed values on any failure, so a missing client directory, bad JSON or an
     * unreadable file never leaves the trail unconfigured.
     */
    private static void loadConfig() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            Path configDir = mc.f_91069_.toPath().resolve("dream_sakura").resolve("gui");
            Path configFile = configDir.resolve("gui_font_config.json");
            
            // A fresh file is written with initialized false and the trail starts with the default
            // text; the periodic reload later replaces it with the player's name once a player
            // exists.
            if (!Files.exists(configFile)) {
                // 配置文件不存在时创建默认配置
                Files.createDirectories(configDir);
                
                TrailConfig defaultConfig = new TrailConfig();
                defaultConfig.trail_text = "Dream Sakura";
                defaultConfig.initialized = false; // 初始化标志
                
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try (FileWriter writer = new FileWriter(configFile.toFile())) {
                    gson.toJson(defaultConfig, writer);
                }
                
                updateTrailContent(defaultConfig.enabled, defaultConfig.trail_text, defaultConfig.color, defaultConfig.smoothing);
                return;
            }
            
            // 读取配置文件
            try (FileReader reader = new FileReader(configFile.toFile())) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                
                // Each key is optional and defaults match TrailConfig; a key of the wrong JSON
                // type throws and ends in the catch fallback.
                boolean enabled = json.has("enabled") ? json.get("enabled").getAsBoolean() : true;
                String text = json.has("trail_text") ? json.get("trail_text").getAsString() : "";
                String colorStr = json.has("color") ? json.get("color").getAsString() : "#FFFFFF";
                double smoothing = json.has("smoothing") ? json.get("smoothing").getAsDouble() : 0.1;
                boolean initialized = json.has("initialized") ? json.get("initialized").getAsBoolean() : false;
                
                // 检查是否需要初始化默认值
                if (!initialized && mc.f_91074_ != null) {
                    // 使用特效处理函数处理玩家名
                    text = getPlayerNameWithSpecialEffect(mc.f_91074_.m_36316_().getName(), mc.f_91074_.m_20148_());
                    
                    // The parsed object is written back, so keys other than these two are kept;
                    // setting initialized means the name substitution runs only once.
                    json.addProperty("trail_text", text);
                    json.addProperty("initialized", true);
                    
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    try (FileWriter writer = new FileWriter(configFile.toFile())) {
                        gson.toJson(json, writer);
                    }
                    initialized = true;
                } else if (text.isEmpty()) {
                    // 如果配置文件中的文本为空，则从 usercache.json 获取玩家名
                    text = getFirstPlayerNameFromUserCache();
                }
                
                updateTrailContent(enabled, text, colorStr, smoothing);
            }
            
        } catch (Exception e) {
            // Reached for any exception, including during the default-file branch.
            updateTrailContent(true, "Dream Sakura", "#FFFFFF", 0.1);
        }
    }
    
    /**
     * Rebuilds the per-character caches from the text; the order matters because positions are
     * saved before the caches are cleared and widths are measured only after cachedChars is
     * refilled.
     */
    private static void updateTrailContent(boolean enabled, String text, String colorStr, double smoothing) {
        // 更新启用状态
        trailEnabled = enabled;
        
        // 如果禁用了跟随文字，清除所有内容并返回
        if (!enabled) {
            // Disabling clears the caches but leaves trailText, trailColor, trailSmoothing and the
            // positions unchanged.
            cachedChars.clear();
            charWidths.clear();
            widthsInitialized = false;
            return;
        }
        
        // 更新文本和颜色
        trailText = text;
        trailColor = parseColor(colorStr);
        // For example 5.0 becomes 1.0, so characters jump straight to their targets, and 0 becomes
        // 0.01.
        trailSmoothing = (float) Math.max(0.01, Math.min(1.0, smoothing));
        
        // 保存旧的坐标
        float[] oldCurrentX = currentX != null ? currentX.clone() : null;
        float[] oldCurrentY = currentY != null ? currentY.clone() : null;
        
        // 重置缓存数据
        cachedChars.clear();
        charWidths.clear();
        widthsInitialized = false;
        
        // 重新计算缓存数据
        enableGradient = text.contains("ˇ'");
        boolean enableEndFinale = text.contains("ˇ⋅");
        boolean enableMiku = text.contains("ˇⁱ");
        
        // All marker sequences and any remaining lone ˇ are removed before splitting, then the
        // chosen marker is re-added per character below.
        String cleanText = text.replace("ˇ'", "").replace("ˇ⋅", "").replace("ˇⁱ", "").replace("ˇ", "");
        
        Component component = Component.m_237113_(cleanText);
        FormattedCharSequence allText = component.m_7532_();
        // Visits each code point of the text; returning true keeps the iteration going to the end.
        allText.m_13731_((index, style, codePoint) -> {
            // Code point 167 gets no cache entry, so it never occupies a slot or takes a position.
            if (codePoint == 167) return true;
            
            String charStr = new String(Character.toChars(codePoint));
            FormattedCharSequence seq;
            // Marked characters are rebuilt from plain text with the marker prefixed, dropping the
            // iterated style; unmarked ones keep that style.
            if (enableGradient) {
                String markedChar = "ˇ'" + charStr;
                seq = Component.m_237113_(markedChar).m_7532_();
            } else if (enableEndFinale) {
                String markedChar = "ˇ⋅" + charStr;
                seq = Component.m_237113_(markedChar).m_7532_();
            } else if (enableMiku) {
                String markedChar = "ˇⁱ" + charStr;
                seq = Component.m_237113_(markedChar).m_7532_();
            } else {
                seq = FormattedCharSequence.m_13714_(charStr, style);
            }
            cachedChars.add(seq);
            return true;
        });
        
        // 初始化新的坐标数组
        float[] newX = new float[cachedChars.size()];
        float[] newY = new float[cachedChars.size()];
        
        // 如果有旧的坐标数据，保持原有坐标
        if (oldCurrentX != null && oldCurrentY != null) {
            // Indexes present in the old arrays keep their coordinates; when the text shrinks the
            // extra old entries are dropped.
            for (int i = 0; i < cachedChars.size(); i++) {
                if (i < oldCurrentX.length) {
                    // 保持原有坐标
                    newX[i] = oldCurrentX[i];
                    newY[i] = oldCurrentY[i];
                } else {
                    // 新增的字符放在最后一个已有字符右侧
                    int lastIndex = Math.max(0, cachedChars.size() - 2); // -2因为cachedChars.size()已经是新的大小
                    newX[i] = oldCurrentX[Math.min(lastIndex, oldCurrentX.length - 1)] + 50;
                    newY[i] = oldCurrentY[Math.min(lastIndex, oldCurrentY.length - 1)];
                }
            }
        }
        
        // 更新坐标数组
        currentX = newX;
        currentY = newY;
        
        // 初始化字符宽度
        Minecraft mc = Minecraft.m_91087_();
        // When the font is not available yet, widths stay unmeasured and the render handler later
        // measures them and lays out positions from the mouse.
        if (mc.f_91062_ != null && !widthsInitialized) {
            initializeWidthsOnly(mc);
        }
    }
    
    // 只初始化字符宽度，不重置位置
    private static void initializeWidthsOnly(Minecraft mc) {
        // Empty text leaves widthsInitialized false; the render handler returns on empty caches
        // before trying again.
        if (cachedChars.isEmpty()) {
            return;
        }
        
        // 初始化字符宽度
        charWidths.clear();
        for (FormattedCharSequence seq : cachedChars) {
            charWidths.add(mc.f_91062_.m_92724_(seq));
        }
        widthsInitialized = true;
    }
    
    // 初始化宽度和位置（宽度尚未初始化时调用）
    private static void initializeWidthsAndPositions(Minecraft mc) {
        // Marking it initialized stops the render handler from calling this again on every frame.
        if (cachedChars.isEmpty()) {
            widthsInitialized = true; // 标记为已初始化，避免无限循环
            return;
        }
        
        // 初始化字符位置数组（如果大小不匹配）
        if (currentX == null || currentX.length != cachedChars.size()) {
            currentX = new float[cachedChars.size()];
            currentY = new float[cachedChars.size()];
        }
        
        // 初始化字符宽度
        charWidths.clear();
        for (FormattedCharSequence seq : cachedChars) {
            charWidths.add(mc.f_91062_.m_92724_(seq));
        }
        
        // Set before the position lookup, so even if that lookup fails the widths are not measured
        // again next frame.
        widthsInitialized = true; // 必须在初始化完成后标记
        
        // 获取鼠标位置作为起始点
        float startX = 100;
        float startY = 100;
        
        try {
            if (mc.m_91268_() != null && mc.f_91067_ != null) {
                // Raw mouse coordinates are scaled by ratios read from the window object; any
                // exception keeps the fallback start of 100,100.
                double mouseX = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
                double mouseY = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
                startX = (float) mouseX;
                startY = (float) mouseY;
            }
        } catch (Exception e) {
            // 使用默认位置
        }
        
        float accumulatedX = startX;
        
        // Characters are laid out left to right from the start; with start 100 and widths 6 and 6
        // the positions are 100, 106 and 112.
        for (int i = 0; i < cachedChars.size(); i++) {
            currentX[i] = accumulatedX;
            currentY[i] = startY;
            accumulatedX += charWidths.get(i) + EXTRA_SPACING;
        }
    }
    
    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        
        // 定期检查配置文件是否有更改
        long currentTime = System.currentTimeMillis();
        // Comparing elapsed time instead of counting frames keeps the check rate independent of
        // frame rate.
        if (currentTime - lastConfigCheck > CONFIG_CHECK_INTERVAL) {
            lastConfigCheck = currentTime;
            checkAndReloadConfig();
        }
        
        // 如果禁用了跟随文字，直接返回
        if (!trailEnabled) return;
        
        // 只要有缓存内容的屏幕就显示跟随文字
        if (cachedChars.isEmpty()) return;
        
        // 确保字符宽度已初始化
        if (!widthsInitialized && mc.f_91062_ != null) {
            // Measures widths and lays out positions from the current mouse location only on the
            // first frame after a rebuild that could not measure widths.
            initializeWidthsAndPositions(mc);
        }
        
        // 检查初始化状态
        if (!widthsInitialized || cachedChars.isEmpty()) {
            return;
        }
        
        int mouseX = event.getMouseX();
        int mouseY = event.getMouseY();
        
        GuiGraphics guiGraphics = event.getGuiGraphics();
        
        // 计算每个字符的目标位置
        float[] targetX = new float[cachedChars.size()];
        float[] targetY = new float[cachedChars.size()];
        
        // 第一个字符跟随鼠标
        targetX[0] = mouseX + 8;
        targetY[0] = mouseY + 8;
        
        // 后续字符跟随前一个字符
        for (int i = 1; i < cachedChars.size(); i++) {
            targetX[i] = currentX[i-1] + charWidths.get(i-1) + EXTRA_SPACING;
            targetY[i] = currentY[i-1];
        }
        
        // 平滑移动所有字符位置
        for (int i = 0; i < cachedChars.size(); i++) {
            // Exponential easing: with smoothing 0.1, current 0 and target 100, the character
            // moves to 10, then 19, then 27.1 on later frames.
            currentX[i] += (targetX[i] - currentX[i]) * trailSmoothing;
            currentY[i] += (targetY[i] - currentY[i]) * trailSmoothing;
        }
        
        // 渲染所有字符
        guiGraphics.m_280168_().m_85836_();
        // The pose is pushed, moved forward along the depth axis and popped after drawing, so the
        // shift affects only the trail.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 500.0F);
        
        // Forces full alpha so a configured value without an alpha byte, such as 0xFF8800, is not
        // drawn fully transparent.
        int color = 0xFF000000 | (trailColor & 0x00FFFFFF);
        
        for (int i = 0; i < cachedChars.size(); i++) {
            // Each character is drawn with a drop shadow at its own eased float position, which
            // keeps movement smooth below one pixel.
            mc.f_91062_.m_272191_(
                cachedChars.get(i), 
                currentX[i], 
                currentY[i], 
                color, 
                true, 
                guiGraphics.m_280168_().m_85850_().m_252922_(),
                guiGraphics.m_280091_(), 
                Font.DisplayMode.NORMAL, 
                0, 
                15728880
            );
        }
        
        guiGraphics.m_280168_().m_85849_();
        // Flushes the buffered text so it is drawn before the next screen render.
        guiGraphics.m_280262_();
    }
    
    // 从本地usercache.json获取第一个玩家名称
    private static String getFirstPlayerNameFromUserCache() {
        try {
            Path userCacheFile = Minecraft.m_91087_().f_91069_.toPath().resolve("usercache.json");
            
            if (Files.exists(userCacheFile)) {
                try (FileReader reader = new FileReader(userCacheFile.toFile())) {
                    com.google.gson.JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
                    if (array.size() > 0) {
                        JsonObject firstEntry = array.get(0).getAsJsonObject();
                        String name = firstEntry.get("name").getAsString();
                        
                        // 应用特效处理函数
                        return getPlayerNameWithSpecialEffect(name, UUID.fromString(firstEntry.get("id").getAsString()));
                    }
                }
            }
            
            return "Dream Sakura";
        } catch (Exception e) {
            return "Dream Sakura";
        }
    }
    
    // 特殊玩家名和特效变体名
    private static String getPlayerNameWithSpecialEffect(String name, UUID uuid) {
        // 检查特定玩家名，添加ˇ特殊的"'"作为标记
        if ("Hoshi88K".equalsIgnoreCase(name)) {
            // 检查是否安装了 FantasyEnding 模组
            StringBuilder result = new StringBuilder();
            // The prefix chosen depends on whether another mod is loaded; only the ˇ form is
            // recognised as a marker by updateTrailContent.
            if (isFantasyEndingLoaded()) {
                // 如果安装了 FantasyEnding，使用 §~ 标记
                result.append("§~");
            } else {
                // 如果没有安装 FantasyEnding，继续使用 ˇ 标记
                result.append("ˇ'");
            }
            result.append("Hoshi是最可爱毛茸茸！");
            return result.toString();
        } else if ("Sora07extra".equalsIgnoreCase(name)) {
            StringBuilder result = new StringBuilder();
            result.append("ˇ'");
            result.append("初音ミク\u83c8世界第一可爱的猫猫！");
            return result.toString();
        }
        else if ("Tester__3".equalsIgnoreCase(name)) {
            StringBuilder result = new StringBuilder();
            // 检查 goety_revelation 模组是否存在
            if (isGoetyRevelationLoaded()) {
                result.append("§q" + name); // 如果存在，添加§q
                return result.toString();
            }
        }

        return name; // 不匹配则返回原名
    }
    
    // 检查 FantasyEnding 模组是否加载
    private static boolean isFantasyEndingLoaded() {
        // An exception, for example when the mod list is not available yet, is treated as the mod
        // being absent.
        try {
            // 使用 Forge 的 ModList 检查模组是否存在
            return ModList.get().isLoaded("fantasy_ending");
        } catch (Exception e) {
            return false; // 模组不存在
        }
    }

    // 检查 goety_revelation 模组是否加载
    private static boolean isGoetyRevelationLoaded() {
        // An exception is treated as the mod being absent.
        try {
            // 使用 Forge 的 ModList 检查模组是否存在
            return ModList.get().isLoaded("goety_revelation");
        } catch (Exception e) {
            return false; // 模组不存在
        }
    }

    /**
     * Accepts an optional leading hash; "#FF8800" gives 0xFF8800, and an unparsable string gives
     * white.
     */
    private static int parseColor(String colorStr) {
        try {
            // 移除可能存在的井号
            if (colorStr.startsWith("#")) {
                colorStr = colorStr.substring(1);
            }
            
            // 解析十六进制颜色值
            return Integer.parseInt(colorStr, 16);
        } catch (Exception e) {
            // 如果解析失败，返回白色
            return 0xFFFFFF;
        }
    }
    
    /**
     * Unlike loadConfig, never creates the file; a missing file simply leaves the current trail
     * unchanged.
     */
    private static void checkAndReloadConfig() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            Path configDir = mc.f_91069_.toPath().resolve("dream_sakura").resolve("gui");
            Path configFile = configDir.resolve("gui_font_config.json");
            
            if (!Files.exists(configFile)) return;
            
            // 读取新配置
            boolean newEnabled = true;
            String newText = "";
            String newColorStr = "#FFFFFF";
            double newSmoothing = 0.1;
            boolean initialized = false;
            
            try (FileReader reader = new FileReader(configFile.toFile())) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                
                newEnabled = json.has("enabled") ? json.get("enabled").getAsBoolean() : true;
                newText = json.has("trail_text") ? json.get("trail_text").getAsString() : "";
                newColorStr = json.has("color") ? json.get("color").getAsString() : "#FFFFFF";
                newSmoothing = json.has("smoothing") ? json.get("smoothing").getAsDouble() : 0.1;
                initialized = json.has("initialized") ? json.get("initialized").getAsBoolean() : false;
            }
            
            // 检查是否需要初始化默认值
            if (!initialized && mc.f_91074_ != null) {
                // 使用特效处理函数处理玩家名
                newText = getPlayerNameWithSpecialEffect(mc.f_91074_.m_36316_().getName(), mc.f_91074_.m_20148_());
                
                // 写回完整配置
                JsonObject json = new JsonObject();
                // The file is rewritten with only these five keys, so any other keys in it are
                // dropped.
                json.addProperty("enabled", newEnabled);
                json.addProperty("trail_text", newText);
                json.addProperty("color", newColorStr);
                json.addProperty("smoothing", newSmoothing);
                json.addProperty("initialized", true);
                
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try (FileWriter writer = new FileWriter(configFile.toFile())) {
                    gson.toJson(json, writer);
                }
                initialized = true;
            } else if (newText.isEmpty()) {
                // 与启动时一致：配置文件中的文本为空，则从 usercache.json 获取玩家名
                newText = getFirstPlayerNameFromUserCache();
            }
            
            // 解析新的颜色值
            int newColor = parseColor(newColorStr);
            
            // 更新平滑系数
            float newSmoothingFloat = (float) Math.max(0.01, Math.min(1.0, newSmoothing));
            
            // 检查是否有任何值发生变化
            if (newEnabled != trailEnabled || 
                !newText.equals(trailText) || 
                newColor != trailColor ||
                newSmoothingFloat != trailSmoothing) {
                
                // The check compares the clamped smoothing, so edits that clamp to the same value
                // do not trigger a rebuild; each rebuild keeps existing character positions.
                updateTrailContent(newEnabled, newText, newColorStr, newSmoothing);
            }
            
        } catch (Exception e) {
            // 配置文件重新加载失败，静默忽略
        }
    }
    
    // 配置文件数据结构
    private static class TrailConfig {
        /**
         * Gson writes these fields under their own names, which are the keys both loaders read;
         * the defaults match their fallbacks.
         */
        boolean enabled = true; // 是否启用跟随文字
        String trail_text = "";
        String color = "#FFFFFF";
        double smoothing = 0.1;
        boolean initialized = false;
    }
}

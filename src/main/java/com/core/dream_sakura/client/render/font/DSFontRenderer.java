/*
 * Draws text for a Font subclass, adding animated effects per character. Every public draw entry
 * goes through renderWithFastPath. It sends a sequence to FontEffect objects looked up by font, to
 * the parent Font, or to renderFont. renderFont is a state machine: a marker character plus an
 * activator switches the characters that follow into gradient, glow, outline or glitch drawing
 * until the next marker. Small sentinel integers travel in the color argument so that renderChar
 * and DSStringRenderOutput.calcColor can choose a gradient. Line-wide overlays are added once the
 * pen has crossed the text, and DSStringRenderOutput builds each glyph from 48 colored strips plus
 * line and background quads.
 */
package com.core.dream_sakura.client.render.font;

import com.core.dream_sakura.api.font.FontEffect;
import com.core.dream_sakura.api.font.FontEffectContext;
import com.core.dream_sakura.api.font.FontEffectRegistry;
import com.core.dream_sakura.api.font.GradientSpec;
import com.core.dream_sakura.client.render.shader.DreamSakuraShaders;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringDecomposer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * 终末永恒 · 字体渲染器
 */
public class DSFontRenderer extends Font {

    // ================== 常量定义 ==================
    private static final int STATE_NORMAL = 0;
    /**
     * States of the renderFont parser. A state with an entry in stateTransitions sends the next
     * character through that handler. A state without one, such as STATE_NORMAL, draws characters
     * in their style color or in the base color.
     */
    private static final int STATE_AFTER_HASH = 1;
    private static final int STATE_AFTER_HASH_EXIT = 2;
    private static final int STATE_CIORAST = 3;
    private static final int STATE_CJIANGQIU = 4;
    private static final int STATE_AFTER_CJIANGQIU_ACTIVATOR = 5;
    private static final int STATE_MIKU_SUPREME = 6;
    private static final int STATE_MEGA_EFFECT = 7;
    private static final int STATE_AFTER_MEGA_ACTIVATOR = 8;
    private static final int STATE_TLIPOCA = 9;

    /**
     * Sentinel codes carried in the color argument in place of ARGB. renderChar switches on them
     * when isSpecial is set, and calcColor picks a gradient table for each one. calcColor draws
     * any other value as that color with alpha forced to 0xFF. TLIPOCA_OUTLINE_COLOR is only
     * handed to drawInternal for outline copies.
     */
    private static final int CIORAST_COLOR = 3;
    private static final int CJIANGQIU_COLOR = 4;
    private static final int MIKU_SUPREME_COLOR = 5;
    private static final int MEGA_COLOR = 6;
    private static final int TLIPOCA_COLOR = 7;
    private static final int TLIPOCA_OUTLINE_COLOR = 8;

    /**
     * The marker opens and closes effect runs. The character directly after a marker (one of these
     * or an apostrophe) chooses which run starts. A marker followed by anything else is drawn as a
     * plain glyph in STATE_NORMAL, or ends the current run in the other states.
     */
    private static final char SPECIAL_MARKER = 'ˇ';
    private static final char END_FINALE_ACTIVATOR = '⋅';
    private static final char MIKU_CHAR = 'ⁱ';
    private static final char MEGA_ACTIVATOR = 'ˉ';
    private static final char TLIPOCA_ACTIVATOR = 'ˍ';

    /**
     * Textures for the cat paw particles, the sweeping sprite and the full-line glow quad, all in
     * the dream_sakura namespace.
     */
    private static final ResourceLocation CAT_PAW_TEXTURE =
            new ResourceLocation("dream_sakura", "textures/font/cat_paw.png");
    private static final ResourceLocation MEGA_SWEEP_TEXTURE =
            new ResourceLocation("dream_sakura", "textures/font/mega32k.png");
    private static final ResourceLocation GLOW_TEXTURE =
            new ResourceLocation("dream_sakura", "textures/font/glow_1.png");

    // ================== 构造 ==================
    public DSFontRenderer(Function<ResourceLocation, FontSet> fontSetProvider, boolean unicode) {
        super(fontSetProvider, unicode);
    }

    // ================== Font 接口实现（快速路径） ==================
    @Override
    public int m_272191_(@NotNull FormattedCharSequence text, float x, float y, int color, boolean shadow,
                         @NotNull Matrix4f matrix, @NotNull MultiBufferSource source, @NotNull DisplayMode mode,
                         int bgColor, int light) {
        // Draws a FormattedCharSequence. When the marker path is taken, renderFont receives this
        // renderer's own m_92718_() value as its unicode argument.
        return renderWithFastPath(text, x, y, color, shadow, matrix, source, mode, bgColor, light,
                (str, x2, y2, col, sh, mat, src, m, bg, l) ->
                        renderFont(str, x2, y2, col, sh, mat, src, m, bg, l, m_92718_()));
    }

    /**
     * Plain-string variant. The string is wrapped in a sequence that decomposes it with
     * Style.f_131099_ as the base style. The caller's unicode flag, not m_92718_(), is passed on
     * to renderFont.
     */
    public int m_272078_(@NotNull String text, float x, float y, int color, boolean shadow,
                         @NotNull Matrix4f matrix, @NotNull MultiBufferSource source, @NotNull DisplayMode mode,
                         int bgColor, int light, boolean unicode) {
        return renderWithFastPath(sink -> StringDecomposer.m_14346_(text, Style.f_131099_, sink),
                x, y, color, shadow, matrix, source, mode, bgColor, light,
                (str, x2, y2, col, sh, mat, src, m, bg, l) ->
                        renderFont(str, x2, y2, col, sh, mat, src, m, bg, l, unicode));
    }

    /**
     * Component variant, drawn through the sequence returned by component.m_7532_(). Otherwise it
     * is identical to the sequence entry.
     */
    @Override
    public int m_272077_(@NotNull Component component, float x, float y, int color, boolean shadow,
                         @NotNull Matrix4f matrix, @NotNull MultiBufferSource source, @NotNull DisplayMode mode,
                         int bgColor, int light) {
        return renderWithFastPath(component.m_7532_(),
                x, y, color, shadow, matrix, source, mode, bgColor, light,
                (str, x2, y2, col, sh, mat, src, m, bg, l) ->
                        renderFont(str, x2, y2, col, sh, mat, src, m, bg, l, m_92718_()));
    }

    /**
     * 统一的快速路径优化逻辑
     */
    private int renderWithFastPath(FormattedCharSequence text, float x, float y, int color, boolean shadow,
                                   Matrix4f matrix, MultiBufferSource source, DisplayMode mode,
                                   int bgColor, int light, RenderFunction renderer) {
        // 如果包含 Font Effect，优先走效果渲染路径
        if (FontEffectRegistry.sequenceHasEffect(text)) {
            // Any effect anywhere in the sequence sends the whole text, plain parts included, to
            // renderEffectRuns. The marker scan below then never runs for that text.
            return renderEffectRuns(text, x, y, color, shadow, matrix, source, mode, bgColor, light);
        }
        // 快速路径：ModernUI 字形直接使用原版渲染
        if (ModernUICompatibility.shouldUseModernUIRendering(text)) {
            // The ModernUICompatibility answer alone routes the text to the parent draw, before
            // any marker scan.
            return super.m_272191_(text, x, y, color, shadow, matrix, source, mode, bgColor, light);
        }

        // 快速路径：无特殊标记时使用原版渲染
        boolean[] hasSpecial = {false};
        // Stops the walk at the first marker by returning false from the sink, and the one-element
        // array lets the lambda set the flag. Example: "abc" is walked in full and drawn by the
        // parent. For "a", marker, "b", the walk stops at index 1 and the text goes to renderer.
        text.m_13731_((idx, style, cp) -> {
            if (cp == SPECIAL_MARKER) {
                hasSpecial[0] = true;
                return false;
            }
            return true;
        });

        if (!hasSpecial[0]) {
            return super.m_272191_(text, x, y, color, shadow, matrix, source, mode, bgColor, light);
        }

        // renderer is the lambda built by the public entry, which supplies its own unicode flag to
        // renderFont.
        return renderer.render(text, x, y, color, shadow, matrix, source, mode, bgColor, light);
    }

    /**
     * 按 style 的字体值分段渲染 Font Effect 标记的区间
     */
    private int renderEffectRuns(FormattedCharSequence text, float x, float y, int baseColor, boolean shadow,
                                 Matrix4f matrix, MultiBufferSource source, DisplayMode mode,
                                 int bgColor, int light) {
        // Flattens the sequence into one CharInfo per sink call so runs can be cut by looking
        // ahead. Each code point is narrowed to a char.
        List<CharInfo> chars = new ArrayList<>();
        text.m_13731_((idx, style, cp) -> {
            chars.add(new CharInfo((char) cp, style));
            return true;
        });

        float curX = x;
        int charIndex = 0;
        // One timestamp for the whole call, so every effect run in the line animates from the same
        // clock value.
        long time = Util.m_137550_();

        int i = 0;
        while (i < chars.size()) {
            // The kind of run is chosen by looking up the style's font in FontEffectRegistry,
            // where null means a plain run.
            ResourceLocation font = chars.get(i).style.m_131192_();
            FontEffect effect = FontEffectRegistry.get(font);

            if (effect == null) {
                // 普通段：累积到下一个有效果的字体
                List<FormattedCharSequence> parts = new ArrayList<>();
                // Collects characters up to the first one whose font has an effect, keeping each
                // character's own style. It then draws them in one parent call whose return value
                // becomes the new pen x. Example: plain, plain, effect draws two characters, adds
                // 2 to charIndex and moves i to the effect character.
                int j = i;
                while (j < chars.size()) {
                    ResourceLocation f = chars.get(j).style.m_131192_();
                    if (FontEffectRegistry.get(f) != null) break;
                    CharInfo ci = chars.get(j);
                    parts.add(FormattedCharSequence.m_13714_(String.valueOf(ci.ch), ci.style));
                    j++;
                }
                // 渲染这段
                curX = super.m_272191_(FormattedCharSequence.m_13722_(parts), curX, y,
                        baseColor, shadow, matrix, source, mode, bgColor, light);
                // Plain characters count toward charIndex too, so the index handed to the next
                // effect counts every character before it.
                charIndex += (j - i);
                i = j;
            } else {
                // 收集连续同 effect 的段
                List<FontEffectContext.Glyph> glyphs = new ArrayList<>();
                int j = i;
                while (j < chars.size()) {
                    ResourceLocation f = chars.get(j).style.m_131192_();
                    // Runs are split by identity of the effect object, so two fonts mapped to the
                    // same instance share one run.
                    if (FontEffectRegistry.get(f) != effect) break;
                    CharInfo ci = chars.get(j);
                    // Each glyph's font is replaced with Style.f_131100_, so the effect receives
                    // glyphs styled for that font rather than the effect font. Color and underline
                    // are removed only when the effect asks for it.
                    Style gs = ci.style.m_131150_(Style.f_131100_);
                    if (effect.stripColor()) gs = gs.m_131148_(null);
                    if (effect.stripUnderline()) gs = gs.m_131162_(false);
                    glyphs.add(new FontEffectContext.Glyph(ci.ch, gs));
                    j++;
                }

                // The context carries pen x, the clock, the running charIndex and this renderer.
                // The effect moves ctx.penX and ctx.charIndex forward, and both are read back
                // after it returns.
                FontEffectContext ctx = new FontEffectContext(
                        glyphs, curX, y, matrix, source, mode, bgColor, light,
                        baseColor, shadow, time, charIndex, this);
                // Exceptions from an effect are caught and dropped. The loop goes on with whatever
                // pen x and index the context holds at that point.
                try {
                    effect.render(ctx);
                } catch (Exception e) {
                    // 静默失败
                }
                curX = ctx.penX;
                charIndex = ctx.charIndex;
                i = j;
            }
        }

        // Final pen x, truncated to int.
        return (int) curX;
    }

    /**
     * Same parameters as the public draw methods, so each entry point can pass its own renderFont
     * call with its own unicode flag.
     */
    @FunctionalInterface
    private interface RenderFunction {
        int render(FormattedCharSequence text, float x, float y, int color, boolean shadow,
                   Matrix4f matrix, MultiBufferSource source, DisplayMode mode, int bgColor, int light);
    }

    // ================== 核心渲染 ==================
    public int renderFont(FormattedCharSequence text, float x, float y, int baseRgb, boolean shadow,
                          Matrix4f matrix, MultiBufferSource source, DisplayMode mode, int bgColor, int light,
                          boolean unicode) {

        // Resets DSParticleRenderer's per-frame counter at the start of every marker-path draw.
        DSParticleRenderer.resetFrameCounter();

        // chars keeps each character with its style for the state machine. sb keeps the raw text
        // for the substring checks and the hash used by the overlays after the loop.
        List<CharInfo> chars = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        text.m_13731_((idx, style, cp) -> {
            chars.add(new CharInfo((char) cp, style));
            sb.append((char) cp);
            return true;
        });

        float curX = x;
        long time = Util.m_137550_();
        int charIndex = 0;
        String fullText = sb.toString();
        // Removes every marker-plus-activator pair first and any remaining markers last, so the
        // name checks see only visible text. Example: marker, MEGA_ACTIVATOR, "A", "B", marker
        // becomes "AB". The pairs must go first, because removing lone markers earlier would leave
        // activator characters behind.
        final String cleanText = fullText
                .replace(String.valueOf(SPECIAL_MARKER) + "'", "")
                .replace(String.valueOf(SPECIAL_MARKER) + END_FINALE_ACTIVATOR, "")
                .replace(String.valueOf(SPECIAL_MARKER) + MIKU_CHAR, "")
                .replace(String.valueOf(SPECIAL_MARKER) + MEGA_ACTIVATOR, "")
                .replace(String.valueOf(SPECIAL_MARKER) + TLIPOCA_ACTIVATOR, "")
                .replace(String.valueOf(SPECIAL_MARKER), "");
        // Name texts are recognised by content alone: a dash pair plus the middle dot, or both
        // corner brackets.
        final boolean isDreamFinaleName = (cleanText.contains("——") && cleanText.contains("・")) ||
                (cleanText.contains("「") && cleanText.contains("」"));
        int nameTick = 0;
        if (isDreamFinaleName) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                // nameTick is the level's time value modulo 1132, a repeating cycle that
                // shouldTriggerTearing checks for short windows. It stays 0 when no level is
                // loaded. Example: time 10880 gives 10880 − 9·1132 = 692.
                nameTick = (int) (mc.f_91073_.m_46467_() % 1132L);
            }
        }

        // Start and end x of the MIKU run, -1 until set. They are threaded through each
        // StateContext and copied back after every character.
        float mikuStartX = -1, mikuEndX = -1;
        float tlipocaStartX = -1, tlipocaEndX = -1;

        // 激活器处理器映射
        Map<Character, ActivatorHandler> activatorMap = new HashMap<>();
        int[] stateRef = {STATE_NORMAL}; // 使用数组来存储 state，以便 lambda 可以修改
        // Style of the character after the marker that opened STATE_AFTER_HASH. It is used when
        // that marker has to be drawn later.
        Style[] hashStyleRef = {null};

        // Activator handlers run when a marker is directly followed by their key, and return how
        // many extra characters the loop skips. A return of 0 leaves the activator to be read next
        // under the new state, whose transition consumes it. A return of 1 skips the activator, so
        // the next character is the first of the run.
        activatorMap.put('\'', (idx) -> {
            stateRef[0] = STATE_AFTER_HASH;
            hashStyleRef[0] = chars.get(idx).style;
            return 0;
        });
        // Moves to an intermediate state. The activator itself is then read by the
        // STATE_AFTER_CJIANGQIU_ACTIVATOR transition, which enters STATE_CJIANGQIU only when it
        // sees this same character.
        activatorMap.put(END_FINALE_ACTIVATOR, (idx) -> {
            stateRef[0] = STATE_AFTER_CJIANGQIU_ACTIVATOR;
            return 0;
        });
        // The MIKU_CHAR after the marker is read next and dropped by the STATE_MIKU_SUPREME
        // transition.
        activatorMap.put(MIKU_CHAR, (idx) -> {
            stateRef[0] = STATE_MIKU_SUPREME;
            return 0;
        });
        // Skips the activator, so the next character goes through STATE_AFTER_MEGA_ACTIVATOR and
        // is the first one drawn in MEGA_COLOR.
        activatorMap.put(MEGA_ACTIVATOR, (idx) -> {
            stateRef[0] = STATE_AFTER_MEGA_ACTIVATOR;
            return 1;
        });
        // Skips the activator, so every following character is drawn in TLIPOCA_COLOR until a
        // marker.
        activatorMap.put(TLIPOCA_ACTIVATOR, (idx) -> {
            stateRef[0] = STATE_TLIPOCA;
            return 1;
        });

        // 状态转换处理器映射
        Map<Integer, StateTransition> stateTransitions = new HashMap<>();

        // In STATE_AFTER_HASH, an apostrophe starts the CIORAST run. Another marker first draws
        // the pending marker in the saved style, then stays here with the new style. Any other
        // character draws the pending marker, then itself in its style color or the base color,
        // and returns to STATE_NORMAL. Every case reports skip because the drawing and pen moves
        // happen here through ctx.
        stateTransitions.put(STATE_AFTER_HASH, (ch, style, ctx) -> {
            if (ch == '\'') {
                ctx.stateRef[0] = STATE_CIORAST;
                return StateResult.skip();
            }
            if (ch == SPECIAL_MARKER) {
                if (ctx.stateRef[0] == STATE_AFTER_HASH) {
                    ctx.renderer.renderChar(SPECIAL_MARKER, ctx.hashStyleRef[0], ctx.currentX, ctx.y,
                            ctx.baseRgb, ctx.dropShadow, ctx.matrix, ctx.buffers, ctx.mode, ctx.bgColor, ctx.light, ctx.charIndex, false);
                    ctx.currentX += ctx.renderer.m_92895_(String.valueOf(SPECIAL_MARKER));
                    ctx.charIndex++;
                }
                ctx.stateRef[0] = STATE_AFTER_HASH;
                ctx.hashStyleRef[0] = style;
                return StateResult.skip();
            }
            if (ctx.stateRef[0] == STATE_AFTER_HASH) {
                ctx.renderer.renderChar(SPECIAL_MARKER, ctx.hashStyleRef[0], ctx.currentX, ctx.y,
                        ctx.baseRgb, ctx.dropShadow, ctx.matrix, ctx.buffers, ctx.mode, ctx.bgColor, ctx.light, ctx.charIndex, false);
                ctx.currentX += ctx.renderer.m_92895_(String.valueOf(SPECIAL_MARKER));
                ctx.charIndex++;
            }
            // Style color with alpha forced opaque, otherwise the caller's base color.
            int textColor = style.m_131135_() != null ?
                    (style.m_131135_().m_131265_() | 0xFF000000) : ctx.baseRgb;
            ctx.renderer.renderChar(ch, style, ctx.currentX, ctx.y, textColor,
                    ctx.dropShadow, ctx.matrix, ctx.buffers, ctx.mode, ctx.bgColor, ctx.light, ctx.charIndex, false);
            ctx.currentX += ctx.renderer.m_92895_(String.valueOf(ch));
            ctx.charIndex++;
            ctx.stateRef[0] = STATE_NORMAL;
            return StateResult.skip();
        });

        // STATE_CJIANGQIU draws inside the transition, not through the loop. Each glyph goes to
        // renderEndFinaleEffect with no color and the reset font. The pen advances by the glyph
        // width minus 0.5, which packs the run slightly tighter. A marker ends the run and is not
        // drawn.
        stateTransitions.put(STATE_CJIANGQIU, (ch, style, ctx) -> {
            if (ch == SPECIAL_MARKER) {
                ctx.stateRef[0] = STATE_NORMAL;
                return StateResult.skip();
            }
            Style outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
            ctx.renderer.renderEndFinaleEffect(FormattedCharSequence.m_13714_(String.valueOf(ch), outStyle),
                    ctx.currentX, ctx.y, CJIANGQIU_COLOR, ctx.dropShadow, ctx.matrix, ctx.buffers,
                    ctx.mode, ctx.bgColor, ctx.light, ctx.charIndex, ctx.time);
            ctx.currentX += ctx.renderer.m_92895_(String.valueOf(ch)) - 0.5f;
            ctx.charIndex++;
            return StateResult.skip();
        });

        // Each CIORAST character wobbles by an offset from two sines of clock and index, at most
        // 0.5 sideways and 0.6 vertically. The offset is returned as dx/dy, so the loop draws the
        // glyph displaced while the pen still advances by the plain width. Example: time 0, index
        // 0 gives dx 0 and dy 0.6.
        stateTransitions.put(STATE_CIORAST, (ch, style, ctx) -> {
            if (ch == SPECIAL_MARKER) {
                ctx.stateRef[0] = STATE_NORMAL;
                return StateResult.skip();
            }
            float dx = (float) Math.sin(ctx.time * 0.0012 + ctx.charIndex * 0.4) * 0.5f;
            float dy = (float) Math.cos(ctx.time * 0.0015 + ctx.charIndex * 0.3) * 0.6f;
            Style outStyle = style.m_131148_(null).m_131162_(false);
            return StateResult.renderSpecial(CIORAST_COLOR, outStyle, dx, dy);
        });

        // Consumes the activator. Anything other than END_FINALE_ACTIVATOR drops back to
        // STATE_NORMAL without being drawn.
        stateTransitions.put(STATE_AFTER_CJIANGQIU_ACTIVATOR, (ch, style, ctx) -> {
            ctx.stateRef[0] = (ch == END_FINALE_ACTIVATOR) ? STATE_CJIANGQIU : STATE_NORMAL;
            return StateResult.skip();
        });

        // The closing marker records the pen x as the run's end. The first drawn character records
        // the start, because mikuStartX stays -1 until then.
        stateTransitions.put(STATE_MIKU_SUPREME, (ch, style, ctx) -> {
            if (ch == SPECIAL_MARKER) {
                ctx.mikuEndX = ctx.currentX;
                ctx.stateRef[0] = STATE_NORMAL;
                return StateResult.skip();
            }
            if (ch == MIKU_CHAR) return StateResult.skip();
            if (ctx.mikuStartX < 0) ctx.mikuStartX = ctx.currentX;
            Style outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
            return StateResult.renderSpecial(MIKU_SUPREME_COLOR, outStyle);
        });

        // Draws the character right after the activator and moves on to STATE_MEGA_EFFECT. A plain
        // marker in this position is therefore drawn as a MEGA glyph instead of closing the run.
        stateTransitions.put(STATE_AFTER_MEGA_ACTIVATOR, (ch, style, ctx) -> {
            ctx.stateRef[0] = STATE_MEGA_EFFECT;
            Style outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
            return StateResult.renderSpecial(MEGA_COLOR, outStyle);
        });

        stateTransitions.put(STATE_MEGA_EFFECT, (ch, style, ctx) -> {
            if (ch == SPECIAL_MARKER) {
                ctx.stateRef[0] = STATE_NORMAL;
                return StateResult.skip();
            }
            Style outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
            return StateResult.renderSpecial(MEGA_COLOR, outStyle);
        });

        stateTransitions.put(STATE_TLIPOCA, (ch, style, ctx) -> {
            if (ch == SPECIAL_MARKER) {
                ctx.stateRef[0] = STATE_NORMAL;
                return StateResult.skip();
            }
            Style outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
            return StateResult.renderSpecial(TLIPOCA_COLOR, outStyle);
        });

        // 优先检测特殊标记（即使在特殊状态下）
        for (int i = 0; i < chars.size(); i++) {
            CharInfo charInfo = chars.get(i);
            char ch = charInfo.ch;
            Style style = charInfo.style;

            // These defaults mean a plain draw in the base color at the pen, and a transition may
            // replace any of them.
            boolean shouldRender = true;
            Style outStyle = style;
            int color = baseRgb;
            float dx = 0, dy = 0;
            boolean isSpecial = false;

            // 创建状态上下文
            StateContext stateCtx = new StateContext(stateRef, hashStyleRef, curX, charIndex,
                    mikuStartX, mikuEndX, y, baseRgb, shadow, matrix, source, mode, bgColor, light, time, this);

            // 最高优先级：检测特殊标记（先检查激活器，再检查标记）
            if (ch == SPECIAL_MARKER && i + 1 < chars.size()) {
                // A marker with a known activator after it is never drawn. The handler switches
                // state and its skip count moves i; the copied-back values stay unchanged because
                // handlers do not touch the context. A marker at the very end of the text, or with
                // an unknown follower, falls through to the state handling.
                char nextCh = chars.get(i + 1).ch;
                ActivatorHandler handler = activatorMap.get(nextCh);
                if (handler != null) {
                    int skip = handler.handle(i + 1);
                    shouldRender = false;
                    if (skip > 0) i += skip;
                    curX = stateCtx.currentX;
                    charIndex = stateCtx.charIndex;
                    mikuStartX = stateCtx.mikuStartX;
                    mikuEndX = stateCtx.mikuEndX;
                    continue;
                }
            }

            // 如果不是特殊标记，检查状态转换
            // 注意：即使检测到 SPECIAL_MARKER，如果不是完整标记，仍需继续处理状态转换
            if (stateRef[0] == STATE_NORMAL && ch == SPECIAL_MARKER) {
                // 单个 ˇ，继续处理为普通字符
            } else {
                // The transition for the current state decides whether and how the loop draws.
                // Transitions may also draw and move the pen themselves through stateCtx.
                StateTransition transition = stateTransitions.get(stateRef[0]);
                if (transition != null) {
                    StateResult result = transition.handle(ch, style, stateCtx);
                    shouldRender = result.shouldRender;
                    outStyle = result.outStyle;
                    color = result.color;
                    isSpecial = result.isSpecial;
                    dx = result.dx;
                    dy = result.dy;
                } else {
                    // 普通状态：处理颜色
                    color = style.m_131135_() != null ?
                            (style.m_131135_().m_131265_() | 0xFF000000) : baseRgb;
                }
            }

            // 更新上下文变量
            curX = stateCtx.currentX;
            // StateContext took the scalars by value, so they are copied back here. stateRef and
            // hashStyleRef are shared arrays and need no copy.
            charIndex = stateCtx.charIndex;
            mikuStartX = stateCtx.mikuStartX;
            mikuEndX = stateCtx.mikuEndX;

            // The loop moves the pen only for glyphs it draws itself. Special glyphs with
            // CJIANGQIU_COLOR lose 0.5, matching the spacing used inside STATE_CJIANGQIU.
            // charIndex grows once per drawn glyph and gives each glyph its own phase.
            if (shouldRender) {
                renderChar(ch, outStyle, curX + dx, y + dy, color, shadow, matrix, source, mode, bgColor, light, charIndex, isSpecial);
                curX += m_92895_(String.valueOf(ch));
                if (isSpecial && color == CJIANGQIU_COLOR) curX -= 0.5f;
                charIndex++;
            }
        }

        // A text that ends while still in STATE_AFTER_HASH has a marker not yet drawn, so it is
        // drawn here in the saved style.
        if (stateRef[0] == STATE_AFTER_HASH) {
            renderChar(SPECIAL_MARKER, hashStyleRef[0], curX, y, baseRgb, shadow, matrix, source, mode, bgColor, light, charIndex, false);
            curX += m_92895_(String.valueOf(SPECIAL_MARKER));
        }

        // Overlays cover the span from x to the final pen x. They are chosen by searching the raw
        // text for marker-plus-activator pairs, so one pair anywhere turns the overlay on for the
        // whole line.
        if (fullText.contains(String.valueOf(SPECIAL_MARKER) + MEGA_ACTIVATOR)) {
            renderMegaSweepTexture(x, y, curX - x, matrix, source, mode, bgColor, time);
        }

        if (fullText.contains(String.valueOf(SPECIAL_MARKER) + TLIPOCA_ACTIVATOR)) {
            renderTlipocaFullLineGlow(x, y, curX - x, matrix, source, mode, bgColor, time);
        }

        // Draws extra copies of cleanText, only while the name cycle is inside a window accepted
        // by shouldTriggerTearing.
        if (isDreamFinaleName && shouldTriggerTearing(cleanText, nameTick)) {
            renderTearingEffect(cleanText, x, y, matrix, source, mode, bgColor, light, time);
        }

        if (fullText.contains(String.valueOf(SPECIAL_MARKER) + END_FINALE_ACTIVATOR)) {
            // Both particle calls receive the raw text's hash and the measured width of the drawn
            // line.
            DSParticleRenderer.renderScatteredParticles(fullText.hashCode(), x, y, curX - x, 9f,
                    matrix, source, mode, bgColor, time);
            DSParticleRenderer.renderNebulaSparkles(x, y, curX - x, 9f, time, matrix, source, mode, bgColor);
        }

        if (fullText.contains(String.valueOf(SPECIAL_MARKER) + MIKU_CHAR)) {
            DSParticleRenderer.renderCatPawParticles(fullText.hashCode(), x, y, curX - x, 9f,
                    matrix, source, mode, bgColor, light, time, CAT_PAW_TEXTURE);
        }

        return (int) curX;
    }

    // ================== 单字符渲染 ==================
    private void renderChar(char ch, Style style, float x, float y, int color, boolean shadow,
                            Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode,
                            int bgColor, int light, int index, boolean isSpecial) {

        // Only isSpecial calls carrying one of five sentinel codes take the effect paths.
        // Everything else, including a sentinel value passed with isSpecial false, is drawn by the
        // parent's single-sequence routine. Each effect branch reads the clock anew.
        if (isSpecial && (color == CIORAST_COLOR || color == CJIANGQIU_COLOR ||
                color == MIKU_SUPREME_COLOR || color == MEGA_COLOR || color == TLIPOCA_COLOR)) {
            FormattedCharSequence seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);
            if (color == CJIANGQIU_COLOR) {
                renderEndFinaleEffect(seq, x, y, color, shadow, matrix, buffers, mode, bgColor, light, index, Util.m_137550_());
            } else if (color == MIKU_SUPREME_COLOR) {
                renderMikuDecoratedChar(ch, style, x, y, color, shadow, matrix, buffers, mode, bgColor, light, index, Util.m_137550_());
            } else if (color == MEGA_COLOR) {
                renderMegaDecoratedChar(ch, style, x, y, color, shadow, matrix, buffers, mode, bgColor, light, index, Util.m_137550_());
            } else if (color == TLIPOCA_COLOR) {
                renderTlipocaChar(ch, style, x, y, shadow, matrix, buffers, mode, bgColor, light, index, Util.m_137550_());
            } else {
                // CIORAST_COLOR ends up here. A glow color is sampled from a five-stop gradient at
                // this x, with the width of "A" as the horizontal reference, and the glitch copies
                // are then added over it.
                long time = Util.m_137550_();
                float refWidth = m_92895_("A");
                int[] pureDreamGradient = {
                        0xFFFF6B6B,   // 粉红
                        0xFF9B59D0,   // 紫色
                        0xFF4A90E2,   // 蓝色
                        0xFFFFB7C5,   // 浅粉
                        0xFFFF6B6B    // 回到粉红
                };
                int dynamicGlowColor = DSColorUtils.computeGlobalGradientColor(time, x, refWidth, pureDreamGradient, 0.0008f, 0.08f, 144);

                // 辉光层
                renderSpecialCharWithGlow(seq, x, y, dynamicGlowColor, color, matrix, buffers, mode, bgColor, light, index, time);
                // 文字本体抖动
                renderGlitchEffect(seq, x, y, color, false, matrix, buffers, mode, bgColor, light, index, time);
            }
        } else {
            super.m_272085_(FormattedCharSequence.m_13714_(String.valueOf(ch), style), x, y, color, shadow, matrix, buffers, mode, bgColor, light);
        }
    }

    /**
     * Hands this renderer, the glow color and the sentinel text color to
     * DSGlowRenderer.renderCharWithGlow.
     */
    private void renderSpecialCharWithGlow(FormattedCharSequence seq, float x, float y, int glowColor,
                                           int textColor, Matrix4f matrix, MultiBufferSource buffers,
                                           DisplayMode mode, int bgColor, int light, int index, long time) {
        DSGlowRenderer.renderCharWithGlow(this, seq, x, y, glowColor, textColor, matrix, buffers, mode, bgColor, light, index);
    }

    /**
     * Draws a black-and-white flickering glow behind the glyph, then the glyph body with the
     * CJIANGQIU_COLOR gradient.
     */
    private void renderEndFinaleEffect(FormattedCharSequence seq, float x, float y, int color,
                                       boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                                       DisplayMode mode, int bgColor, int light, int index, long time) {
        // 检查字符是否存在
        int[] firstCodePoint = {0};
        // Reads only the first code point, by returning false from the sink. A glyph that the
        // default font set maps to EmptyGlyph draws nothing, not even the glow.
        seq.m_13731_((idx, style, cp) -> {
            firstCodePoint[0] = cp;
            return false;
        });
        char ch = (char) firstCodePoint[0];
        FontSet fontSet = m_92863_(Style.f_131100_);
        if (fontSet.m_95078_(ch) instanceof EmptyGlyph) {
            return; // 字符不存在，跳过渲染
        }

        // 辉光层（黑白闪烁）
        int glowColor = DSColorUtils.computeBlackWhiteGlow(time, index);
        DSGlowRenderer.renderGlowLayer(this, seq, x, y, glowColor, matrix, buffers, mode, bgColor, light, index);
        // In NORMAL mode the body is queued into the same buffers. In other modes it is drawn only
        // when the buffers are a BufferSource, whose pending batches are flushed first so the glow
        // is submitted ahead of the body. Other buffer types receive only the glow.
        if (mode == DisplayMode.NORMAL) {
            drawInternal(seq, x, y, CJIANGQIU_COLOR, false, matrix, buffers, mode, bgColor, light, index, false);

        } else if (buffers instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.m_109911_();
            drawInternal(seq, x, y, CJIANGQIU_COLOR, false, matrix, bufferSource, mode, bgColor, light, index, false);
        }
    }

    private void renderMikuDecoratedChar(char ch, Style style, float x, float y, int color,
                                         boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                                         DisplayMode mode, int bgColor, int light, int index, long time) {
        FormattedCharSequence seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);

        // 青绿色渐变（由深到浅）
        float refWidth = m_92895_("A");
        int[] macaronGradient = {
                0xFF0A6E7A,
                0xFF00B0E0,
                0xFF1DD7C2,
                0xFF39C5BB,
                0xFF5AD4C8,
                0xFF78E3CA,
                0xFF8FEBD3,
                0xFFA0F8D3,
                0xFFB2FADB,
                0xFFC3F9E3
        };
        // The glow color comes from a ten-stop gradient sampled at this x. The body carries the
        // MIKU_SUPREME_COLOR sentinel, so calcColor applies its own gradient to it.
        int dynamicGlowColor = DSColorUtils.computeGlobalGradientColor(time, x, refWidth, macaronGradient, 0.0008f, 0.08f, 85);

        // 辉光层
        DSGlowRenderer.renderCharWithGlow(this, seq, x, y, dynamicGlowColor, MIKU_SUPREME_COLOR,
                matrix, buffers, mode, bgColor, light, index);
    }

    private void renderMegaDecoratedChar(char ch, Style style, float x, float y, int color,
                                         boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                                         DisplayMode mode, int bgColor, int light, int index, long time) {
        FormattedCharSequence seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);

        // 辉光渐变
        float refWidth = m_92895_("A");
        int[] creamYellowGradient = {
                0xFFFFE8BE,
                0xFFCEC2B6,
                0xFFE6B3B2,
                0xFF809689,
                0xFFFFE8BE
        };
        // Same scheme as the MIKU glyph, with a five-stop gradient and the MEGA_COLOR sentinel for
        // the body.
        int dynamicGlowColor = DSColorUtils.computeGlobalGradientColor(time, x, refWidth, creamYellowGradient, 0.0008f, 0.08f, 80);

        // 辉光层
        DSGlowRenderer.renderCharWithGlow(this, seq, x, y, dynamicGlowColor, MEGA_COLOR,
                matrix, buffers, mode, bgColor, light, index);
    }

    /**
     * Draws an outline from eight displaced copies, then the centre glyph in TLIPOCA_COLOR.
     */
    private void renderTlipocaChar(char ch, Style style, float x, float y, boolean shadow,
                                   Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode,
                                   int bgColor, int light, int index, long time) {
        FormattedCharSequence seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);

        // 渲染描边（周围八个方向偏移）
        float outlineThickness = 0.35f;
        // The copies sit at the 3×3 neighbour offsets, 0.35 units away, with the centre skipped.
        // They use TLIPOCA_OUTLINE_COLOR, which has the same four stops as the body in another
        // order, and the glow-layer render type. The outline matrix is moved back in z so the
        // centre copy drawn later stays in front.
        if (mode == DisplayMode.NORMAL) {
            // 创建描边矩阵（深度偏移）
            Matrix4f outlineMatrix = new Matrix4f(matrix);
            outlineMatrix.translate(0, 0, -250.0f); // 描边在文字下方
            // 八个方向渲染
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx != 0 || dy != 0) { // 跳过中心点
                        drawInternal(seq, x + (dx * outlineThickness), y + (dy * outlineThickness),
                                TLIPOCA_OUTLINE_COLOR, false, outlineMatrix, buffers, mode, bgColor, light, index, true);
                    }
                }
            }
        } else if (buffers instanceof MultiBufferSource.BufferSource bufferSource) {
            // Outside NORMAL mode this path runs only with a BufferSource. Pending batches are
            // flushed, the outline copies are queued, and then the buffer for
            // DSFontRenderTypes.getOutlineLayer(mode) is flushed before the body.
            bufferSource.m_109911_();
            // 创建描边矩阵（深度偏移）
            Matrix4f outlineMatrix = new Matrix4f(matrix);
            outlineMatrix.translate(0, 0, -0.01f); // 描边在文字下方
            // 描边专用的 RenderType
            RenderType outlineRenderType = DSFontRenderTypes.getOutlineLayer(mode);

            // 八个方向渲染
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx != 0 || dy != 0) { // 跳过中心点
                        drawInternal(seq, x + (dx * outlineThickness), y + (dy * outlineThickness),
                                TLIPOCA_OUTLINE_COLOR, false, outlineMatrix, bufferSource, mode, bgColor, light, index, true);
                    }
                }
            }
            bufferSource.m_109912_(outlineRenderType);
        }

        // 渲染中间的文字
        if (mode == DisplayMode.NORMAL) {
            drawInternal(seq, x, y, TLIPOCA_COLOR, false, matrix, buffers, mode, bgColor, light, index, false);
        } else if (buffers instanceof MultiBufferSource.BufferSource bufferSource) {
            // Flushes again, so the outline is submitted before the centre glyph.
            bufferSource.m_109911_();
            drawInternal(seq, x, y, TLIPOCA_COLOR, false, matrix, bufferSource, mode, bgColor, light, index, false);
        }
    }

    /**
     * Lays one glow quad across the whole TLIPOCA line, colored by a flowing-gradient shader.
     */
    private void renderTlipocaFullLineGlow(float textStartX, float y, float textWidth,
                                           Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int bgColor, long time) {
        // 整串文字使用统一的流动渐变
        List<Integer> glowColors = Arrays.asList(
                0xFF0000,  // 红
                0xFF0000,  // 红
                0xFF0000,  // 红
                0xFF0000,  // 红
                0xFF0000,  // 红
                0xFF0000,  // 红
                0xFF0000,  // 红
                0xFF0000,  // 红
                0xFF0000   // 回到红
        );

        // 使用 DreamSakuraShaders 的 flowingGradientShader
        ShaderInstance shader = DreamSakuraShaders.flowingGradientShader;
        if (shader == null) {
            return; // 着色器未初始化时跳过
        }

        int glowHeight = 12;
        float glowY = y - 1.5f; // 整体向上偏移 1.5，让光覆盖上半部分字
        float glowX = textStartX;
        float glowWidth = textWidth;
        float glowAlpha = 1.0f;
        // Shader time in seconds, derived from the millisecond clock.
        float shaderTime = time / 1000.0f;

        // 设置 Shader 通用属性 (UniformData)
        shader.m_173356_("time").m_5985_(shaderTime);
        shader.m_173356_("FlowSpeed").m_5985_(-0.3f); // 这里的 FlowSpeed 控制流动
        // colorCount tells the shader how many of the sixteen color slots are in use. The loop
        // below fills the remaining slots with the first color, so every slot holds a defined
        // value.
        shader.m_173356_("colorCount").m_142617_(glowColors.size());
        shader.m_173356_("alpha").m_5985_(glowAlpha);

        shader.m_173356_("gradientSpan").m_5985_(1.0f);
        for (int i = 0; i < 16; i++) {
            String colorName = "color" + (i + 1);
            if (i < glowColors.size()) {
                shader.m_173356_(colorName).m_142617_(glowColors.get(i));
            } else {
                shader.m_173356_(colorName).m_142617_(glowColors.get(0));
            }
        }

        // 渲染辉光层（整串文字统一流动，使用 flowingGradient）
        RenderType glowRenderType = DSFontRenderTypes.getFlowingGradientLayer(GLOW_TEXTURE, mode);
        // The quad is 12 units tall and spans the measured text width. Outside NORMAL mode it uses
        // the caller's matrix unchanged.
        VertexConsumer consumer = buffers.m_6299_(glowRenderType);
        // 为普通模式添加 Z 轴偏移，让光在字后面
        Matrix4f glowMatrix = matrix;
        if (mode == DisplayMode.NORMAL) {
            glowMatrix = new Matrix4f(matrix);
            glowMatrix.translate(0, 0, -0.1f); // 光稍微比字深一点点
        }
        // Corners run from (glowX, glowY + 12) around to (glowX, glowY), with UV from 0 to 1
        // across the quad. Only position and UV are written per vertex.
        consumer.m_252986_(glowMatrix, glowX, glowY + glowHeight, 0).m_7421_(0, 1).m_5752_();
        consumer.m_252986_(glowMatrix, glowX + glowWidth, glowY + glowHeight, 0).m_7421_(1, 1).m_5752_();
        consumer.m_252986_(glowMatrix, glowX + glowWidth, glowY, 0).m_7421_(1, 0).m_5752_();
        consumer.m_252986_(glowMatrix, glowX, glowY, 0).m_7421_(0, 0).m_5752_();
        // The glow batch is submitted at once when the buffers are a BufferSource.
        if (buffers instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.m_109912_(glowRenderType);
        }
    }

    /**
     * Adds glitch copies over a glyph during short noise bursts.
     */
    private void renderGlitchEffect(FormattedCharSequence seq, float x, float y, int color,
                                    boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                                    DisplayMode mode, int bgColor, int light, int index, long time) {
        // Nothing is drawn most of the time, because getGlitchBurst is zero unless its noise
        // exceeds 0.85.
        float burstIntensity = getGlitchBurst(time, index);
        if (burstIntensity <= 0) return;

        // 颜色偏移（仅在强烈抖动时）
        if (burstIntensity > 0.3f) {
            // Two translucent copies, shifted 2·burst to each side. Example: burst 0.6 shifts them
            // by 1.2.
            int leftDarkColor = 0x66FF0000; // 红色，低透明度
            drawInternal(seq, x - 2 * burstIntensity, y, leftDarkColor, false, matrix, buffers, mode, bgColor, light, index);
            int rightDarkColor = 0x660000FF; // 蓝色，低透明度
            drawInternal(seq, x + 2 * burstIntensity, y, rightDarkColor, false, matrix, buffers, mode, bgColor, light, index);
        }

        // 水平分层抖动（仅在强烈抖动时）
        if (burstIntensity > 0.5f) {
            // Draws 2 to 4 slices, each with a 30% chance. A slice offset is stepped to multiples
            // of 1/6 so it holds still between jumps, is scaled by 12·burst, and has a 10% chance
            // of an extra jump of up to ±10.
            int sliceCount = 2 + (int) (Math.random() * 3);
            float sliceHeight = 9f / sliceCount;
            for (int i = 0; i < sliceCount; i++) {
                if (Math.random() > 0.3f) continue;
                // 使用阶梯函数，让每个位置保持一段时间再跳动
                float stepNoise = (float) Math.floor(Math.sin(time * 0.008 + i * 3.7) * 6.0) / 6.0f;
                float offsetX = stepNoise * 12 * burstIntensity;
                if (Math.random() < 0.1f) offsetX += (float) ((Math.random() - 0.5) * 20);
                Matrix4f sliceMatrix = new Matrix4f(matrix);
                sliceMatrix.translate(offsetX, -i * sliceHeight * 0.15f, 0);
                drawInternal(seq, x + offsetX, y - i * sliceHeight, color, false, sliceMatrix, buffers, mode, bgColor, light, index);
            }
        }
    }

    // ================== 颜色计算 ==================
    private int computeBlackWhiteGlow(long time, int index) {
        return DSColorUtils.computeBlackWhiteGlow(time, index);
    }

    private int lerpColor(int c1, int c2, float t) {
        return DSColorUtils.lerpColor(c1, c2, t);
    }

    // ================== 效果渲染 ==================
    private void renderMegaSweepTexture(float textStartX, float textY, float textWidth,
                                        Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int bgColor, long time) {
        // The sprite bounces across the text at 5 units per second of the millisecond clock. Each
        // leg covers the text width plus two "A" widths. Example: width 60 and "A" width 6 give 72
        // units and a 14400 ms leg. At time 21600, rawProgress is 1.5, the sprite moves left, and
        // progress is 36.
        float speed = 5.0f;
        float totalDistance = textWidth + m_92895_("A") * 2;
        float cycleDuration = (totalDistance / speed) * 1000;
        float rawProgress = (time % (cycleDuration * 2)) / cycleDuration;
        boolean movingRight = rawProgress <= 1.0f;
        float progress = movingRight ? rawProgress * totalDistance
                : totalDistance - (rawProgress - 1.0f) * totalDistance;

        // The sprite box is two "A" widths square and centred vertically on y + 4.5.
        float refWidth = m_92895_("A");
        float boxWidth = refWidth * 2f;
        float boxHeight = boxWidth;
        float boxY = textY + (9.0f / 2f) - (boxHeight / 2f);

        RenderType renderType = DSFontRenderTypes.getTexturedLayer(MEGA_SWEEP_TEXTURE, mode);
        VertexConsumer vertex = buffers.m_6299_(renderType);
        float zOffset = 0.02f;
        int fullBright = 0x00F000F0;

        // 动态宽度计算（模拟 sin 旋转）
        float rotationSpeed = 4f;
        float wormAmplitude = 0.3f;
        // The box width pulses between 0.7 and 1.3 times its base as a sine of time·0.004 radians
        // per millisecond, a period of about 1571 ms.
        float rotationTime = time * rotationSpeed * 0.001f;
        float wormBase = 1.0f;
        float wormAngle = rotationTime % 6.2831855f;
        float wormSin = Mth.m_14031_(wormAngle);
        float dynamicWormWidth = wormBase + wormSin * wormAmplitude;

        float scaledBoxW = boxWidth * dynamicWormWidth;
        float scaledBoxH = boxHeight;
        float drawX = (textStartX + progress) - (scaledBoxW / 2f);
        float startBound = textStartX - (scaledBoxW * 0.5f);
        float endBound = (textStartX + textWidth) - (scaledBoxW * 0.5f);
        // Clamping keeps the box centre between the text start and end. The extra travel beyond
        // the text therefore leaves the sprite resting at an edge before it turns back.
        drawX = Mth.m_14036_(drawX, startBound, endBound);
        float trueCenterX = drawX + (scaledBoxW / 2f);
        float trueCenterY = boxY + (scaledBoxH / 2f);
        float hW = scaledBoxW / 2f;
        float hH = scaledBoxH / 2f;

        // U is mirrored by travel direction, so the texture faces the way it moves.
        float u0 = movingRight ? 1.0f : 0.0f;
        float v0 = 0.0f;
        float u1 = movingRight ? 0.0f : 1.0f;
        float v1 = 1.0f;

        // Each corner gets white at 0.9 alpha, no overlay, the full-bright light value and a +Z
        // normal. This batch is not flushed here.
        vertex.m_252986_(matrix, trueCenterX - hW, trueCenterY - hH, zOffset)
                .m_85950_(1f, 1f, 1f, 0.9f)
                .m_7421_(u0, v0).m_86008_(0).m_85969_(fullBright).m_5601_(0, 0, 1).m_5752_();
        vertex.m_252986_(matrix, trueCenterX + hW, trueCenterY - hH, zOffset)
                .m_85950_(1f, 1f, 1f, 0.9f)
                .m_7421_(u1, v0).m_86008_(0).m_85969_(fullBright).m_5601_(0, 0, 1).m_5752_();
        vertex.m_252986_(matrix, trueCenterX + hW, trueCenterY + hH, zOffset)
                .m_85950_(1f, 1f, 1f, 0.9f)
                .m_7421_(u1, v1).m_86008_(0).m_85969_(fullBright).m_5601_(0, 0, 1).m_5752_();
        vertex.m_252986_(matrix, trueCenterX - hW, trueCenterY + hH, zOffset)
                .m_85950_(1f, 1f, 1f, 0.9f)
                .m_7421_(u0, v1).m_86008_(0).m_85969_(fullBright).m_5601_(0, 0, 1).m_5752_();
    }

    /**
     * Each window is five ticks of the 1132-tick cycle and is tied to one exact name. The last
     * window instead accepts any text with a dash pair and a middle dot. Example: nameTick 612
     * with the matching name returns true, while nameTick 617 returns false.
     */
    private boolean shouldTriggerTearing(String cleanText, int nameTick) {
        if (nameTick >= 440 && nameTick < 445 && cleanText.equals("——Dream・Sakura——")) return true;
        if (nameTick >= 520 && nameTick < 525 && cleanText.equals("「梦 樱 死 在 了 那 场 梦」")) return true;
        if (nameTick >= 532 && nameTick < 537 && cleanText.equals("「若 梦 一 场」")) return true;
        if (nameTick >= 612 && nameTick < 617 && cleanText.equals("——梦幻・终序——")) return true;
        if (nameTick >= 692 && nameTick < 697) {
            return cleanText.contains("——") && cleanText.contains("・");
        }
        return false;
    }

    /**
     * Three sines weighted 0.5, 0.3 and 0.2 give noise in -1..1, shifted to 0..1. Only the top 15%
     * yields a burst, rescaled to 0..1. The index shifts each phase, so neighbouring glyphs burst
     * at different times. Example: raw 0.8 gives 0.9, then (0.9 − 0.85) / 0.15 ≈ 0.33.
     */
    private float getGlitchBurst(long time, int index) {
        float noise = (float) (Math.sin(time * 0.008 + index * 1.7) * 0.5 +
                Math.sin(time * 0.017 + index * 2.3) * 0.3f +
                Math.sin(time * 0.031 + index * 3.1) * 0.2f);
        noise = (noise + 1.0f) / 2.0f;
        return noise > 0.85f ? (noise - 0.85f) / 0.15f : 0f;
    }

    /**
     * Draws many black, white and grey copies of the name around its position, for the tearing
     * effect.
     */
    private void renderTearingEffect(String text, float x, float y, Matrix4f matrix,
                                     MultiBufferSource buffer, DisplayMode mode, int bgColor, int light, long time) {
        // The tear direction is fixed per text by seeding with its hash, so one name always tears
        // along the same angle.
        RandomSource random = RandomSource.m_216335_(text.hashCode());
        float angle = random.m_188501_() * 2.0f * 3.1415927f;
        float dirX = Mth.m_14089_(angle);
        float dirY = Mth.m_14031_(angle);

        // whitePhase flips every 10 ms. frameNoise is drawn anew on each call, between 1.5 and
        // 2.5, and scales every offset below.
        boolean whitePhase = (time / 10) % 2 == 0;
        float frameNoise = (float) (1.5 + Math.random());
        float speed = 325.0f;

        // The main copy swings back and forth along the direction with a period of 2π·325 ms,
        // about 2042 ms.
        float mainOffsetX = Mth.m_14031_(time / speed) * frameNoise * dirX;
        float mainOffsetY = Mth.m_14031_(time / speed) * frameNoise * dirY;
        FormattedCharSequence seq = FormattedCharSequence.m_13714_(text, Style.f_131099_);

        super.m_272085_(seq, x + mainOffsetX, y + mainOffsetY, whitePhase ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffer, mode, 0, light);

        // Eight copies ahead at 1.5·frameNoise spacing and eight behind at 1.2·frameNoise,
        // alternating black and white with opposite parity on each side.
        for (int i = 1; i <= 8; i++) {
            float off = i * frameNoise * 1.5f;
            super.m_272085_(seq, x + off * dirX, y + off * dirY, i % 2 == 0 ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffer, mode, 0, light);
        }
        for (int i = 1; i <= 8; i++) {
            float off = -i * frameNoise * 1.2f;
            super.m_272085_(seq, x + off * dirX, y + off * dirY, i % 2 == 1 ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffer, mode, 0, light);
        }

        // The jitter copies use a generator seeded with time/50, so their layout holds for 50 ms
        // before changing. Each copy takes three floats for offsets and one boolean for black or
        // white.
        RandomSource cheapRandom = RandomSource.m_216335_(time / 50);
        for (int i = 0; i < 12; i++) {
            float randomOff = (cheapRandom.m_188501_() - 0.5f) * 12.0f;
            super.m_272085_(seq, x + randomOff * dirX + (cheapRandom.m_188501_() - 0.5f) * 3.0f,
                    y + randomOff * dirY + (cheapRandom.m_188501_() - 0.5f) * 3.0f,
                    cheapRandom.m_188499_() ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffer, mode, 0, light);
        }

        // Three grey copies fade from white toward black, or the reverse outside whitePhase.
        // Example with whitePhase: i = 1 gives grey 170 and i = 3 gives 0. Every copy in this
        // method passes a background color of 0, so no background rectangles appear.
        for (int i = 1; i <= 3; i++) {
            float off = -i * frameNoise * 0.8f;
            int gray = whitePhase ? (int) (255 * (1.0f - (float) i / 3)) : (int) (255 * ((float) i / 3));
            super.m_272085_(seq, x + off * dirX, y + off * dirY, 0xFF000000 | (gray << 16) | (gray << 8) | gray,
                    false, matrix, buffer, mode, 0, light);
        }
    }

    // ================== 内部工具 ==================
    public void drawInternal(FormattedCharSequence seq, float x, float y, int color, boolean shadow,
                             Matrix4f matrix, MultiBufferSource source, DisplayMode mode, int bgColor, int light, int index) {
        // Shorthand with isGlowLayer false and no gradient.
        drawInternal(seq, x, y, color, shadow, matrix, source, mode, bgColor, light, index, false, null);
    }

    public void drawInternal(FormattedCharSequence seq, float x, float y, int color, boolean shadow,
                             Matrix4f matrix, MultiBufferSource source, DisplayMode mode, int bgColor, int light, int index, boolean isGlowLayer) {
        drawInternal(seq, x, y, color, shadow, matrix, source, mode, bgColor, light, index, isGlowLayer, null);
    }

    public void drawInternal(FormattedCharSequence seq, float x, float y, int color, boolean shadow,
                             Matrix4f matrix, MultiBufferSource source, DisplayMode mode, int bgColor, int light, int index, boolean isGlowLayer, GradientSpec gradient) {
        // A nonzero bgColor draws the background first through a separate output that only
        // measures. Its pen x is moved by the sequence width from m_92724_, and finish emits the
        // rectangle from x to that end.
        if (bgColor != 0) {
            DSStringRenderOutput bgOutput = new DSStringRenderOutput(source, x, y, color, false,
                    matrix, mode, light, index, false, null);
            bgOutput.x += m_92724_(seq); // 只量宽度，字形由下面的主输出绘制
            bgOutput.finish(bgColor, x);
        }

        // With shadow set, the dimmed shadow pass is walked and finished first. The foreground
        // pass then runs undimmed with a copy of the matrix moved by f_92712_'s x and y and by
        // -0.01 in z, keeping the same gradient.
        DSStringRenderOutput output = new DSStringRenderOutput(source, x, y, color, shadow,
                matrix, mode, light, index, isGlowLayer, gradient);
        if (shadow) {
            seq.m_13731_(output);
            output.finish(0, x);
            Matrix4f shadowMatrix = new Matrix4f(matrix);
            shadowMatrix.translate(f_92712_.x, f_92712_.y, -0.01f);
            seq.m_13731_(new DSStringRenderOutput(source, x, y, color, false, shadowMatrix, mode, light, index, false, gradient));
        } else {
            seq.m_13731_(output);
            output.finish(0, x);
        }
    }

    // ================== 核心输出类 ==================
    @OnlyIn(Dist.CLIENT)
    public final class DSStringRenderOutput implements FormattedCharSink {
        /**
         * Sink that turns each code point into a 48-strip glyph quad and collects line effects. x
         * is the running pen and advances per glyph.
         */
        public final MultiBufferSource bufferSource;
        public final boolean dropShadow;
        /**
         * 0.25 for a shadow pass. unpack scales RGB by it but leaves alpha alone.
         */
        public final float dimFactor;
        public final Matrix4f pose;
        public final DisplayMode mode;
        public final int packedLightCoords;
        private final int index;
        private final boolean isGlowLayer;
        private final GradientSpec gradient;
        /**
         * 49 color samples, one per strip edge, refilled for every glyph.
         */
        private final int[] cachedCharColors = new int[49];

        public float x;
        public float y;
        public int color;
        @Nullable
        public List<BakedGlyph.Effect> effects;

        public DSStringRenderOutput(MultiBufferSource bufferSource, float x, float y, int color, boolean dropShadow,
                                    Matrix4f pose, DisplayMode mode, int packedLight, int index, boolean isGlowLayer, GradientSpec gradient) {
            this.bufferSource = bufferSource;
            this.x = x;
            this.y = y;
            this.color = color;
            this.dropShadow = dropShadow;
            this.dimFactor = dropShadow ? 0.25f : 1.0f;
            this.pose = pose;
            this.mode = mode;
            this.packedLightCoords = packedLight;
            this.index = index;
            this.isGlowLayer = isGlowLayer;
            this.gradient = gradient;
        }

        /**
         * Samples an animated gradient for a sentinel code at localPhase across the glyph. uniTime
         * is the clock plus (index + localPhase) times a scale, wrapped to 0..1, so each glyph
         * continues its neighbour's gradient. Unknown codes return themselves with full alpha.
         */
        private int calcColor(float localPhase, int specialColor) {
            long time = Util.m_137550_();
            float uniTime;
            int[] colors;

            switch (specialColor) {
                case CIORAST_COLOR -> {
                    uniTime = ((time * 0.001f) + ((index + localPhase) * 0.15f)) % 1.0f;
                    colors = new int[]{0xFFFFB7C5, 0xFFFBC2EB, 0xFFD1BBFF, 0xFFB39DDB, 0xFF9575CD, 0xFFE0F7FA, 0xFFFFB7C5};
                }
                case CJIANGQIU_COLOR -> {
                    uniTime = ((time * 0.001f) + ((index + localPhase) * 0.15f)) % 1.0f;
                    colors = new int[]{0xFF0C001A, 0xFF3A0066, 0xFF6A0DAD, 0xFF9B59FF, 0xFFBDA0FF, 0xFFD8CFFF, 0xFF9B59FF};
                }
                case MIKU_SUPREME_COLOR -> {
                    uniTime = ((time * 0.0012f) + ((index + localPhase) * 0.12f)) % 1.0f;
                    colors = new int[]{0xFFFFB7C5, 0xFFFFC0CB, 0xFFFFD1DC, 0xFFFFE4E1, 0xFFFFFFFF, 0xFFFFF0F5, 0xFFFFD1DC, 0xFFFFE4E1};

                }
                case MEGA_COLOR -> {
                    uniTime = ((time * 0.0008f) + ((index + localPhase) * 0.1f)) % 1.0f;
                    colors = new int[]{0xFF93B5C1, 0xFF74948F, 0xFFFFFFFF, 0xFF93B5C1};
                }
                case TLIPOCA_COLOR -> {
                    uniTime = ((time * 0.0009f) + ((index + localPhase) * 0.09f)) % 1.0f;
                    colors = new int[]{0xFF2E0A2E, 0xFF4A0F1F, 0xFF8B0000, 0xFFD0D0D0, 0xFF2E0A2E};
                }
                case TLIPOCA_OUTLINE_COLOR -> {
                    uniTime = ((time * 0.0009f) + ((index + localPhase) * 0.09f)) % 1.0f;
                    colors = new int[]{0xFFD0D0D0, 0xFF8B0000, 0xFF4A0F1F, 0xFF2E0A2E, 0xFFD0D0D0};
                }
                default -> {
                    return specialColor | 0xFF000000;
                }
            }

            // 线性或公式化插值
            float step = 1.0f / (colors.length - 1);
            // uniTime picks one of colors.length − 1 equal segments, and f is the position inside
            // it; the min below guards the last stop. Example with 7 stops: step is 1/6, and
            // uniTime 0.5 gives segment 3 at f = 0, so the cosine ease s is 0 as well.
            int i = (int) (uniTime / step);
            float f = (uniTime - (i * step)) / step;

            // 将 f 转换为平滑插值值 (微分连续，避免硬边界)
            float s = (float) (1.0 - Math.cos(f * Math.PI)) / 2.0f;

            int c1 = colors[i], c2 = colors[Math.min(i + 1, colors.length - 1)];
            int r = (int) Mth.m_14179_(s, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
            int g = (int) Mth.m_14179_(s, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
            int b = (int) Mth.m_14179_(s, c1 & 0xFF, c2 & 0xFF);

            // 温柔而明显的白色高亮部分
            // 用 pow(sin, 4) 产生柔和的高亮，同时添加颜色提亮
            float glow = (float) Math.pow(Math.sin(uniTime * Math.PI), 4.0) * 15.0f;
            // The highlight adds up to 15·0.6, 15 and 15·1.2 to R, G and B, peaking at uniTime
            // 0.5. At that point a blue of 200 becomes 218, and each channel is capped at 255.
            r = Math.min(255, r + (int) (glow * 0.6f));
            g = Math.min(255, g + (int) (glow * 1.0f));
            b = Math.min(255, b + (int) (glow * 1.2f));

            return 0xFF000000 | (r << 16) | (g << 8) | b;
        }

        @Override
        public boolean m_6411_(int pos, Style style, int codePoint) {
            // Looks up the font set for the style's font and the glyph info for this code point.
            // When style.m_131176_() is true and the code point is not 32, the glyph comes from
            // m_95067_ with that info; otherwise the code point is baked directly.
            FontSet fontSet = DSFontRenderer.this.m_92863_(style.m_131192_());
            GlyphInfo glyphInfo = fontSet.m_243128_(codePoint, DSFontRenderer.this.f_242994_);
            BakedGlyph baked = style.m_131176_() && codePoint != 32
                    ? fontSet.m_95067_(glyphInfo)
                    : fontSet.m_95078_(codePoint);

            boolean bold = style.m_131154_();
            // A shadow pass shifts the glyph by the glyph info's shadow offset on both axes.
            float shadowOffset = dropShadow ? glyphInfo.m_5645_() : 0.0f;
            float glyphX = x + shadowOffset;
            float glyphY = y + shadowOffset;
            float advance = glyphInfo.m_83827_(bold);

            long currentTime = Util.m_137550_();
            // All 49 samples share one timestamp. A GradientSpec, when present, replaces the
            // sentinel gradient.
            for (int i = 0; i <= 48; i++) {
                cachedCharColors[i] = this.gradient != null ?
                        this.gradient.computeColor(currentTime, this.index, (float) i / 48.0f) :
                        calcColor((float) i / 48.0f, this.color);
            }

            // Glow-layer outputs wrap the glyph's own render type through DSFontRenderTypes.
            var rt = isGlowLayer
                    ? DSFontRenderTypes.getCachedGlowLayer(baked.m_181387_(mode), mode)
                    : baked.m_181387_(mode);

            var buffer = bufferSource.m_6299_(rt);
            // An EmptyGlyph gets no quad, but its advance and any line effects still apply.
            if (!(baked instanceof EmptyGlyph)) {
                renderMultiSegment(baked, style.m_131161_(), glyphX, glyphY, pose, buffer, cachedCharColors, packedLightCoords);
            }

            float effectX0 = glyphX, effectY0 = glyphY;
            float offset = dropShadow ? 1.0f : 0.0f;

            // Line quads are 1 unit tall at y + 4.5 and y + 9 and run from one unit before the
            // glyph to its advance, at depth 0.01. Their color arguments are black with alpha 1.
            if (style.m_131168_()) {
                addEffect(new BakedGlyph.Effect(effectX0 + offset - 1.0f, effectY0 + 4.5f,
                        effectX0 + offset + advance, effectY0 + 4.5f - 1.0f, 0.01f, 0f, 0f, 0f, 1f));
            }
            if (style.m_131171_()) {
                addEffect(new BakedGlyph.Effect(effectX0 + offset - 1.0f, effectY0 + 9.0f,
                        effectX0 + offset + advance, effectY0 + 9.0f - 1.0f, 0.01f, 0f, 0f, 0f, 1f));
            }
            // The pen advances by the glyph advance for its bold flag, whether or not this is a
            // shadow pass.
            x += advance;
            return true;
        }

        /**
         * Splits a glyph quad into vertical strips, each with its own left and right color.
         */
        private void renderMultiSegment(BakedGlyph glyph, boolean shear, float x, float y, Matrix4f pose,
                                        VertexConsumer consumer, int[] colors, int light) {
            // Quad edges relative to the pen, with 3 subtracted from both y edges. Italic shear
            // shifts the top and bottom x by 1 − 0.25·edge.
            final float x0 = x + glyph.f_95205_, x1 = x + glyph.f_95206_;
            final float y0 = y + glyph.f_95207_ - 3f, y1 = y + glyph.f_95208_ - 3f;
            final float shear0 = shear ? (1.0f - 0.25f * glyph.f_95207_) : 0f;
            final float shear1 = shear ? (1.0f - 0.25f * glyph.f_95208_) : 0f;

            final int segs = 48;
            // 48 equal strips, with x and u stepping together. Example: a glyph 6 units wide gets
            // strips of 0.125 units.
            final float dx = (x1 - x0) / segs, du = (glyph.f_95202_ - glyph.f_95201_) / segs;

            for (int i = 0; i < segs; i++) {
                float sx0 = x0 + i * dx, sx1 = x0 + (i + 1) * dx;
                float u0 = glyph.f_95201_ + i * du, u1 = glyph.f_95201_ + (i + 1) * du;

                // Left vertices take colors[i] and right vertices colors[i + 1], so neighbouring
                // strips share an edge color and the gradient shows no seams. colors must hold at
                // least 49 entries.
                float[] cl = unpack(colors[i]), cr = unpack(colors[i + 1]);

                // Vertex order is top-left, bottom-left, bottom-right, top-right.
                consumer.m_252986_(pose, sx0 + shear0, y0, 0).m_85950_(cl[0], cl[1], cl[2], cl[3]).m_7421_(u0, glyph.f_95203_).m_85969_(light).m_5752_();
                consumer.m_252986_(pose, sx0 + shear1, y1, 0).m_85950_(cl[0], cl[1], cl[2], cl[3]).m_7421_(u0, glyph.f_95204_).m_85969_(light).m_5752_();
                consumer.m_252986_(pose, sx1 + shear1, y1, 0).m_85950_(cr[0], cr[1], cr[2], cr[3]).m_7421_(u1, glyph.f_95204_).m_85969_(light).m_5752_();
                consumer.m_252986_(pose, sx1 + shear0, y0, 0).m_85950_(cr[0], cr[1], cr[2], cr[3]).m_7421_(u1, glyph.f_95203_).m_85969_(light).m_5752_();
            }
        }

        /**
         * Unpacks ARGB into floats, scaling only RGB by dimFactor.
         */
        private float[] unpack(int c) {
            return new float[]{((c >> 16) & 0xFF) / 255.0f * dimFactor, ((c >> 8) & 0xFF) / 255.0f * dimFactor,
                    (c & 0xFF) / 255.0f * dimFactor, ((c >> 24) & 0xFF) / 255.0f};
        }

        /**
         * A nonzero bgColor adds a rectangle from finishX − 1 to the pen x + 1 and from y to y +
         * 10, at depth -0.02. Every collected effect is then drawn with the default font set's
         * white glyph. Returns finishX unchanged, not the pen x.
         */
        public float finish(int bgColor, float finishX) {
            if (bgColor != 0) {
                float a = ((bgColor >> 24) & 0xFF) / 255.0f, r = ((bgColor >> 16) & 0xFF) / 255.0f;
                float g = ((bgColor >> 8) & 0xFF) / 255.0f, b = (bgColor & 0xFF) / 255.0f;
                addEffect(new BakedGlyph.Effect(finishX - 1.0f, y + 10.0f, this.x + 1.0f, y, -0.02f, r, g, b, a));
            }
            if (effects != null) {
                BakedGlyph white = DSFontRenderer.this.m_92863_(Style.f_131100_).m_95064_();
                VertexConsumer consumer = bufferSource.m_6299_(white.m_181387_(mode));
                for (BakedGlyph.Effect e : effects) {
                    white.m_95220_(e, pose, consumer, packedLightCoords);
                }
            }
            return finishX;
        }

        public void addEffect(BakedGlyph.Effect effect) {
            // Created lazily, so outputs without effects allocate nothing.
            if (effects == null) effects = Lists.newArrayList();
            effects.add(effect);
        }
    }

    // ================== 辅助类 ==================
    private static class CharInfo {
        /**
         * One character and its style, captured from a sink call.
         */
        final char ch;
        final Style style;

        CharInfo(char ch, Style style) {
            this.ch = ch;
            this.style = style;
        }
    }

    // ================== 函数式接口 ==================
    @FunctionalInterface
    private interface ActivatorHandler {
        /**
         * Receives the activator's index, switches state, and returns how many extra characters
         * the loop should skip.
         */
        int handle(int index);
    }

    @FunctionalInterface
    private interface StateTransition {
        /**
         * Consumes one character in its state. It may draw through ctx, and its result tells the
         * loop how to draw the character.
         */
        StateResult handle(char ch, Style style, StateContext ctx);
    }

    private static class StateResult {
        /**
         * The defaults mean a plain draw. skip() suppresses the loop's draw and leaves color and
         * style unset. renderSpecial marks the glyph for the sentinel paths, with an optional
         * offset.
         */
        boolean shouldRender = true;
        Style outStyle;
        int color;
        float dx = 0, dy = 0;
        boolean isSpecial = false;

        static StateResult skip() {
            StateResult r = new StateResult();
            r.shouldRender = false;
            return r;
        }

        static StateResult renderSpecial(int color, Style outStyle) {
            return renderSpecial(color, outStyle, 0, 0);
        }

        static StateResult renderSpecial(int color, Style outStyle, float dx, float dy) {
            StateResult r = new StateResult();
            r.isSpecial = true;
            r.color = color;
            r.outStyle = outStyle;
            r.dx = dx;
            r.dy = dy;
            return r;
        }
    }

    private static class StateContext {
        /**
         * Per-character snapshot. The arrays are shared with renderFont, while pen x, charIndex
         * and the MIKU bounds are copies that the loop reads back after the transition.
         */
        final int[] stateRef;
        final Style[] hashStyleRef;
        float currentX;
        int charIndex;
        float mikuStartX;
        float mikuEndX;
        final float y;
        final int baseRgb;
        final boolean dropShadow;
        final Matrix4f matrix;
        final MultiBufferSource buffers;
        final DisplayMode mode;
        final int bgColor;
        final int light;
        final long time;
        final DSFontRenderer renderer;

        StateContext(int[] stateRef, Style[] hashStyleRef, float currentX, int charIndex,
                     float mikuStartX, float mikuEndX, float y, int baseRgb, boolean dropShadow,
                     Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int bgColor, int light,
                     long time, DSFontRenderer renderer) {
            this.stateRef = stateRef;
            this.hashStyleRef = hashStyleRef;
            this.currentX = currentX;
            this.charIndex = charIndex;
            this.mikuStartX = mikuStartX;
            this.mikuEndX = mikuEndX;
            this.y = y;
            this.baseRgb = baseRgb;
            this.dropShadow = dropShadow;
            this.matrix = matrix;
            this.buffers = buffers;
            this.mode = mode;
            this.bgColor = bgColor;
            this.light = light;
            this.time = time;
            this.renderer = renderer;
        }
    }
}

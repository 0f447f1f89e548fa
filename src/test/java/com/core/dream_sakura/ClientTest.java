/*
 * Client-side tests against one running session, driven through GameTest's console and read back
 * through DrawStats' per-layer counts. Most checks call draw, which renders one component with the
 * game font and returns the counts for that render alone. Those counts are then compared with
 * plain text's. Clock-dependent checks go through eventually. Config checks rewrite
 * gui_font_config.json through reload and put the original back in finally, so later tests start
 * from the written defaults.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.*;

import com.core.dream_sakura.api.font.*;
import com.core.dream_sakura.client.render.font.DSColorUtils;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.DrawStats;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {
    static Minecraft mc() { return Minecraft.m_91087_(); }
    static MutableComponent lit(String s) { return Component.m_237113_(s); }
    /**
     * Resolved against the session's temporary directory, so it is only valid after startGame has
     * set dir.
     */
    static Path cfg() { return dir.resolve("dream_sakura/gui/gui_font_config.json"); }
    static int leaves() { return mc().f_91073_.host$particles.getOrDefault("minecraft:cherry_leaves", 0); }

    static Map<String, Integer> draw(Component c) {
        // Clears earlier counts so the returned map holds only this component's layers.
        DrawStats.reset();
        MultiBufferSource.BufferSource b = mc().m_91269_().m_110104_();
        // Drawn at the origin with an identity matrix and light 0xF000F0, the value
        // DSParticleRenderer uses for full brightness.
        mc().f_91062_.m_272077_(c, 0, 0, -1, false, new Matrix4f(), b, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        // Ends the batch so the buffered layers are drawn and counted before the frame is read.
        b.m_109911_();
        return DrawStats.frame();
    }

    /** Retries a check for up to a second: CIORAST adds glitch layers now and then, by the clock. */
    static void eventually(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            // Makes up to 41 tries 25 ms apart, about one second in all, and rethrows the 41st
            // failure.
            try { check.run(); return; } catch (AssertionError e) { if (i == 40) throw e; Thread.sleep(25); }
        }
    }

    /**
     * Throws on unboxing if the text_default layer was not drawn at all.
     */
    static int text(String s) { return draw(lit(s)).get("text_default"); }

    static void reload(String json) throws Exception {
        Files.writeString(cfg(), json);
        // Waits before ticking so the rewritten file is picked up; callers read DrawStats only
        // after this tick.
        Thread.sleep(600);
        run("tick");
    }

    static float[] trail(int mx) {
        // r[0] keeps the x of the first vertex only, and stays NaN until one is written. r[1] is
        // overwritten by each colour, so it ends as the last colour packed as ARGB. Stored as a
        // float, 0xFFFF0000 is -65536 and 0xFFFFFFFF is -1, both exact, so trailConfigParsing's
        // hex comparison holds.
        float[] r = {Float.NaN, 0};
        BufferBuilder rec = new BufferBuilder(256) {
            @Override public VertexConsumer m_5483_(double x, double y, double z) { if (Float.isNaN(r[0])) r[0] = (float) x; return super.m_5483_(x, y, z); }
            @Override public VertexConsumer m_6122_(int red, int g, int b, int a) { r[1] = a << 24 | red << 16 | g << 8 | b; return super.m_6122_(red, g, b, a); }
        };
        // Posts one screen render with the mouse at (mx, 50), drawn into the recording builder.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(mc().f_91080_, new GuiGraphics(mc(), MultiBufferSource.m_109898_(rec)), mx, 50, 1));
        return r;
    }

    /** miku_supreme_ciorast: status, cherry leaves every second tick, off, expiry. */
    @Test
    void sakuraEffect() throws Exception {
        run("/dream_sakura miku_supreme_ciorast @s 10");
        String status = run("/dream_sakura miku_supreme_ciorast status @s");
        assertTrue(status.matches("(?s).*启用.*剩余时间: .*(9|10) 秒.*"), status);
        int n = leaves();
        // Two ticks add exactly three leaves while the effect is on.
        run("tick 2");
        assertEquals(n + 3, leaves());
        run("/dream_sakura miku_supreme_ciorast off @s");
        // After off, and again once the one-second run has expired, the count stays at n + 3.
        run("tick 2");
        assertEquals(n + 3, leaves());
        run("/dream_sakura miku_supreme_ciorast @s 1");
        Thread.sleep(1100);
        assertTrue(run("/dream_sakura miku_supreme_ciorast status @s").contains("禁用"));
        run("tick 2");
        assertEquals(n + 3, leaves());
    }

    /** miku and miku_supreme draw their icon over the player each frame until off. */
    @Test
    void mikuIcons() {
        for (String e : new String[]{"miku", "miku_supreme"}) {
            run("/dream_sakura " + e + " @s 10");
            run("tick");
            // The icon shows up as the armor_cutout_no_cull layer; the effect name serves as the
            // failure message.
            assertTrue(DrawStats.frame().containsKey("armor_cutout_no_cull"), e);
            run("/dream_sakura " + e + " off @s");
            run("tick");
            assertFalse(DrawStats.frame().containsKey("armor_cutout_no_cull"), e);
        }
    }

    /** A special player's default title tag is drawn each frame through its effect font. */
    @Test
    void specialTitleNameTag() {
        // The fixed UUID makes this a special player, whose title prefix and effect font appear in
        // its printed name.
        run("join Miku 85f1b302-9b3b-4a55-a4d2-cfffec87061a");
        try {
            assertEquals("[Miku Supreme] Miku{white,font=dream_sakura:miku}", name(game.player("Miku")));
            run("tick");
            Map<String, Integer> f = DrawStats.frame();
            assertTrue(f.containsKey("ds_textured_normal") && f.containsKey("ds_textured_see_through"), f.toString());
        } finally {
            run("leave Miku");
        }
    }

    /** The game's font draws styles, registered effects, gradients, markers and § codes through their effect. */
    @Test
    void gameFontEffects() throws InterruptedException {
        // Baseline: plain AB gives 8 in text_default and no other layer, so any other key shows
        // that an effect ran.
        assertEquals(Map.of("text_default", 8), draw(lit("AB")));
        assertTrue(draw(lit("AB").m_130948_(DreamSakuraFonts.FINALE)).containsKey("ds_particle_normal"));
        List<String> seen = new ArrayList<>();
        ResourceLocation id = new ResourceLocation("dream_sakura_test", "rec");
        DreamSakuraFonts.register(new FontEffect() {
            public ResourceLocation id() { return id; }
            public void render(FontEffectContext c) { seen.add(c.text()); }
        });
        // Only the styled run reaches the registered effect; the unstyled x before it does not.
        draw(lit("x").m_7220_(lit("AB").m_130948_(DreamSakuraFonts.styleOf(id))));
        assertEquals(List.of("AB"), seen);
        // A two-colour gradient draws more into text_default than plain AB does.
        assertTrue(text("AB") < draw(lit("AB").m_130948_(DreamSakuraFonts.gradient().colors(0xFF0000, 0xFF).build())).get("text_default"));
        assertTrue(draw(lit("ˇ'ABˇ")).containsKey("ds_glow_normal"));
        // Glitch layers come and go with the clock, so the two draws are retried until their
        // counts agree.
        eventually(() -> assertEquals(draw(lit("AB").m_130948_(DreamSakuraFonts.CIORAST)), draw(lit("§ciAB"))));
        Font font = mc().f_91062_;
        // Neither a § code nor MEGA changes the measured width.
        assertEquals(font.m_92724_(lit("AB").m_7532_()), font.m_92724_(lit("§ciAB").m_7532_()));
        assertEquals(font.m_92724_(lit("AB").m_7532_()), font.m_92724_(lit("AB").m_130948_(DreamSakuraFonts.MEGA).m_7532_()));
    }

    /** Tooltips: a registered line takes its style; dream_finale's border takes its gradient. */
    @Test
    void tooltips() {
        DreamSakuraFonts.registerItemTooltip("minecraft:stone", 0, DreamSakuraFonts.FINALE);
        run("screen inventory");
        try {
            assertTrue(run("hover minecraft:stone").contains("| block.minecraft.stone{font=dream_sakura:finale}"));
            String t = run("hover dream_sakura:dream_finale");
            assertTrue(t.matches("(?s).*border ff\\p{XDigit}{6}\\.\\.ff\\p{XDigit}{6},.*"), t);
        } finally {
            run("screen close");
        }
    }

    /** Mouse trail: defaults written at start, drawn on an open screen, stopped by enabled=false, empty text re-read as a name. */
    @Test
    void mouseTrail() throws Exception {
        String orig = Files.readString(cfg());
        var json = JsonParser.parseString(orig).getAsJsonObject();
        assertTrue(json.get("enabled").getAsBoolean());
        assertEquals("#FFFFFF", json.get("color").getAsString());
        assertEquals(0.1, json.get("smoothing").getAsDouble());
        run("screen inventory");
        try {
            run("mouse 100 100");
            // With the trail on an open screen, a frame draws 16 in text_default; disabling the
            // trail removes the layer.
            assertEquals(16, DrawStats.frame().get("text_default"));
            reload(orig.replace("\"enabled\": true", "\"enabled\": false"));
            assertNull(DrawStats.frame().get("text_default"));
            reload("{\"trail_text\":\"\",\"initialized\":true}");
            assertNotNull(DrawStats.frame().get("text_default"), "an empty text falls back to a name, as at start");
        } finally {
            reload(orig);
            run("screen close");
        }
    }

    /** Trail config: colour (#hex, invalid = white) and smoothing (clamped to 0.01..1) as each frame follows the mouse. */
    @Test
    void trailConfigParsing() throws Exception {
        String orig = Files.readString(cfg());
        run("screen inventory");
        try {
            // Each case gives a colour, a smoothing value, the expected x shift for a 100-pixel
            // move, and the expected last colour. Smoothing 5 is clamped to 1 and follows the full
            // 100. Smoothing 0.5 covers 50. The invalid colour oops falls back to white.
            for (String[] c : new String[][]{{"#FF0000", "5", "100", "ffff0000"}, {"oops", "0.5", "50", "ffffffff"}}) {
                reload("{\"trail_text\":\"AB\",\"color\":\"" + c[0] + "\",\"smoothing\":" + c[1] + ",\"initialized\":true}");
                // Fourteen frames at x 100 let the smoothed position settle before the move.
                for (int i = 0; i < 14; i++) trail(100);
                float[] at = trail(100), moved = trail(200);
                assertEquals(Float.parseFloat(c[2]), moved[0] - at[0], 0.01, c[1]);
                assertEquals(c[3], Integer.toHexString((int) moved[1]));
            }
        } finally {
            reload(orig);
            run("screen close");
        }
    }

    /** § codes: two-letter codes pick effect fonts (any case), §r ends them, colour codes keep them. */
    @Test
    void legacyCodes() {
        StringBuilder sb = new StringBuilder();
        lit("§ciA§FNB§rC§aD§msE§tpG").m_7532_().m_13731_((i, s, cp) -> {
            // Prints each character, its font path, and + when a colour is set. §F shows that
            // upper case works, §r returns to default, and §a before §m keeps the colour on later
            // effect runs.
            sb.append((char) cp).append(s.m_131192_().getPath()).append(s.m_131135_() == null ? "" : "+").append(' ');
            return true;
        });
        assertEquals("Aciorast Bfinale Cdefault Ddefault+ Emiku+ Gtlipoca+ ", sb.toString());
    }

    /** Palette gradients blend inside every segment, the first one too. */
    @Test
    void gradientSegments() {
        int[] p = {0xFF000000, 0xFFFFFFFF, 0xFF0000FF};
        // At t 0.25 and 0.75 the colour is halfway through the first and second segments. Black to
        // white gives 0x7F per channel, and white to blue gives 7F,7F,FF, with the half truncated.
        int[] want = {0xFF000000, 0xFF7F7F7F, 0xFFFFFFFF, 0xFF7F7FFF, 0xFF0000FF};
        for (int i = 0; i < 5; i++) assertEquals(want[i], DSColorUtils.lerpPaletteColor(i / 4F, p), "t=" + i / 4F);
    }

    /** Marker state machine: each character inside takes the effect, ˇ closes it, a lone ˇ is a character. */
    @Test
    void markerStates() throws InterruptedException {
        eventually(() -> {
            // Each marked character costs fx, and the closing ˇ ends the effect, so a following A
            // is plain. The clock-driven glitch makes retries necessary.
            int fx = text("ˇ'Aˇ");
            assertEquals(2 * fx, text("ˇ'AAˇ"));
            assertEquals(fx + text("A"), text("ˇ'AˇA"));
        });
        // A ˇ not followed by a marker character is drawn as itself, giving two plain characters.
        assertEquals(2 * text("A"), text("ˇA"));
        // The other marker characters select the particle, textured and flowing-gradient layers.
        assertTrue(draw(lit("ˇ⋅A")).containsKey("ds_particle_normal"));
        assertTrue(draw(lit("ˇⁱA")).containsKey("ds_textured_normal"));
        assertTrue(draw(lit("ˇˍA")).containsKey("ds_flowing_gradient_normal"));
    }
}

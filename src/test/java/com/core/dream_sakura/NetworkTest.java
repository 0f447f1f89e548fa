/*
 * Checks the mod's effect commands, its PacketHandler channel and its shaders from P1's side. The
 * checks rely on two sources: the "count" replies of the effect commands, read through says, and
 * per-frame render counts from DrawStats, read through drawn. toClient sends a message to P1's
 * client and toServer sends one from that client, so each registered message is tested in its own
 * direction. Effects are spawned, advanced with "tick" and cleared, so later tests start from
 * zero.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.*;

import com.core.dream_sakura.client.*;
import com.core.dream_sakura.commands.huanpi.ClientHuanpiLogic;
import com.core.dream_sakura.config.PlayerConfigData;
import com.core.dream_sakura.network.*;
import com.core.dream_sakura.power.DreamSakuraHealthManager;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DrawStats;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ComponentPrinter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Particle commands, the mod's channel and its shaders, as P1 sees them. */
class NetworkTest extends GameTest {
    static void says(String kind, int n) {
        String o = run("/dream_sakura " + kind + " count");
        // The count sits between the {aqua} and {yellow} markers of the reply; on failure the
        // whole reply is printed.
        assertTrue(o.contains("{aqua}" + n + "{yellow}"), o);
    }

    static int drawn(String type) { return DrawStats.frame().getOrDefault(type, 0); }

    /**
     * The PLAYER target bound to p1 sends the message only to P1's client.
     */
    static void toClient(Object msg) { PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> p1), msg); }

    static void toServer(Object msg) { PacketHandler.INSTANCE.sendToServer(msg); }

    /** A laser beam lives its 5 s, drawn each frame; clear removes all. */
    @Test
    void laserBeam() {
        // The beam lasts 5 s, which is 100 ticks at 20 per second: it is still counted after 99
        // ticks and gone after the 100th, and then nothing is drawn through tesselator.
        run("/dream_sakura laserbeam clear");
        run("/dream_sakura laserbeam spawn 2 5");
        says("laserbeam", 1);
        run("tick 99");
        assertTrue(drawn("tesselator") > 0);
        says("laserbeam", 1);
        run("tick");
        says("laserbeam", 0);
        assertEquals(0, drawn("tesselator"));
        // Each spawn adds its own beam, so two spawns count 2 until clear.
        run("/dream_sakura laserbeam spawn 2 5");
        run("/dream_sakura laserbeam spawn 2 5");
        says("laserbeam", 2);
        run("/dream_sakura laserbeam clear");
        says("laserbeam", 0);
    }

    /** A slash is drawn through its shader until it fades; clear removes all. */
    @Test
    void slash() {
        run("/dream_sakura slash spawn 1 1");
        says("slash", 1);
        run("tick");
        assertTrue(drawn("dream_sakura_slash_effect") > 0);
        // Together with the tick at 250, 21 ticks in all remove a "1 1" slash without a clear.
        run("tick 20");
        says("slash", 0);
        run("/dream_sakura slash spawn 1 1");
        run("/dream_sakura slash spawn 1 1");
        says("slash", 2);
        run("/dream_sakura slash clear");
        says("slash", 0);
        assertEquals(0, drawn("dream_sakura_slash_effect"));
    }

    /** Light spikes of useType 0 and 2 draw through their own render types. */
    @Test
    void lightSpike() {
        run("/dream_sakura lightspike clear");
        // The second argument picks the useType: 0 draws through dream_sakura_light_spike and 2
        // through dream_sakura_light_spike_sakura.
        run("/dream_sakura lightspike spawn 1 0");
        run("/dream_sakura lightspike spawn 1 2");
        says("lightspike", 2);
        assertTrue(drawn("dream_sakura_light_spike") > 0);
        assertTrue(drawn("dream_sakura_light_spike_sakura") > 0);
        run("/dream_sakura lightspike clear");
        says("lightspike", 0);
        assertEquals(0, drawn("dream_sakura_light_spike_sakura"));
    }

    /** The miku command reaches the client's effect cache and off clears it. */
    @Test
    void miku() {
        UUID id = p1.m_20148_();
        run("/dream_sakura miku @s 10");
        assertTrue(ClientEffectCache.isEffectEnabled(id, "miku"));
        run("/dream_sakura miku off @s");
        assertFalse(ClientEffectCache.isEffectEnabled(id, "miku"));
    }

    /** A size below the minimum is refused by the parser and nothing spawns. */
    @Test
    void sizeBelowMinimum() {
        run("/dream_sakura laserbeam clear");
        // Size 0 fails the parser's 0.1 minimum, so no beam is counted or drawn.
        String o = run("/dream_sakura laserbeam spawn 0 5");
        assertTrue(o.contains("Float must not be less than 0.1"), o);
        says("laserbeam", 0);
        assertEquals(0, drawn("tesselator"));
    }

    /** Every registered message crosses the channel in its direction with its fields intact. */
    @Test
    void everyMessageSurvivesTheChannel() {
        // cp is the client's own player: client-bound messages are checked on cp, and server-bound
        // ones on p1.
        Player cp = Minecraft.m_91087_().f_91074_;
        UUID u = UUID.randomUUID(), me = p1.m_20148_();
        // u belongs to no entity, yet the client caches still take entries for it.
        toClient(new EntityDreamHealthSyncPacket(u, 5F, true, false));
        assertTrue(ClientEntityDreamHealthCache.hasPositiveDreamHealth(u));
        assertFalse(ClientEntityDreamHealthCache.isHaloEnabled(u));
        toClient(new EntityEffectSyncPacket(u, "miku", true, 200));
        assertTrue(ClientEffectCache.isEffectEnabled(u, "miku"));
        toClient(new HealthSyncPacket(7F, 9F, true));
        assertEquals(7F, DreamSakuraHealthManager.getDreamSakuraHealth(cp));
        // A zero packet follows, to undo the health set for cp.
        toClient(new HealthSyncPacket(0F, 0F, false));
        // A huanpi sync for P1's own id puts value "tex" and signature "sig" into cp's profile,
        // marks cp slim and shows Alex; the empty packet after it undoes that.
        toClient(new PacketSyncHuanpi(me.toString(), "Alex", "tex", "sig", "", "", "white", true));
        var tex = cp.m_36316_().getProperties().get("textures").iterator().next();
        assertEquals("tex|sig|true", tex.getValue() + "|" + tex.getSignature() + "|" + ClientHuanpiLogic.isSlim(me));
        assertEquals("Alex", name(cp));
        toClient(new PacketSyncHuanpi(me.toString(), "", "", "", "", "", "", false));
        // The packet's title is shown as given, with no brackets added, and white shows no colour
        // braces.
        toClient(new TitleSyncPacket(cp.m_19879_(), "T", "gold", "", "Nick"));
        assertEquals("T Nick{gold}", name(cp));
        toClient(new TitleSyncPacket(cp.m_19879_(), "", "white", "", ""));
        assertEquals("P1", name(cp));
        run("/dream_sakura lightspike clear");
        // The spike spawned with 3 draws through dream_sakura_light_spike_slash; the clear at 318
        // keeps earlier spikes out of the count.
        toClient(new LightSpikeSpawnPacket(cp.m_19879_(), 5F, 3));
        toClient(new SlashEffectPacket(0, 1, 0, 10F, 20F, 30F));
        toClient(new LaserBeamSyncPacket(0, 1, 0, 2F, 0.5F));
        run("tick");
        assertTrue(drawn("dream_sakura_light_spike_slash") > 0 && drawn("dream_sakura_slash_effect") > 0 && drawn("tesselator") > 0);
        // Ten ticks after the send, no laser beam is counted any more.
        run("tick 9");
        says("laserbeam", 0);

        toServer(new PacketRenameRequest("Zed"));
        assertEquals("Zed", name(p1));
        toServer(new PacketRenameRequest(""));
        // A title written straight into NBT is not in m_8957_ until TitleRefreshRequestPacket
        // arrives; it then shows without brackets and with the default colour as #FFFFFF.
        p1.getPersistentData().m_128359_("CustomTitle", "Ref");
        assertEquals("P1", ComponentPrinter.print(p1.m_8957_()));
        toServer(new TitleRefreshRequestPacket());
        assertEquals("Ref P1{#FFFFFF}", ComponentPrinter.print(p1.m_8957_()));
        run("/dream_sakura Title clear");
        // dream_finale is worn before the config update. The map mixes double, long, int, boolean,
        // string and list values, each kept in PlayerConfigData, and flySpeed 0.1 also reaches
        // p1.m_150110_().m_35942_().
        run("/curios set halo 0 @s dream_sakura:dream_finale");
        toServer(new ConfigUpdatePacket(Map.of("flySpeed", 0.1D, "arrowCount", 7L,
                "damageMultiplier", 3, "enableCleanup", true, "huanpiTargetName", "Bob", "activeSkillTargetWhitelist", List.of("zombie"))));
        PlayerConfigData c = PlayerConfigData.get(p1);
        assertEquals("0.1 7 3 true Bob [zombie]", c.flySpeed + " " + c.arrowCount + " " + c.damageMultiplier + " "
                + c.enableCleanup + " " + c.huanpiTargetName + " " + c.activeSkillTargetWhitelist);
        assertEquals(0.1F, p1.m_150110_().m_35942_());
        // One stone in the packet comes back as 64 in f_36096_.m_142621_(), and slot 9 of
        // m_150109_ must hold stone.
        toServer(new PacketCloneInventory(new ItemStack(Items.STONE), 9));
        assertEquals(64, p1.f_36096_.m_142621_().m_41613_());
        assertEquals(Items.STONE, p1.m_150109_().m_8020_(9).m_41720_());
        run("/setblock 3 1 3 minecraft:dirt");
        // Picking the dirt block set at 345 puts dirt into m_36056_ of P1's inventory.
        toServer(new PacketPickBlock(new BlockPos(3, 1, 3), false, -1));
        assertEquals(Items.DIRT, p1.m_150109_().m_36056_().m_41720_());
        run("/curios set halo 0 @s minecraft:air");
    }

    /** The registered shaders draw the effects that need them. */
    @Test
    void shadersDrawTheirEffects() {
        run("/dream_sakura lightspike spawn 1 1");
        assertTrue(drawn("dream_sakura_light_spike_mandelbrot") > 0);
        run("/dream_sakura laserbeam clear");
        // The 10 s beam draws no dream_sakura_red_nebula at first but does after 110 ticks.
        run("/dream_sakura laserbeam spawn 2 10");
        assertEquals(0, drawn("dream_sakura_red_nebula"));
        run("tick 110");
        assertTrue(drawn("dream_sakura_red_nebula") > 0);
        run("/dream_sakura laserbeam clear");
        // A nickname beginning "§tp" makes the name draw through ds_flowing_gradient_normal.
        run("/dream_sakura Rename §tpNeo");
        assertTrue(drawn("ds_flowing_gradient_normal") > 0);
        run("/dream_sakura Rename clear");
    }
}

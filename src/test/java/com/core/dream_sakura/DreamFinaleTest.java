/*
 * Tests the Dream Finale curio on one shared server session. Helpers equip it into halo slot 0 by
 * command, summon mobs and take their id from the command output, and deal damage by command.
 * Dream health is read by UUID from DreamSakuraHealthManager. send makes a player's own client
 * current so packets leave through that player's connection. config() edits the live COMMON
 * config, which the tests set back in finally blocks.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.*;

import com.core.dream_sakura.client.ClientEntityDreamHealthCache;
import com.core.dream_sakura.client.render.particle.LightSpikeParticleHandler;
import com.core.dream_sakura.network.ConfigUpdatePacket;
import com.core.dream_sakura.network.PacketCloneInventory;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.PacketPickBlock;
import com.core.dream_sakura.power.DreamSakuraDamageSource;
import com.core.dream_sakura.power.DreamSakuraHealthManager;
import com.electronwill.nightconfig.core.CommentedConfig;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.eca.api.EcaAPI;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The Dream Finale curio: protection, dream damage, the damage cap and window, its config and the wearer's packets. */
class DreamFinaleTest extends GameTest {
    static ServerPlayer player(String name) {
        // Returns the player if already joined; otherwise joins it with a null second argument,
        // since game.player signals absence with IllegalArgumentException.
        try { return game.player(name); } catch (IllegalArgumentException e) { return game.join(name, null); }
    }

    static ServerPlayer wearer(String name) {
        player(name);
        equip(name);
        return game.player(name);
    }

    static void equip(String target) {
        run("/curios set halo 0 " + target + " dream_sakura:dream_finale");
        // One tick lets the equipped curio apply before the caller checks it.
        run("tick");
    }

    static LivingEntity mob(String type) {
        String out = run("/summon minecraft:" + type);
        // Takes N from the "(id N)" in the summon output and looks the entity up by that id.
        int id = Integer.parseInt(out.replaceAll("(?s).*\\(id (\\d+)\\).*", "$1"));
        return (LivingEntity) Game.server().m_129783_().m_6815_(id);
    }

    static String hit(LivingEntity target, float amount, String by) {
        // Damages the target by UUID with the player_attack type, attributed to the entity named
        // in by.
        return run("/damage " + target.m_20148_() + " " + amount + " minecraft:player_attack by " + by);
    }

    static float dream(LivingEntity e) { return DreamSakuraHealthManager.getDreamSakuraHealth(e.m_20148_()); }

    static CommentedConfig config() {
        // The dream_sakura entry among the COMMON configs, or NoSuchElementException if none is
        // loaded. Values set on it change the running config.
        return ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.COMMON).stream()
                .filter(c -> c.getModId().equals("dream_sakura")).findFirst().orElseThrow().getConfigData();
    }

    static Player client(ServerPlayer p) { return Game.connection(p.m_20148_()).client.f_91074_; }

    static void send(ServerPlayer from, Object msg) {
        // Making the sender's client current routes sendToServer through its connection. finally
        // restores the previous client even if sending throws, and the tick lets the server handle
        // the packet.
        Minecraft previous = Minecraft.host$makeCurrent(Game.connection(from.m_20148_()).client);
        try { PacketHandler.INSTANCE.sendToServer(msg); } finally { Minecraft.host$makeCurrent(previous); }
        run("tick");
    }

    /** Equipping gives the configured dream health (known to its client), flight, the title; harmful effects go. */
    @Test
    void equippingProtects() {
        ServerPlayer p = player("Fin");
        run("/effect give Fin minecraft:poison 30");
        equip("Fin");
        assertEquals(100.0F, dream(p));
        Minecraft previous = Minecraft.host$makeCurrent(Game.connection(p.m_20148_()).client);
        // This client-side read needs that player's client to be current.
        try { assertEquals(100.0F, DreamSakuraHealthManager.getDreamSakuraHealth(client(p))); } finally { Minecraft.host$makeCurrent(previous); }
        assertTrue(ClientEntityDreamHealthCache.hasPositiveDreamHealth(p.m_20148_()));
        assertTrue(p.m_21220_().isEmpty() && client(p).m_21220_().isEmpty(), "poison removed");
        assertTrue(run("/effect give Fin minecraft:wither").contains("Unable to apply"));
        run("/effect give Fin minecraft:speed");
        // The neutral speed effect cannot be removed by name or by clearing all, so exactly one
        // effect remains.
        assertTrue(run("/effect clear Fin minecraft:speed").contains("doesn't have"));
        run("/effect clear Fin");
        assertEquals(1, p.m_21220_().size());
        assertTrue(p.m_150110_().f_35936_ && client(p).m_150110_().f_35936_);
        assertTrue(name(p).startsWith("[Dream Finale] Fin"), name(p));
    }

    /** A protected P1 ignores a mob's hit, /kill and /kick, and its client keeps flying after its abilities are reset. */
    @Test
    void protectedPlayerIgnoresDamageKickAndKeepsFlight() {
        wearer("P1");
        float health = p1.m_21223_();
        LivingEntity zombie = mob("zombie");
        // Neither a mob's 30 damage nor /kill lowers health or kills. /kick does not disconnect,
        // and the same player object stays online.
        run("/damage P1 30 minecraft:mob_attack by " + zombie.m_20148_());
        run("/kill P1");
        run("tick");
        assertTrue(p1.m_6084_());
        assertEquals(health, p1.m_21223_());
        assertFalse(run("/kick P1").contains("disconnected"));
        assertSame(p1, game.player("P1"));
        Player local = Game.mainClient().f_91074_;
        // Makes sure the client is flying before the game-mode switch resets its abilities.
        if (!local.m_150110_().f_35935_) run("fly P1");
        run("tick");
        run("/gamemode adventure");
        run("/gamemode survival");
        // Switching modes clears flying on the local client, and flying is back after two ticks.
        assertFalse(local.m_150110_().f_35935_);
        run("tick 2");
        assertTrue(local.m_150110_().f_35935_);
    }

    /** A zombie wearing it in halo gets a dream-health record and survives lethal damage and /kill. */
    @Test
    void protectedZombieSurvives() {
        LivingEntity zombie = mob("zombie");
        equip(zombie.m_20148_().toString());
        assertEquals(100.0F, dream(zombie));
        run("/damage " + zombie.m_20148_() + " 100");
        run("/kill " + zombie.m_20148_());
        run("tick");
        assertTrue(zombie.m_6084_());
        // Full zombie health of 20 shows that neither the damage nor /kill took effect.
        assertEquals(20.0F, zombie.m_21223_());
    }

    /** A wearer's hit adds dream damage and a light spike; a lethal one bans the type for the configured time; else healing is capped. */
    @Test
    void wearerHitDealsDreamDamage() {
        wearer("P1");
        LivingEntity zombie = mob("zombie");
        List<String> types = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDamageEvent.class,
                e -> { if (e.getEntity() == zombie) types.add(e.getSource().m_19385_()); });
        int spikes = LightSpikeParticleHandler.getParticleCount();
        hit(zombie, 5, "P1");
        // A 5-point hit leaves 10 of 20 health, and arrives as a dream_sakura damage event before
        // the player one.
        assertEquals(10.0F, zombie.m_21223_());
        assertEquals(List.of("dream_sakura", "player"), types);
        assertTrue(LightSpikeParticleHandler.getParticleCount() > spikes);
        run("/effect give " + zombie.m_20148_() + " minecraft:regeneration 10 5");
        // Eight ticks of level-6 regeneration raise health only to 15.
        run("tick 8");
        assertEquals(15.0F, zombie.m_21223_());
        // With the ban time set to 1, the killed zombie's type stays banned through 19 ticks and
        // is free after the 20th.
        config().set("dreamSakuraReviveBanTime", 1);
        try {
            LivingEntity doomed = mob("zombie");
            hit(doomed, 50, "P1");
            assertFalse(doomed.m_6084_());
            run("tick 19");
            assertTrue(EcaAPI.isSpawnBanned(Game.server().m_129783_(), doomed.m_6095_()));
            run("tick");
            assertFalse(EcaAPI.isSpawnBanned(Game.server().m_129783_(), doomed.m_6095_()));
        } finally {
            config().set("dreamSakuraReviveBanTime", 60);
        }
    }

    /** P1 hitting P2 (both wearing it) lowers P2's dream health by at most the limit, once within the window. */
    @Test
    void wearerHitOnWearerIsCappedOnce() {
        wearer("P1");
        ServerPlayer p2 = wearer("P2");
        game.command(p1, "/damage P2 50 minecraft:player_attack by P1");
        game.command(p1, "/damage P2 50 minecraft:player_attack by P1");
        // 100 - 90: the two 50-point hits cost 10 between them.
        assertEquals(90.0F, dream(p2));
        assertEquals(10.0F, p2.m_21223_());
    }

    /** With noInvulnFrame on, two attacker hits on a zombie in one tick both land; hits without an attacker do not. */
    @Test
    void noInvulnerabilityFramesWhenConfigured() {
        config().set("noInvulnFrame", true);
        try {
            player("Plain");
            LivingEntity zombie = mob("zombie");
            hit(zombie, 3, "Plain");
            hit(zombie, 3, "Plain");
            // Two 3-point hits in the same tick both land, 20 - 6 = 14. The unattributed hit that
            // follows changes nothing.
            assertEquals(14.0F, zombie.m_21223_());
            run("/damage " + zombie.m_20148_() + " 3");
            assertEquals(14.0F, zombie.m_21223_());
        } finally {
            config().set("noInvulnFrame", false);
        }
    }

    /** Config, pick-block and clone packets from a wearer's client apply; from a player without it they are ignored. */
    @Test
    void wearerPacketsApplyOthersIgnored() {
        ServerPlayer w = wearer("P1");
        ServerPlayer other = player("Nobody");
        run("/setblock 3 0 3 minecraft:stone");
        ItemStack stone = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:stone")));
        for (ServerPlayer p : List.of(other, w)) {
            // Each player sends the same three packets: a config update, a pick of the stone at
            // (3, 0, 3), and a clone of stone into slot 20.
            send(p, new ConfigUpdatePacket(Map.of("flySpeed", 0.1D, "enableHaloRender", false)));
            send(p, new PacketPickBlock(new BlockPos(3, 0, 3), false, -1));
            send(p, new PacketCloneInventory(stone, 20));
        }
        // The non-wearer keeps the default fly speed of 0.05 and an empty hand and cursor.
        assertEquals(0.05F, other.m_150110_().m_35942_(), 1e-6);
        assertTrue(client(other).m_150109_().m_36056_().m_41619_());
        assertTrue(client(other).f_36096_.m_142621_().m_41619_());
        assertEquals(0.1F, client(w).m_150110_().m_35942_(), 1e-6);
        assertFalse(ClientEntityDreamHealthCache.isHaloEnabled(w.m_20148_()));
        // For the wearer, a full stack of 64 stone lands in the hand, on the cursor and in slot
        // 20.
        assertEquals("64 minecraft:stone", client(w).m_150109_().m_36056_().toString());
        assertEquals("64 minecraft:stone", client(w).f_36096_.m_142621_().toString());
        assertEquals("64 minecraft:stone", client(w).f_36096_.m_38853_(20).m_7993_().toString());
        run("/setblock 30 0 3 minecraft:stone");
        ServerPlayer far = wearer("Far");
        send(far, new PacketPickBlock(new BlockPos(30, 0, 3), false, -1));
        assertTrue(client(far).m_150109_().m_36056_().m_41619_(), "a block out of reach is not picked");
        run("leave Far");
    }

    /** Dream damage to a wearer: below the limit it is whole; repeated hits within a second grow the window; later ones land capped. */
    @Test
    void capAndGrowingWindow() throws InterruptedException {
        wearer("P1");
        ServerPlayer p3 = wearer("P3");
        // Sleeps until 5 ms past the next whole second. At ...300 ms it sleeps 705 ms, so the hits
        // below fall early in one second.
        Thread.sleep(1005 - System.currentTimeMillis() % 1000);
        game.command(p1, "/damage P3 4 minecraft:player_attack by P1");
        // A 4-point hit is below the limit and lands whole, 100 - 4 = 96, leaving a window of at
        // most 100 ms.
        assertEquals(96.0F, dream(p3));
        assertTrue(DreamSakuraDamageSource.getRemainingInvulnerabilityTime(p3.m_20148_()) <= 100);
        game.command(p1, "/damage P3 50 minecraft:player_attack by P1");
        game.command(p1, "/damage P3 50 minecraft:player_attack by P1");
        // Two 50-point hits within the second stretch the window past 500 ms and take no more
        // dream health.
        long window = DreamSakuraDamageSource.getRemainingInvulnerabilityTime(p3.m_20148_());
        assertTrue(window > 500, "window " + window);
        assertEquals(96.0F, dream(p3));
        Thread.sleep(window + 20);
        game.command(p1, "/damage P3 50 minecraft:player_attack by P1");
        // After the window ends, a 50-point hit is capped to 10: 96 - 10 = 86.
        assertEquals(86.0F, dream(p3));
    }

    /** A target whose health is NaN or negative dies at once from any dream hit, and its type is banned. */
    @Test
    void abnormalHealthKillsAtOnce() throws Exception {
        wearer("P1");
        var field = LivingEntity.class.getDeclaredField("health");
        field.setAccessible(true);
        for (String type : List.of("husk", "wolf")) {
            LivingEntity target = mob(type);
            // Sets NaN for the husk and -5 for the wolf; a 1-point dream hit then kills each one
            // and bans its type.
            field.setFloat(target, type.equals("husk") ? Float.NaN : -5.0F);
            hit(target, 1, "P1");
            assertTrue(target.m_21224_(), type);
            assertTrue(EcaAPI.isSpawnBanned(Game.server().m_129783_(), target.m_6095_()), type);
        }
    }

    /** Only harmful effects are refused, and only for a protected entity; a neutral one stays on it for good. */
    @Test
    void effectsRefusedOnlyWhenHarmful() {
        LivingEntity zombie = mob("zombie");
        LivingEntity plain = mob("zombie");
        equip(zombie.m_20148_().toString());
        assertTrue(run("/effect give " + zombie.m_20148_() + " minecraft:poison").contains("Unable"));
        run("/effect give " + zombie.m_20148_() + " minecraft:glowing");
        run("/effect clear " + zombie.m_20148_() + " minecraft:glowing");
        run("/effect clear " + zombie.m_20148_());
        // Glowing survives both clearing by name and clearing all.
        assertEquals("effect.minecraft.glowing", zombie.m_21220_().iterator().next().m_19576_());
        run("/effect give " + plain.m_20148_() + " minecraft:poison");
        // The unprotected zombie accepts poison.
        assertEquals(1, plain.m_21220_().size());
    }
}

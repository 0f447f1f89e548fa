package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.config.PlayerConfigCapability;
import java.nio.file.Files;
import java.util.UUID;
import net.eca.api.EcaAPI;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

/** Scale attribute, player ladder (off), special pets and light spikes, the tlipoca slash, mod setup. */
class GameplayTest extends GameTest {
    static final String MIKU = "85f1b302-9b3b-4a55-a4d2-cfffec87061a", CIORAST = "c3783bb8-677a-40f1-9955-e04a2ba3f402";
    /**
     * The leading space is needed because this is appended directly after the target.
     */
    static final String TLIPOCA = " weapon.mainhand with ciorast_miku_supreme:tlipoca";

    static Entity summon(String args) {
        String out = run("/summon " + args);
        return p1.m_9236_().m_6815_(Integer.parseInt(out.replaceAll("(?s).*\\(id (\\d+)\\).*", "$1")));
    }

    static String hit(Entity target, Entity by) { return run("/damage " + target.m_20148_() + " 2 minecraft:mob_attack by " + by.m_20148_()); }

    static int count(String what) {
        // The number is read from between the {aqua} and {yellow} markers of the printed count.
        return Integer.parseInt(run("/dream_sakura " + what + " count").replaceAll("(?s).*\\{aqua\\}(\\d+)\\{yellow\\}.*", "$1"));
    }

    static void clear() { run("/dream_sakura lightspike clear"); run("/dream_sakura slash clear"); }

    static int type(Entity e) { return e.getPersistentData().m_128451_("dream_sakura_light_spike_type"); }

    static Entity carrying(CompoundTag keys) {
        // A zombie carrying the given keys; one tick after it is added, its mark can be read.
        Zombie z = new Zombie(EntityType.ZOMBIE, p1.m_9236_()) { @Override protected void m_7380_(CompoundTag t) { t.m_128391_(keys); } };
        p1.m_284548_().m_7967_(z);
        run("tick");
        return z;
    }

    static CompoundTag tag(String key, String value, String serialOwner) {
        // Builds {key: value, auto-serial: {owner: serialOwner}}.
        CompoundTag t = new CompoundTag(), serial = new CompoundTag();
        t.m_128359_(key, value);
        serial.m_128359_("owner", serialOwner);
        t.m_128365_("auto-serial", serial);
        return t;
    }

    /** The mod loads: its item, attribute, config file, packets and capability are there; ECA protects its package. */
    @Test
    void modLoads() throws Exception {
        assertTrue(run("hover dream_sakura:dream_finale").contains("| Dream Finale"));
        assertTrue(run("/attribute @s dream_sakura:scale get").contains("Value of dream_sakura:scale for P1 is"));
        assertTrue(Files.readString(dir.resolve("config/dream_sakura-common.toml")).contains("enablePlayerLadder = false"));
        clear();
        run("/dream_sakura lightspike spawn 1 2");
        assertEquals(1, count("lightspike"));
        assertTrue(p1.getCapability(PlayerConfigCapability.PLAYER_CONFIG).isPresent());
        assertTrue(EcaAPI.isProtected("com.core.dream_sakura.events.SlashAttackEventHandler"));
    }

    /** Scale 2 doubles the player's box and eye height on server and client, 1 restores them; mobs carry the attribute too. */
    @Test
    void scaleAttributeResizes() {
        run("/attribute @s dream_sakura:scale base set 2");
        String out = run("tick");
        // Scale 2 doubles each value: 0.6×1.8 becomes 1.2×3.6, and eyes 1.62 become 3.24.
        assertTrue(out.contains("server P1#1 box: 0.60x1.80 eyes 1.62 -> 1.20x3.60 eyes 3.24"), out);
        assertTrue(out.contains("P1's client P1#1 box: 0.60x1.80 eyes 1.62 -> 1.20x3.60 eyes 3.24"), out);
        run("/attribute @s dream_sakura:scale base set 1");
        out = run("tick");
        assertTrue(out.contains("P1's client P1#1 box: 1.20x3.60 eyes 3.24 -> 0.60x1.80 eyes 1.62"), out);
        Entity z = summon("minecraft:zombie");
        run("/attribute " + z.m_20148_() + " dream_sakura:scale base set 0.5");
        run("tick");
        // Scale 0.5 halves the zombie's 0.6 by 1.95 box to 0.3 by 0.975.
        assertEquals(0.3F, z.m_20205_(), 1e-4);
        assertEquals(0.975F, z.m_20206_(), 1e-4);
    }

    /** With the player ladder off (the default), right-clicking a player does nothing. */
    @Test
    void ladderOffRightClickDoesNothing() {
        run("join P2");
        run("use P1 P2");
        Entity vehicle = game.player("P1").m_20202_();
        run("leave P2");
        assertNull(vehicle);
    }

    /** Wolves of the two special owners are marked type 2 and 1, another owner's is not; a marked wolf's hit shows its spike. */
    @Test
    void specialPetsMarkedAndSendLightSpikes() {
        Entity miku = summon("minecraft:wolf {Owner:\"" + MIKU + "\"}"), ciorast = summon("minecraft:wolf {Owner:\"" + CIORAST + "\"}");
        Entity other = summon("minecraft:wolf {Owner:\"" + UUID.randomUUID() + "\"}");
        assertTrue(miku.getPersistentData().m_128471_("dream_sakura_light_spike"));
        // Owner MIKU marks type 2 and owner CIORAST type 1; any other owner leaves no mark.
        assertEquals(2, type(miku));
        assertEquals(1, type(ciorast));
        assertFalse(other.getPersistentData().m_128441_("dream_sakura_light_spike"));
        clear();
        String out = hit(summon("minecraft:zombie"), miku);
        assertTrue(out.contains("frame vertices dream_sakura_light_spike_sakura"), out);
        assertEquals(1, count("lightspike"));
        assertTrue(hit(summon("minecraft:zombie"), ciorast).contains("frame vertices dream_sakura_light_spike_mandelbrot"));
        // An unmarked wolf's hit is plain damage and adds no spike, so the count stays at 2.
        assertTrue(hit(summon("minecraft:zombie"), other).contains("Applied 2.0 damage"));
        assertEquals(2, count("lightspike"));
    }

    /** The owner is read from Owner, then owner, then auto-serial.owner: the first valid one decides. */
    @Test
    void ownerKeysInOrder() {
        CompoundTag ownerFirst = tag("owner", MIKU, MIKU);
        ownerFirst.m_128362_("Owner", UUID.fromString(CIORAST));
        // Owner (CIORAST) wins over owner (MIKU): type 1.
        assertEquals(1, type(carrying(ownerFirst)));
        // owner wins over auto-serial.owner: type 2.
        assertEquals(2, type(carrying(tag("owner", MIKU, CIORAST))));
        // An unparsable owner falls through to auto-serial.owner: type 1.
        assertEquals(1, type(carrying(tag("owner", "not-a-uuid", CIORAST))));
        // An unknown key is ignored, leaving auto-serial.owner to decide: type 2.
        assertEquals(2, type(carrying(tag("other", "", MIKU))));
    }

    /** A tlipoca hit shows a type-3 light spike and a slash; a second hit within 100 ms shows no second slash. */
    @Test
    void tlipocaHitSendsSpikeAndOneSlash() throws Exception {
        Entity a = summon("minecraft:zombie"), b = summon("minecraft:husk");
        run("/item replace entity @s" + TLIPOCA);
        // 120 ms passes the 100 ms slash cooldown left by earlier hits.
        Thread.sleep(120);
        clear();
        String out = run("attack P1 " + a.m_19879_());
        run("attack P1 " + b.m_19879_());
        assertTrue(out.contains("frame vertices dream_sakura_light_spike_slash") && out.contains("frame vertices dream_sakura_slash_effect"), out);
        // Both hits show a spike, but the second, within 100 ms, gets no slash.
        assertEquals(2, count("lightspike"));
        assertEquals(1, count("slash"));
    }

    /** The slash cooldown is per attacker: another holder's hit within 100 ms shows its slash, P1's after 100 ms too. */
    @Test
    void slashCooldownPerAttacker() throws Exception {
        Entity a = summon("minecraft:zombie"), b = summon("minecraft:zombie"), c = summon("minecraft:husk"), holder = summon("minecraft:zombie");
        run("/item replace entity @s" + TLIPOCA);
        run("/item replace entity " + holder.m_20148_() + TLIPOCA);
        Thread.sleep(120);
        clear();
        run("attack P1 " + a.m_19879_());
        hit(b, holder);
        // Two attackers give two slashes, even within 100 ms.
        assertEquals(2, count("slash"));
        Thread.sleep(120);
        run("attack P1 " + c.m_19879_());
        assertEquals(3, count("slash"));
    }
}

/*
 * Runs end-to-end checks of the mod's titles, nicknames, makeovers, saved player data and name
 * tags against the game session that every test in the class shares. Each test sends commands
 * through run, then reads the result in up to three places: the server-side display name through
 * name, each client's view through onClient, and the per-player JSON file on disk. Expected names
 * take the form "[Title] Name{colour,font=...}". Most tests end by clearing their title, nickname
 * or makeover, or by making extra players leave, so the shared P1 and P2 start each test plain.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.properties.Property;
import host.Session;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DrawStats;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ComponentPrinter;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Titles, nicknames, makeover, player data and name tags. */
class NamesTest extends GameTest {
    /**
     * P2 joins once for the whole class, so its client can serve as a second viewer and it can be
     * a target for titles and the permission check.
     */
    @BeforeAll
    static void observer() { run("join P2"); }

    static ServerPlayer pl(String n) { return game.player(n); }
    /**
     * The snapshot key joins the viewer's name with Session.label of the viewed player, so the
     * value is how that viewer's client shows that player's name.
     */
    static String onClient(String who, String n) { return game.snapshot().get(who + "'s client " + Session.label(pl(n)) + " name"); }
    /**
     * Reads the save straight from disk, so a test sees what was actually written rather than what
     * is held in memory.
     */
    static String json(String n) throws Exception { return Files.readString(dir.resolve("world/dream_sakura/playerdata/" + pl(n).m_20148_() + ".json")); }
    /**
     * Frame draw count of text_default divided by 4, with 0 when none were drawn; nameTags
     * compares it only against a baseline it takes itself.
     */
    static int glyphs() { return DrawStats.frame().getOrDefault("text_default", 0) / 4; }

    /** Title set, refused, cleared, cleared for @a; shown on the server and both clients and stored in the JSON. */
    @Test
    void title() throws Exception {
        assertTrue(run("/dream_sakura Title @s Hero gold").contains("Title set to [Hero] in gold"));
        assertEquals("[Hero] P1{gold}", name(pl("P1")));
        assertEquals("[Hero] P1{gold}", onClient("P1", "P1"));
        assertEquals("[Hero] P1{gold}", onClient("P2", "P1"));
        assertTrue(json("P1").contains("\"customTitle\": \"[Hero]\""));
        assertTrue(run("/dream_sakura Title @s ABCDEFGHIJKLM gold").contains("Title is too long"));
        assertTrue(run("/dream_sakura Title @s Hero notacolour").contains("Unknown colour"));
        assertEquals("[Hero] P1{gold}", name(pl("P1")));
        // Clear with no target applies to the caller, and P2's client drops the title at once.
        assertTrue(run("/dream_sakura Title clear").contains("Title cleared"));
        assertEquals("P1", onClient("P2", "P1"));
        // @a titles P2 as well; "clear @a" then removes the title from both players, checked from
        // each other's client.
        run("/dream_sakura Title @a Hi red");
        assertEquals("[Hi] P2{red}", onClient("P1", "P2"));
        run("/dream_sakura Title clear @a");
        assertEquals("P2", onClient("P1", "P2"));
        assertEquals("P1", onClient("P2", "P1"));
    }

    /** Rename shows the nickname after the title everywhere; too long is refused; clear restores the name on every client. */
    @Test
    void rename() {
        // The title is set first, so the nickname can be seen to take the name's place after the
        // title while keeping the title's colour.
        run("/dream_sakura Title @s Hero gold");
        assertTrue(run("/dream_sakura Rename Sakura").contains("Sakura"));
        assertEquals("[Hero] Sakura{gold}", name(pl("P1")));
        assertEquals("[Hero] Sakura{gold}", onClient("P2", "P1"));
        // The 17-character nickname is refused, and the reply must mention 16.
        assertTrue(run("/dream_sakura Rename ABCDEFGHIJKLMNOPQ").contains("16"));
        // Title and nickname both need clearing before plain "P1" appears on the server and on
        // both clients.
        run("/dream_sakura Title clear");
        run("/dream_sakura Rename clear");
        assertEquals("P1", name(pl("P1")));
        assertEquals("P1", onClient("P1", "P1"));
        assertEquals("P1", onClient("P2", "P1"));
    }

    /** Makeover: refused in survival without dream_finale; in creative the name and skin follow; restore undoes both. */
    @Test
    void makeover() {
        // P1 starts in survival without dream_finale, so the makeover is refused and the name
        // stays.
        assertTrue(run("/dream_sakura Makeover Alex").contains("Makeover needs creative mode or the Dream Finale"));
        assertEquals("P1", name(pl("P1")));
        run("join Alex");
        pl("Alex").m_36316_().getProperties().put("textures", new Property("textures", "c2tpbg==", "sig"));
        run("/gamemode creative");
        run("/dream_sakura Makeover Alex");
        var local = Minecraft.m_91087_().f_91074_;
        assertEquals("Alex", name(pl("P1")));
        assertEquals("Alex", onClient("P1", "P1"));
        assertEquals("Alex", onClient("P2", "P1"));
        assertEquals("c2tpbg==", local.m_36316_().getProperties().get("textures").iterator().next().getValue());
        // Restore runs while P1 is still in creative and before Alex leaves, and it must empty the
        // local textures again.
        run("/dream_sakura Makeover restore");
        run("/gamemode survival");
        run("leave Alex");
        assertEquals("P1", onClient("P2", "P1"));
        assertTrue(local.m_36316_().getProperties().get("textures").isEmpty());
    }

    /** The command is refused to a player who is neither an operator nor wearing dream_finale, allowed to a wearer. */
    @Test
    void permission() {
        // A player with neither condition sees the parser's "Unknown or incomplete command"
        // instead of a refusal message, and nothing changes.
        assertTrue(run("as P2 /dream_sakura Rename X").contains("Unknown or incomplete command"));
        assertEquals("P2", name(pl("P2")));
        run("join Wearer");
        run("/curios set halo 0 Wearer dream_sakura:dream_finale");
        run("as Wearer /dream_sakura Rename X");
        // Only the ending is checked, so any text shown before X still passes; the failure message
        // prints the actual name.
        assertTrue(name(pl("Wearer")).endsWith("X"), name(pl("Wearer")));
        run("leave Wearer");
    }

    /** Leaving saves the JSON, joining brings the title back; a special player gets its default title on login. */
    @Test
    void leaveAndJoin() throws Exception {
        run("join Leaver");
        run("/dream_sakura Title Leaver Hero gold");
        Path file = dir.resolve("world/dream_sakura/playerdata/" + pl("Leaver").m_20148_() + ".json");
        // The JSON is deleted while Leaver is online, so finding it again after the leave proves
        // that leaving writes it.
        Files.delete(file);
        run("leave Leaver");
        assertTrue(Files.readString(file).contains("[Hero]"));
        run("join Leaver");
        assertEquals("[Hero] Leaver{gold}", name(pl("Leaver")));
        assertEquals("[Hero] Leaver{gold}", onClient("P1", "Leaver"));
        assertEquals("[Hero] Leaver{gold}", onClient("Leaver", "Leaver"));
        run("leave Leaver");
        // A join with this fixed UUID must carry the Mega title in its own font from the start,
        // and Title then refuses to change it.
        run("join Mega 76878eaf-d034-4c14-82bc-330a2b0fa81d");
        assertEquals("[Mega] Mega{white,font=dream_sakura:mega}", name(pl("Mega")));
        assertTrue(run("/dream_sakura Title Mega Hero gold").contains("cannot be changed"));
        run("leave Mega");
    }

    /** Death and respawn keep title and huanpi; 40 client ticks later the client asks the server for a title refresh. */
    @Test
    void respawn() {
        // Creative lets the makeover through, as the makeover test shows.
        run("/gamemode creative");
        run("/dream_sakura Title @s Hero gold");
        run("/dream_sakura Makeover Ghost.png");
        run("/kill P1");
        run("respawn P1");
        assertEquals("[Hero] Ghost{gold}", name(pl("P1")));
        assertEquals("[Hero] Ghost{gold}", onClient("P2", "P1"));
        // The new title is not in m_8957_ after 39 ticks but is after the 40th, so the change
        // reaches m_8957_ only on that tick.
        run("/dream_sakura Title @s Again red");
        run("tick 39");
        assertEquals("[Hero] Ghost{gold}", ComponentPrinter.print(pl("P1").m_8957_()));
        run("tick");
        assertEquals("[Again] Ghost{red}", ComponentPrinter.print(pl("P1").m_8957_()));
        run("/dream_sakura Makeover restore");
        run("/dream_sakura Title clear");
        run("/gamemode survival");
    }

    /** Old NBT keys in a player's saved data are migrated into the JSON once; afterwards the JSON wins. */
    @Test
    void migration() throws Exception {
        // The old keys are written straight into persistent data before the leave, so the rejoin
        // has to migrate them: the bare key gains the "trans:" prefix in the JSON and the nickname
        // is copied as it stands.
        run("join Old");
        CompoundTag nbt = pl("Old").getPersistentData();
        nbt.m_128359_("CustomTitle", "title.dream_sakura.mega");
        nbt.m_128359_("CustomNickname", "Nick");
        run("leave Old");
        run("join Old");
        assertEquals("[Mega] Nick{white,font=dream_sakura:mega}", name(pl("Old")));
        assertTrue(json("Old").contains("\"customTitle\": \"trans:title.dream_sakura.mega\""), json("Old"));
        assertTrue(json("Old").contains("\"customNickname\": \"Nick\""));
        // A later edit to the NBT nickname is ignored on rejoin, which still shows Nick, so the
        // JSON takes precedence once it exists.
        pl("Old").getPersistentData().m_128359_("CustomNickname", "Again");
        run("leave Old");
        run("join Old");
        assertEquals("[Mega] Nick{white,font=dream_sakura:mega}", name(pl("Old")));
        run("leave Old");
    }

    /** P1's own tag is drawn once renamed; P2's tag draws P2's display name with its title. */
    @Test
    void nameTags() {
        // Renaming to Sakura adds 6 and the "[Hi]" title on P2 adds 4; clearing both must bring
        // back exactly the baseline.
        int base = glyphs();
        run("/dream_sakura Rename Sakura");
        assertEquals(base + 6, glyphs());
        run("/dream_sakura Title P2 Hi red");
        assertEquals(base + 6 + 4, glyphs());
        run("/dream_sakura Rename clear");
        run("/dream_sakura Title clear P2");
        assertEquals(base, glyphs());
    }

    /** Display name rules: title kinds, nickname before huanpi before name, .png stripped. */
    @Test
    void displayNameRules() {
        run("join Rules");
        // The NBT is edited without a rejoin and name reflects each edit at once.
        CompoundTag nbt = pl("Rules").getPersistentData();
        nbt.m_128359_("CustomTitle", "trans:title.dream_sakura.mega");
        nbt.m_128359_("CustomTitleColor", "aqua");
        assertEquals("[Mega] Rules{aqua,font=dream_sakura:mega}", name(pl("Rules")));
        // A "trans:" key that is not a title is translated, but it gets no brackets and no font.
        nbt.m_128359_("CustomTitle", "trans:command.dream_sakura.title.cleared");
        assertEquals("Title cleared Rules{aqua}", name(pl("Rules")));
        // A bare title key without "trans:" is still translated and given its own font; the
        // unknown key at 180 is shown raw.
        nbt.m_128359_("CustomTitle", "title.dream_sakura.dream_finale");
        assertEquals("[Dream Finale] Rules{aqua,font=dream_sakura:ciorast}", name(pl("Rules")));
        nbt.m_128359_("CustomTitle", "title.other");
        assertEquals("title.other Rules{aqua}", name(pl("Rules")));
        nbt.m_128473_("CustomTitle");
        // Without a title the colour set earlier no longer shows. The nickname wins over
        // HuanpiName, then "Skin.PNG" shows as Skin, with the uppercase extension removed too,
        // then the account name.
        nbt.m_128359_("CustomNickname", "Nick");
        nbt.m_128359_("HuanpiName", "Skin.PNG");
        assertEquals("Nick", name(pl("Rules")));
        nbt.m_128473_("CustomNickname");
        assertEquals("Skin", name(pl("Rules")));
        nbt.m_128473_("HuanpiName");
        assertEquals("Rules", name(pl("Rules")));
        run("leave Rules");
    }
}

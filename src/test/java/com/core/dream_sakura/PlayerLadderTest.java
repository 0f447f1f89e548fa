package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Session;
import java.nio.file.Files;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The player ladder, with it on in the config from the start. */
class PlayerLadderTest extends GameTest {
    /** Replaces GameTest's start: the config file turns the ladder on before the game loads it. */
    @BeforeAll
    static void startGame() throws Exception {
        dir = Files.createTempDirectory("dream_sakura");
        Files.createDirectories(dir.resolve("config"));
        // The config has to exist before Session starts, since the ladder setting is read at load.
        Files.writeString(dir.resolve("config/dream_sakura-common.toml"), "enablePlayerLadder = true\n");
        game = new Session(dir.resolve("world"));
        p1 = game.join("P1", null);
        game.drain();
    }

    static Entity vehicle(String name) { return game.player(name).m_20202_(); }

    /** P1 rides on P2's head, stays there as crouching P2 moves; riders leave the stack on crouch, mode change and logout. */
    @Test
    void rideOnHeadAndLeave() {
        run("join P2");
        run("join P3");
        run("use P1 P2");
        assertSame(game.player("P2"), vehicle("P1"));
        run("crouch P2 on");
        run("/tp P2 5 0 5");
        String out = run("tick");
        // P1 follows crouching P2 from 1.00 above P2's start to 1.50 above its new spot.
        assertTrue(out.contains("P1's client P1#1 position: 0.00 1.00 0.00 -> 5.00 1.50 5.00"), out);
        run("crouch P2 off");
        run("use P3 P2");
        // A later rider stacks on top, so P3 rides P1, not P2.
        assertSame(p1, vehicle("P3"));
        run("use P2 P3");
        // The bottom player cannot climb onto a rider above it.
        assertNull(vehicle("P2"));
        run("/gamemode creative P2");
        assertNull(vehicle("P1"));
        run("use P1 P2");
        // Changing the middle rider's mode drops both it and P3 above it.
        run("/gamemode adventure");
        assertNull(vehicle("P1"));
        assertNull(vehicle("P3"));
        run("use P3 P2");
        run("crouch P3 on");
        // A crouching rider leaves only after a tick.
        run("tick");
        assertNull(vehicle("P3"));
        run("crouch P3 off");
        run("use P3 P2");
        run("leave P3");
        // A rider logging out leaves P2 with no passengers.
        assertTrue(game.player("P2").m_20197_().isEmpty());
        run("use P1 P2");
        run("leave P2");
        assertNull(vehicle("P1"));
    }
}

package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The mod loads through the start path and runs a command typed at the console. */
class StartTest extends GameTest {
    @Test
    void titleCommandFromTheConsole() {
        // The assert below shows that @s reached P1 from the console.
        String out = run("/dream_sakura Title @s Hero gold");
        assertTrue(out.contains("Hero"), out);
        assertEquals("[Hero] P1{gold}", name(game.player("P1")));
        run("/dream_sakura Title clear");
        assertEquals("P1", name(game.player("P1")));
    }
}

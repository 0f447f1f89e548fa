package com.core.dream_sakura;

import host.Session;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.network.chat.ComponentPrinter;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;

/** Test helper: one game per test class (Surefire gives each class its own JVM), started as the start does. */
public abstract class GameTest {
    protected static Session game;
    protected static ServerPlayer p1;
    protected static Path dir;

    @BeforeAll
    static void startGame() throws Exception {
        // A fresh temp directory per class, so the world and config files start from defaults.
        dir = Files.createTempDirectory("dream_sakura");
        game = new Session(dir.resolve("world"));
        p1 = game.join("P1", null);
        // Drops the join output so the first run() returns only its own output.
        game.drain();
    }

    /** Runs a line as typed at the start's console and returns what it printed. */
    protected static String run(String line) {
        game.run(line);
        return game.drain();
    }

    protected static String name(net.minecraft.world.entity.Entity e) { return ComponentPrinter.print(e.m_5446_()); }
}

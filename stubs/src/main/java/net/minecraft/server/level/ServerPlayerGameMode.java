// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayerGameMode (dream_sakura host).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public GameType m_9290_() { return gameModeForPlayer; } // getGameModeForPlayer
    void host$set(GameType type) { this.gameModeForPlayer = type; }
    public void host$copy(ServerPlayerGameMode other) { this.gameModeForPlayer = other.gameModeForPlayer; }
}

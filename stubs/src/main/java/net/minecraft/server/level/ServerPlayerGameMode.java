// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayerGameMode (dream_sakura host).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_; // player
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }
    public GameType m_9290_() { return gameModeForPlayer; } // getGameModeForPlayer
    void host$set(GameType type) { this.gameModeForPlayer = type; }
    public void host$copy(ServerPlayerGameMode other) { this.gameModeForPlayer = other.gameModeForPlayer; }
}

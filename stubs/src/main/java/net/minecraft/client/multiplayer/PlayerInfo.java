// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.PlayerInfo (dream_sakura host): a tab-list entry
// (the host shows no tab list; the game mode is what the client reads).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class PlayerInfo {
    GameType gameMode = GameType.SURVIVAL;

    public GameType m_105325_() { return gameMode; } // getGameMode
}

// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer (dream_sakura host): this client's own
// player. aiStep applies the player's flight input (double jump) and, like vanilla, stops flying when flight is not allowed.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    /** Host input: the player double-tapped jump this tick (toggle flight). */
    public boolean host$toggleFlight;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override
    public void m_8107_() { // aiStep
        if (host$toggleFlight) {
            host$toggleFlight = false;
            if (m_150110_().f_35936_) {
                m_150110_().f_35935_ = !m_150110_().f_35935_;
            }
        }
        if (m_150110_().f_35935_ && !m_150110_().f_35936_) {
            m_150110_().f_35935_ = false;
        }
        super.m_8107_();
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket (dream_sakura host).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

/**
 * Unlike Minecraft's packet, carries no walking speed and has no buffer encoding.
 */
public record ClientboundPlayerAbilitiesPacket(boolean invulnerable, boolean flying, boolean canFly, boolean instabuild, float flyingSpeed) implements Packet<Object> {
    public ClientboundPlayerAbilitiesPacket(Abilities a) {
        this(a.f_35934_, a.f_35935_, a.f_35936_, a.f_35937_, a.m_35942_());
    }
    public void applyTo(Abilities a) {
        a.f_35934_ = invulnerable; a.f_35935_ = flying; a.f_35936_ = canFly; a.f_35937_ = instabuild; a.m_35943_(flyingSpeed);
    }
}

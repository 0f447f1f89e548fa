// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities (dream_sakura host).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_; // invulnerable
    public boolean f_35935_; // flying
    public boolean f_35936_; // mayfly
    public boolean f_35937_; // instabuild
    private float flyingSpeed = 0.05F;

    public float m_35942_() { return flyingSpeed; }
    public void m_35943_(float speed) { this.flyingSpeed = speed; }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.HitResult (dream_sakura host).
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_; // location

    protected HitResult(Vec3 location) { this.f_82445_ = location; }
}

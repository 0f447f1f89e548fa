// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera (dream_sakura host): the renderer's camera, at the origin.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position = new Vec3(0.0, 0.0, 0.0);

    public Vec3 m_90583_() { return position; }
}

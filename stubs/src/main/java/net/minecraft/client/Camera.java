// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera (dream_sakura host): position and rotation, set by the host.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private final Quaternionf rotation = new Quaternionf(0.0F, 0.0F, 0.0F, 1.0F);

    public Vec3 m_90583_() { return position; }

}

// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher (dream_sakura host).
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    @Nullable public Camera f_114358_;
    @Nullable public Level f_114366_;
    @Nullable public Entity f_114359_;
    private Quaternionf cameraOrientation = new Quaternionf();

    /** prepare: takes the camera's orientation for billboards. */
    public void m_114408_(Level level, Camera camera, @Nullable Entity crosshairPickEntity) {
        this.f_114366_ = level;
        this.f_114358_ = camera;
        this.cameraOrientation = new Quaternionf(camera.m_253121_());
        this.f_114359_ = crosshairPickEntity;
    }

    public Quaternionf m_253208_() { return cameraOrientation; }
}

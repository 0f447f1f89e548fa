// Stand-in for Forge 47's net.minecraftforge.event.entity.EntityEvent (dream_sakura host).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }

    /** Fired when the entity's size is recomputed (refreshDimensions); the entity takes getNewSize/getNewEyeHeight. */
    public static class Size extends EntityEvent {
        private EntityDimensions newSize;
        private float newEyeHeight;

        /**
         * pose, oldSize and oldEyeHeight are ignored, so Forge's getPose, getOldSize and
         * getOldEyeHeight are absent.
         */
        public Size(Entity entity, Pose pose, EntityDimensions oldSize, EntityDimensions newSize, float oldEyeHeight, float newEyeHeight) {
            super(entity);
            this.newSize = newSize;
            this.newEyeHeight = newEyeHeight;
        }

        public EntityDimensions getNewSize() { return newSize; }
        public void setNewSize(EntityDimensions size) { this.newSize = size; }
        public float getNewEyeHeight() { return newEyeHeight; }
        public void setNewEyeHeight(float eyeHeight) { this.newEyeHeight = eyeHeight; }
    }
}

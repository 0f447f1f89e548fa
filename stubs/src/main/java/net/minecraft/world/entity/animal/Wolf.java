// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.animal.Wolf (dream_sakura host): a tameable mob whose
// owner is saved as "Owner" (UUID int array), as TamableAnimal does.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Wolf extends Mob {
    @Nullable private UUID owner;

    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    public void m_21816_(@Nullable UUID owner) { this.owner = owner; } // setOwnerUUID

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (owner != null) tag.m_128362_("Owner", owner);
    }
}

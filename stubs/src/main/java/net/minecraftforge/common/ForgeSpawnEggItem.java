// Stand-in for Forge 47's net.minecraftforge.common.ForgeSpawnEggItem (dream_sakura host): no mod adds Forge spawn
// eggs, so fromEntityType finds the vanilla egg of the type.
package net.minecraftforge.common;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;

public final class ForgeSpawnEggItem {
    private ForgeSpawnEggItem() {}

    @Nullable public static SpawnEggItem fromEntityType(@Nullable EntityType<?> type) { return SpawnEggItem.m_43213_(type); }
}

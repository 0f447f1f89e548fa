// Stand-in for Curios API's top.theillusivec4.curios.api.SlotContext (dream_sakura host): where a curio sits.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {}

// Host part of the stand-in game (dream_sakura host): what vanilla's entity packets bring a client (position, pose,
// riding, health, attributes, equipment, effects, Curios slots); nothing of the server's persistent data.
package host;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;

final class EntitySync {
    private EntitySync() {}

    static void copy(Entity from, Entity to, ClientLevel level) {
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.m_20260_(from.m_6144_());
        if (to.m_20089_() != from.m_20089_()) to.m_20124_(from.m_20089_());
        Entity vehicle = from.m_20202_() == null ? null : level.m_6815_(from.m_20202_().m_19879_());
        if (vehicle == null) { if (to.m_20159_()) to.m_8127_(); }
        else if (to.m_20202_() != vehicle) to.m_20329_(vehicle);
        // Sets the position at once; vanilla's client moves other entities to a new position over
        // a few ticks.
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        if (from instanceof LivingEntity f && to instanceof LivingEntity t) {
            // Copies only base values, and for every attribute the source has; vanilla's attribute
            // packet carries only client-syncable attributes, with their modifiers.
            for (AttributeInstance a : f.m_21204_().host$instances()) {
                AttributeInstance ta = t.m_21051_(a.m_22099_());
                if (ta != null && ta.m_22115_() != a.m_22115_()) ta.m_22100_(a.m_22115_());
            }
            t.m_21153_(f.m_21223_());
            if (!(to instanceof net.minecraft.client.player.LocalPlayer)) t.m_21008_(InteractionHand.MAIN_HAND, f.m_21205_().m_41777_());
            t.m_21220_().clear(); // vanilla's effect packets bypass addEffect/removeEffect (removeEffectNoUpdate, forceAddEffect)
            f.m_21220_().forEach(e -> t.m_147215_(new MobEffectInstance(e), null));
            CuriosApi.getCuriosInventory(f).ifPresent(src -> CuriosApi.getCuriosInventory(t).ifPresent(dst ->
                src.getCurios().forEach((slot, handler) -> {
                    for (int i = 0; i < handler.getStacks().getSlots(); i++) {
                        ItemStack stack = handler.getStacks().getStackInSlot(i);
                        if (!ItemStack.m_150942_(stack, dst.getCurios().get(slot).getStacks().getStackInSlot(i)))
                            dst.setEquippedCurio(slot, i, stack.m_41777_());
                    }
                })));
        }
    }
}

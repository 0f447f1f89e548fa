// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources (dream_sakura host): a level's
// factory of damage sources, from the damage_type registry of its RegistryAccess.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;
    private final DamageSource genericKill, magic, wither;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
        this.genericKill = m_269079_(DamageTypes.f_286979_);
        this.magic = m_269079_(DamageTypes.MAGIC);
        this.wither = m_269079_(DamageTypes.WITHER);
    }

    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); } // source(key)
    public DamageSource m_269298_(ResourceKey<DamageType> key, @Nullable Entity entity) { return new DamageSource(damageTypes.m_246971_(key), entity); } // source(key, entity)

    public DamageSource m_287172_() { return genericKill; } // genericKill
    public DamageSource m_269425_() { return magic; } // magic
    public DamageSource m_269251_() { return wither; } // wither
    public DamageSource m_269075_(Player player) { return m_269298_(DamageTypes.PLAYER_ATTACK, player); } // playerAttack
}

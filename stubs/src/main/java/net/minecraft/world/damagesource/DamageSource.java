// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource (dream_sakura host): a damage type
// holder plus the direct and causing entities.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
    }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    @Nullable public Entity m_7640_() { return directEntity; } // getDirectEntity
    @Nullable public Entity m_7639_() { return causingEntity; } // getEntity
    public String m_19385_() { return m_269150_().msgId(); } // getMsgId

    public boolean m_7986_() { // scalesWithDifficulty
        return switch (m_269150_().scaling()) {
            case NEVER -> false;
            case WHEN_CAUSED_BY_LIVING_NON_PLAYER -> causingEntity instanceof LivingEntity && !(causingEntity instanceof Player);
            case ALWAYS -> true;
        };
    }
    public boolean m_19390_() { return m_7639_() instanceof Player p && p.m_7500_(); } // isCreativePlayer

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); } // is(ResourceKey)
    public DamageType m_269150_() { return type.m_203334_(); } // type

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}

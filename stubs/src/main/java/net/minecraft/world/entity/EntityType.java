// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType (dream_sakura host): the few vanilla types the
// host spawns, by id, with their size and base health.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, EntityDimensions.m_20395_(0.6F, 1.8F), 20, 1);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, EntityDimensions.m_20395_(0.6F, 1.95F), 20, 3);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, EntityDimensions.m_20395_(0.6F, 0.85F), 8, 2);
    /**
     * Husk is built as a plain Zombie here; vanilla has its own Husk class.
     */
    public static final EntityType<Zombie> HUSK = register("husk", Zombie::new, EntityDimensions.m_20395_(0.6F, 1.95F), 20, 3);

    private final String path;
    @Nullable private final BiFunction<EntityType<T>, Level, T> factory;
    private final EntityDimensions dimensions;
    private final float maxHealth;
    private final double attackDamage;

    private EntityType(String path, @Nullable BiFunction<EntityType<T>, Level, T> factory, EntityDimensions dims, float maxHealth, double attackDamage) {
        this.path = path; this.factory = factory; this.dimensions = dims; this.maxHealth = maxHealth; this.attackDamage = attackDamage;
    }

    private static <T extends Entity> EntityType<T> register(String path, @Nullable BiFunction<EntityType<T>, Level, T> factory, EntityDimensions dims, float health, double attack) {
        EntityType<T> type = new EntityType<>(path, factory, dims, health, attack);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }

    public static Optional<EntityType<?>> m_20632_(String id) { // byString
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? Optional.empty() : Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(rl));
    }

    @Nullable public T m_20615_(Level level) { return factory == null ? null : factory.apply(this, level); } // create
    public EntityDimensions m_20680_() { return dimensions; }
    /**
     * The namespace is always minecraft here; vanilla takes it from the type's registry key.
     */
    public String m_20675_() { return "entity.minecraft." + path; }
    public float host$maxHealth() { return maxHealth; }
    public double host$attackDamage() { return attackDamage; }
    @Override public String toString() { return "minecraft:" + path; }
}

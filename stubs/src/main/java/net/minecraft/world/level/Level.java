// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (dream_sakura host): its entities in join order,
// a block map (air unless set) with the block entities of the blocks that carry one, game time, registries and damage sources.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public final boolean f_46443_; // isClientSide
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected long gameTime;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public DamageSources m_269111_() { return damageSources; }
    public long m_46467_() { return gameTime; }
    @Nullable public MinecraftServer m_7654_() { return null; }

    @Nullable public Entity m_6815_(int id) { return entities.get(id); }
    @Nullable public Player m_46003_(UUID uuid) {
        for (Entity e : entities.values()) if (e instanceof Player p && uuid.equals(p.m_20148_())) return p;
        return null;
    }
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) players.add(p);
        return players;
    }
    /** Host: every entity of this level, in join order. */
    public List<Entity> entitiesAll() { return new ArrayList<>(entities.values()); }
    public void host$addEntity(Entity entity) { entities.put(entity.m_19879_(), entity); }
    public void host$removeEntity(Entity entity) { entities.remove(entity.m_19879_(), entity); }

    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    /**
     * Always true, with no neighbour or client updates; vanilla returns false for an unchanged
     * state or a position outside the world.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) { // setBlockAndUpdate
        blocks.put(pos.m_7949_(), state);
        BlockEntity be = state.m_60734_().host$newBlockEntity(pos);
        if (be != null) blockEntities.put(pos.m_7949_(), be); else blockEntities.remove(pos);
        return true;
    }
    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
}

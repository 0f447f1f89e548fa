// Stand-in for Forge 47's net.minecraftforge.network.PacketDistributor (dream_sakura host): who receives a message.
// Every player in an entity's level tracks it, as the host's chunk cache does.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /**
     * Forge offers further targets, such as ALL, DIMENSION and NEAR, which are absent here.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(PacketDistributor::trackers);

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }

    private static List<ServerPlayer> trackers(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return out;
        for (var p : level.m_6907_()) out.add((ServerPlayer) p);
        return out;
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }
        public List<ServerPlayer> host$players() { return players.get(); }
    }
}

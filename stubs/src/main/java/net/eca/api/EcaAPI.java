// Stand-in for EpicCoreAPI's net.eca.api.EcaAPI (modid "eca", dream_sakura host): the packages exempt from ECA's
// transforms, and per-level spawn bans of entity types that expire after a number of seconds of game time (a banned
// type's entities are kept out of the level, as ECA does, through Forge's EntityJoinLevelEvent).
package net.eca.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;

public final class EcaAPI {
    private static final Set<String> PROTECTED_PACKAGES = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Map<ServerLevel, Map<EntityType<?>, Long>> SPAWN_BANS = new WeakHashMap<>();

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, EntityJoinLevelEvent.class, e -> {
            if (e.getLevel() instanceof ServerLevel level && isSpawnBanned(level, e.getEntity().m_6095_())) e.setCanceled(true);
        });
    }

    private EcaAPI() {}

    public static void addProtectedPackage(String prefix) {
        if (prefix != null && !prefix.isBlank()) PROTECTED_PACKAGES.add(prefix);
    }

    /** Host: is this class (dotted or internal name) in a protected package? */
    public static boolean isProtected(String className) {
        String name = className.replace('/', '.');
        synchronized (PROTECTED_PACKAGES) {
            for (String prefix : PROTECTED_PACKAGES) if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    /** Bans spawning this type in this level for the given seconds (20 game ticks each); a new ban replaces the old. */
    public static void banSpawn(ServerLevel level, EntityType<?> type, int seconds) {
        if (level == null || type == null || seconds <= 0) return;
        long until = level.m_46467_() + seconds * 20L;
        synchronized (SPAWN_BANS) { SPAWN_BANS.computeIfAbsent(level, l -> new HashMap<>()).put(type, until); }
    }

    /** Host: is spawning this type in this level banned at the level's current game time? */
    public static boolean isSpawnBanned(ServerLevel level, EntityType<?> type) {
        synchronized (SPAWN_BANS) {
            Map<EntityType<?>, Long> bans = SPAWN_BANS.get(level);
            if (bans == null) return false;
            Long until = bans.get(type);
            if (until == null) return false;
            if (level.m_46467_() < until) return true;
            bans.remove(type);
            return false;
        }
    }
}

// Stand-in for Forge 47's net.minecraftforge.fml.ModList (dream_sakura host): the ids the host declares loaded.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Host: declare a mod id loaded (the host adds dream_sakura, curios, eca, minecraft, forge). */
    public void addLoaded(String modId) { loaded.add(modId); }
}

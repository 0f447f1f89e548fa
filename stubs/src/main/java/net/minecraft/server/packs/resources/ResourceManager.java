// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManager (dream_sakura host).
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    Set<String> m_7187_();

    List<Resource> m_213829_(ResourceLocation location);

    Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter);
}

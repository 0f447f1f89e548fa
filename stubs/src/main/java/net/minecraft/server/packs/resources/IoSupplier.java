// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.IoSupplier (dream_sakura host).
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T m_247737_() throws IOException;
}

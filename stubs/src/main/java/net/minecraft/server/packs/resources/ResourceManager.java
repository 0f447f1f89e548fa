// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManager (dream_sakura host).
package net.minecraft.server.packs.resources;


public interface ResourceManager extends ResourceProvider {

}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResult (dream_sakura host).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, PASS }

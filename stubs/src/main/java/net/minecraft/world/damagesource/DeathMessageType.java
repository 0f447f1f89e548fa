// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DeathMessageType (dream_sakura host).
package net.minecraft.world.damagesource;

public enum DeathMessageType { DEFAULT, FALL_VARIANTS, INTENTIONAL_GAME_DESIGN }

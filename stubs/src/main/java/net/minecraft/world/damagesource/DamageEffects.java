// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageEffects (dream_sakura host).
package net.minecraft.world.damagesource;

public enum DamageEffects { HURT, THORNS, DROWNING, BURNING, POKING, FREEZING }

// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Pose (dream_sakura host).
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, DYING, SLEEPING, SWIMMING }

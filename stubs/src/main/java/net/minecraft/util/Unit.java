// Stand-in for Minecraft 1.20.1's net.minecraft.util.Unit (dream_sakura host).
package net.minecraft.util;

public enum Unit { INSTANCE }

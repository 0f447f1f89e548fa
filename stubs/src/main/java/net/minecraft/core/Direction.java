// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (dream_sakura host).
package net.minecraft.core;

public enum Direction {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1), SOUTH("south", 0, 0, 1),
    WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);

    private final String name;
    private final int x, y, z;

    Direction(String name, int x, int y, int z) { this.name = name; this.x = x; this.y = y; this.z = z; }

    @Override public String toString() { return name; }
}

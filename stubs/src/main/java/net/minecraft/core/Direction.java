// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (dream_sakura host).
package net.minecraft.core;

public enum Direction {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1), SOUTH("south", 0, 0, 1),
    WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);

    private final String name;
    private final int x, y, z;

    Direction(String name, int x, int y, int z) { this.name = name; this.x = x; this.y = y; this.z = z; }

    public int m_122429_() { return x; } // getStepX
    public int m_122430_() { return y; } // getStepY
    public int m_122431_() { return z; } // getStepZ
    public String m_122433_() { return name; } // getName
    public Direction m_122424_() { // getOpposite
        return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; };
    }
    @Override public String toString() { return name; }
}

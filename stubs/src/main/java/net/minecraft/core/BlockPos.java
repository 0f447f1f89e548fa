// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos (dream_sakura host): an immutable block position, packed
// into a long the way vanilla does (26 bits x, 26 bits z, 12 bits y).
package net.minecraft.core;

public class BlockPos {
    private static final int XZ_BITS = 26, Y_BITS = 12, X_OFFSET = Y_BITS + XZ_BITS, Z_OFFSET = Y_BITS;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; } // getX
    public int m_123342_() { return y; } // getY
    public int m_123343_() { return z; } // getZ

    public BlockPos m_7949_() { return this; } // immutable

    public long m_121878_() { // asLong
        return ((long) x & XZ_MASK) << X_OFFSET | ((long) y & Y_MASK) | ((long) z & XZ_MASK) << Z_OFFSET;
    }
    public static BlockPos m_122022_(long packed) { // of(long)
        return new BlockPos((int) (packed >> X_OFFSET), (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << (64 - Z_OFFSET - XZ_BITS) >> (64 - XZ_BITS)));
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof BlockPos p && x == p.x && y == p.y && z == p.z); }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}

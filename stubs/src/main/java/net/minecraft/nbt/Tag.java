// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag (dream_sakura host): a value of the NBT tree.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12,
            TAG_ANY_NUMERIC = 99;

    byte m_7060_(); // getId

    Tag m_6426_(); // copy

    void m_6434_(DataOutput out) throws IOException; // write (payload only)

    /** getAsString: the plain value (a string tag gives its text unquoted); toString() gives SNBT. */
    default String m_7916_() { return toString(); }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.CompoundTag (dream_sakura host): named tags with vanilla's
// typed getters (missing or mistyped keys give "" / 0 / false / an empty array / a new empty compound or list).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new HashMap<>()); }

    protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Nullable public Tag m_128365_(String key, Tag value) { // put
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); } // putInt
    public void m_128356_(String key, long v) { tags.put(key, LongTag.m_128882_(v)); } // putLong
    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.m_128500_(v)); } // putDouble
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); } // putString
    public void m_128379_(String key, boolean v) { tags.put(key, ByteTag.m_128273_(v)); } // putBoolean
    public void m_128362_(String key, UUID id) { // putUUID: four ints, most significant first
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? TAG_END : t.m_7060_(); } // getTagType
    public boolean m_128441_(String key) { return tags.containsKey(key); } // contains
    public boolean m_128425_(String key, int type) { // contains(key, type); 99 = any number
        int actual = m_128435_(key);
        if (actual == type) return true;
        return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    private NumericTag num(String key) { return m_128425_(key, TAG_ANY_NUMERIC) ? (NumericTag) tags.get(key) : null; }
    public byte m_128445_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7063_(); } // getByte
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7047_(); } // getInt
    public long m_128454_(String key) { NumericTag n = num(key); return n == null ? 0L : n.m_7046_(); } // getLong
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0.0D : n.m_7061_(); } // getDouble
    public boolean m_128471_(String key) { return m_128445_(key) != 0; } // getBoolean
    public String m_128461_(String key) { return m_128425_(key, TAG_STRING) ? tags.get(key).m_7916_() : ""; } // getString
    public int[] m_128465_(String key) { return m_128425_(key, TAG_INT_ARRAY) ? ((IntArrayTag) tags.get(key)).m_128648_() : new int[0]; } // getIntArray
    public CompoundTag m_128469_(String key) { return m_128425_(key, TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag(); } // getCompound
    public ListTag m_128437_(String key, int elementType) { // getList
        if (m_128435_(key) == TAG_LIST) {
            ListTag list = (ListTag) tags.get(key);
            return !list.isEmpty() && list.m_7264_() != elementType ? new ListTag() : list;
        }
        return new ListTag();
    }

    public void m_128473_(String key) { tags.remove(key); } // remove

    public CompoundTag m_128391_(CompoundTag other) { // merge: nested compounds merge, other values replace
        for (String key : other.tags.keySet()) {
            Tag t = other.tags.get(key);
            if (t.m_7060_() == TAG_COMPOUND && m_128425_(key, TAG_COMPOUND)) m_128469_(key).m_128391_((CompoundTag) t);
            else tags.put(key, t.m_6426_());
        }
        return this;
    }

    @Override public byte m_7060_() { return TAG_COMPOUND; }
    @Override public CompoundTag m_6426_() {
        Map<String, Tag> copy = new HashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.m_6426_()));
        return new CompoundTag(copy);
    }
    @Override public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(TAG_END);
    }

    /** SNBT, keys sorted (as vanilla's StringTagVisitor prints them). */
    @Override public String toString() {
        List<String> keys = new ArrayList<>(tags.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder("{");
        for (String key : keys) {
            if (sb.length() > 1) sb.append(',');
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : StringTag.m_129303_(key)).append(':').append(tags.get(key));
        }
        return sb.append('}').toString();
    }
    @Override public boolean equals(Object o) { return this == o || (o instanceof CompoundTag c && tags.equals(c.tags)); }
    @Override public int hashCode() { return tags.hashCode(); }
}

// Stand-in of the game server's internals (1.15.2, v1_15_R1): a compound tag: named tags. A missing value reads as empty, 0 or false, as on the server.
package net.minecraft.server.v1_15_R1;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound implements NBTBase {
    /**
     * Keeps keys in insertion order, so listing and toString follow the order of setting; the
     * server's compound uses a hash map, which keeps no such order.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public NBTBase set(String key, NBTBase value) {
        return map.put(key, value);
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public void setString(String key, String value) {
        map.put(key, new NBTTagString(value));
    }

    public void setByte(String key, byte value) {
        map.put(key, new NBTNumber(value));
    }

    public void setShort(String key, short value) {
        map.put(key, new NBTNumber(value));
    }

    public void setInt(String key, int value) {
        map.put(key, new NBTNumber(value));
    }

    public void setLong(String key, long value) {
        map.put(key, new NBTNumber(value));
    }

    public void setDouble(String key, double value) {
        map.put(key, new NBTNumber(value));
    }

    public void setBoolean(String key, boolean value) {
        setByte(key, (byte) (value ? 1 : 0));
    }

    public String getString(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).asString() : "";
    }

    private Number getNumber(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTNumber ? ((NBTNumber) tag).asNumber() : 0;
    }

    public byte getByte(String key) {
        return getNumber(key).byteValue();
    }

    public short getShort(String key) {
        return getNumber(key).shortValue();
    }

    public int getInt(String key) {
        return getNumber(key).intValue();
    }

    public long getLong(String key) {
        return getNumber(key).longValue();
    }

    public double getDouble(String key) {
        return getNumber(key).doubleValue();
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    /** The compound under that key; a new empty one, not stored, where there is none. */
    public NBTTagCompound getCompound(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The list under that key; a new empty one, not stored, where there is none. */
    public NBTTagList getList(String key) {
        // Takes no element type, unlike the server's getList, which also needs the type id of the
        // elements and gives an empty list where they differ.
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagList ? (NBTTagList) tag : new NBTTagList();
    }

    @Override
    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : map.entrySet()) {
            copy.map.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NBTTagCompound && map.equals(((NBTTagCompound) obj).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> entry : map.entrySet()) {
            builder.append(builder.length() == 1 ? "" : ",").append(entry.getKey()).append(':').append(entry.getValue());
        }
        return builder.append('}').toString();
    }
}

// Stand-in of the game server's internals (1.15.2, v1_15_R1): a number tag (byte, short, int, long or double), written with its type's suffix.
package net.minecraft.server.v1_15_R1;

public class NBTNumber implements NBTBase {
    private final Number data;

    public NBTNumber(Number data) {
        this.data = data;
    }

    public Number asNumber() {
        return data;
    }

    @Override
    public NBTNumber clone() {
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NBTNumber && data.equals(((NBTNumber) obj).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        String suffix = data instanceof Byte ? "b" : data instanceof Short ? "s" : data instanceof Long ? "L"
            : data instanceof Double ? "d" : "";
        return data + suffix;
    }
}

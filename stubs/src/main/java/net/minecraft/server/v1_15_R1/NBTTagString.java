// Stand-in of the game server's internals (1.15.2, v1_15_R1): a string tag.
package net.minecraft.server.v1_15_R1;

public class NBTTagString implements NBTBase {
    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    public String asString() {
        return data;
    }

    @Override
    public NBTTagString clone() {
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NBTTagString && data.equals(((NBTTagString) obj).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Always uses double quotes; the server uses single quotes for text holding a double
        // quote.
        return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

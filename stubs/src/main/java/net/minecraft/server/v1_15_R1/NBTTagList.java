// Stand-in of the game server's internals (1.15.2, v1_15_R1): a list tag.
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList implements NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    /**
     * Takes a tag of any type, while the server's list holds tags of one type only.
     */
    public boolean add(NBTBase tag) {
        return list.add(tag);
    }

    public NBTBase get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    @Override
    public NBTTagList clone() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase tag : list) {
            copy.add(tag.clone());
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NBTTagList && list.equals(((NBTTagList) obj).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            builder.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return builder.append(']').toString();
    }
}

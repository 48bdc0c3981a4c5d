// Stand-in of the game server (Bukkit API 1.15.2): a material with a data value (pre-1.13 items).
package org.bukkit.material;

import org.bukkit.Material;

@Deprecated
public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}

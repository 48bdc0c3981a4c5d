// Stand-in of the game server (Bukkit API 1.15.2): a pre-1.13 spawn egg's data: the type it spawns.
package org.bukkit.material;

import org.bukkit.entity.EntityType;

@Deprecated
public class SpawnEgg extends MaterialData {
    private EntityType spawnedType;

    public SpawnEgg(EntityType type) {
        super(null, (byte) 0);
        this.spawnedType = type;
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType type) {
        this.spawnedType = type;
    }
}

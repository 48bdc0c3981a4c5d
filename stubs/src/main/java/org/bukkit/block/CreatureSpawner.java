// Stand-in of the game server (Bukkit API 1.15.2): a mob spawner's state.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public interface CreatureSpawner extends BlockState {
    EntityType getSpawnedType();

    void setSpawnedType(EntityType creatureType);
}

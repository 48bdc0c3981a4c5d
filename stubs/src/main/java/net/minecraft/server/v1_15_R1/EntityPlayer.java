// Stand-in of the game server's internals (1.15.2, v1_15_R1): a player on the server, behind its CraftPlayer.
package net.minecraft.server.v1_15_R1;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;

/**
 * Unlike the server's EntityPlayer, which extends EntityHuman and so the entity classes, this stub
 * extends nothing, so it has no position, health or inventory.
 */
public class EntityPlayer {
    public final MinecraftServer server;
    public final PlayerInteractManager playerInteractManager;
    private final WorldServer world;
    private final GameProfile profile;
    private CraftPlayer bukkitEntity;

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile,
                        PlayerInteractManager playerInteractManager) {
        this.server = server;
        this.world = world;
        this.profile = profile;
        this.playerInteractManager = playerInteractManager;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public WorldServer getWorldServer() {
        return world;
    }

    public CraftPlayer getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = new CraftPlayer(server.server, this);
        }
        return bukkitEntity;
    }
}

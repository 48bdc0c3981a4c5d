// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a player, online or read from its data file. Its messages
// are printed as [NAME] text; its data file (world/playerdata/UUID.dat) holds its name and health.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import net.minecraft.server.v1_15_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftInventoryPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer extends CraftLivingEntity implements Player {
    private final EntityPlayer entity;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        super(server, entity.getProfile().getId(), EntityType.PLAYER,
            new Location(entity.getWorldServer().getWorld(), 0.5, 64, 0.5));
        this.entity = entity;
    }

    @Override
    public String getName() {
        return entity.getProfile().getName();
    }

    @Override
    public void sendMessage(String message) {
        // Prints the line on the server's output, where the server sends it to the player's chat.
        server.print("[" + getName() + "] " + message);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (location != null && sound != null) {
            server.print("[" + getName() + "] ~ sound " + sound.name());
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isOp() {
        return server.isOp(getUniqueId());
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(getUniqueId()) == this;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public void loadData() {
        // Reads back only Health and keeps the current value when it is absent, where the server
        // reloads all saved data.
        setHealth(Double.parseDouble(server.loadPlayerData(getUniqueId()).getProperty("Health", String.valueOf(getHealth()))));
    }

    @Override
    public void saveData() {
        File file = server.getPlayerDataFile(getUniqueId());
        file.getParentFile().mkdirs();
        Properties data = new Properties();
        data.setProperty("Name", getName());
        data.setProperty("Health", String.valueOf(getHealth()));
        // Writes a properties text file, where the server stores the player's NBT data.
        try (OutputStream out = new FileOutputStream(file)) {
            data.store(out, "player data");
        } catch (IOException e) {
            server.getLogger().warning("Failed to save player data for " + getName() + ": " + e);
        }
    }
}

// Stand-in of the game server: the actions its console takes, one a line.
package org.bukkit.craftbukkit;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftArrow;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public final class ConsoleActions {
    public static final String USAGE = "join NAME | quit NAME | op NAME | NAME: /COMMAND ARGS | /COMMAND ARGS | stand NAME"
        + " | hit NAME ID DAMAGE | shoot NAME|dispenser ID DAMAGE | health NAME | wait SECONDS | stop";

    private final CraftServer server;

    public ConsoleActions(CraftServer server) {
        this.server = server;
    }

    /** Takes one action; false once the server is to stop. Waits run here, the rest on the server's thread. */
    public boolean run(String line) throws InterruptedException {
        final String action = line.trim();
        final String[] words = action.split(" +");
        if (action.equals("stop")) {
            return false;
        }
        try {
            if (words[0].equals("wait") && words.length == 2) {
                Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            } else if (!action.isEmpty()) {
                server.call(() -> {
                    act(action, words);
                    return null;
                });
            }
        } catch (InterruptedException e) {
            throw e;
        } catch (Exception e) {
            server.print("Action failed: " + action + ": " + e);
        }
        return true;
    }

    private void act(String action, String[] words) {
        int colon = action.indexOf(": /");
        if (action.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), action.substring(1));
        } else if (colon > 0) {
            server.dispatchCommand(player(action.substring(0, colon)), action.substring(colon + 3));
        } else if (words[0].equals("join") && words.length == 2) {
            server.join(words[1]);
        } else if (words[0].equals("quit") && words.length == 2) {
            server.quit(player(words[1]));
        } else if (words[0].equals("op") && words.length == 2) {
            server.setOp(CraftServer.offlineUniqueId(words[1]), true);
            server.print("Made " + words[1] + " a server operator");
        } else if (words[0].equals("stand") && words.length == 2) {
            Player player = player(words[1]);
            CraftArmorStand stand = server.addEntity(new CraftArmorStand(server, player.getLocation()));
            ItemStack hand = player.getInventory().getItemInMainHand();
            if (hand.getType() != Material.AIR) {
                ItemStack helmet = hand.clone();
                helmet.setAmount(1);
                stand.setHelmet(helmet);
            }
            server.print("Armor stand " + stand.getEntityId() + " wears " + stand.getHelmet().getType());
        } else if (words[0].equals("hit") && words.length == 4) {
            damage(player(words[1]), target(words[2]), words[3], DamageCause.ENTITY_ATTACK);
        } else if (words[0].equals("shoot") && words.length == 4) {
            Player player = words[1].equals("dispenser") ? null : player(words[1]);
            CraftEntity target = target(words[2]);
            // a dispenser shoots as a source that is no entity
            ProjectileSource source = player != null ? player : new ProjectileSource() {};
            damage(server.addEntity(new CraftArrow(server, target.getLocation(), source)), target, words[3],
                DamageCause.PROJECTILE);
        } else if (words[0].equals("health") && words.length == 2) {
            server.print(words[1] + "'s health: " + player(words[1]).getHealth());
        } else {
            server.print("Unknown action: " + action + " (" + USAGE + ")");
        }
    }

    /** The damager hits the target; the event runs, and what it leaves is dealt. */
    private void damage(Entity damager, CraftEntity target, String amount, DamageCause cause) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, cause, Double.parseDouble(amount));
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && target instanceof Damageable) {
            ((Damageable) target).damage(event.getDamage(), damager);
        }
        server.print(damager.getName() + " -> " + target.getName() + " " + target.getEntityId() + ": "
            + (event.isCancelled() ? "cancelled" : event.getDamage() + " damage"));
    }

    private CraftEntity target(String id) {
        CraftEntity target = server.getEntity(Integer.parseInt(id));
        if (target == null) {
            throw new IllegalArgumentException("no entity " + id);
        }
        return target;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}

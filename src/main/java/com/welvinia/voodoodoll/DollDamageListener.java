package com.welvinia.voodoodoll;

import com.welvinia.voodoodoll.event.registration.PriorityOverride;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class DollDamageListener implements Listener {
	
	public DollDamageListener(final VoodooDoll voodoodoll) {
		plugin = voodoodoll;
	}
	    
	@PriorityOverride(value = "EntityDamageByEntityEvent")
	@EventHandler(priority = EventPriority.LOW)
	public void onDamageByEntity(EntityDamageByEntityEvent event) {
		Entity damager = event.getDamager();
		final Entity entity = event.getEntity();
		
		if (damager instanceof Projectile) {
			try {
				damager = (Entity)((Projectile)damager).getShooter();
			} catch (Exception e) {
				// shooter is not an entity: damage nullified, and get outta here!
				event.setDamage(0D);
				event.setCancelled(true);
				
				return;
			}
		}
		if (!(damager instanceof Player)) {
		    return;
		}
		if (!(entity instanceof ArmorStand)) {
		    return;
		}
		final Player player = (Player)damager;
		
		final ItemStack stack = ((ArmorStand)entity).getHelmet();
		
		final OfflinePlayer owner = plugin.settings.getOwner(stack);
		
		if (owner == null) {
		    return;
		}
		String message = null;
		Player playerOwner = null;
		if (!owner.isOnline()) {
			message = plugin.settings.getDefaultMessage(strings[1]);
			
			if (message == null) {
			    return;
			} 
			if (message.isEmpty()) {
			    return;
			} 
			
			// replace the placeholder with the owner name
			message = message.replace(
					strings[2], 
					owner.getName());
			
			// send the message to the attacker
			player.sendMessage(message);
			
			return;
		} else {
			playerOwner = owner.getPlayer();
		}
		
		// now check cooldown
		final int interval = plugin.settings.interval;
		
		long millis = 0;
		if (interval > 0 ) {
            millis = System.currentTimeMillis();

            if (plugin.settings.cooldowns.containsKey(playerOwner)) {
                final long diff = millis - plugin.settings.cooldowns.get(playerOwner);
                final double elapsed = diff/1000;

                int remaining = (int)(interval - elapsed);
			
                if (elapsed < interval) {
                    message = plugin.settings.getDefaultMessage(strings[0]);
                    if (message != null && !message.isEmpty()) {
                        message = message.replace(strings[5], "" +remaining);
                        message = message.replace(strings[4], "" +(int)elapsed);

                        player.sendMessage(message);
                    }

                    event.setCancelled(true);
                    return;
                }
			}
			
			plugin.settings.cooldowns.put(playerOwner, millis);
		}
	
		if (plugin.settings.enabled) {
			playerOwner.sendMessage(plugin.settings.getDefaultMessage(strings[3]));
		}

		// the player should take the damage!
		playerOwner.damage(event.getDamage(), player);
	}
	
	private VoodooDoll plugin;
	
	final static private String[] strings;
	// decodes the string table: chunks prefixed by their length, xor-ed with a 7-char key
	static 
	{
	    final String[] decoded = new String[6];

	    int index = 0;
	    String string = "m`\u001dG_=<faGJ\rmy^AB\u007f?dh\\M^7\b'~\\EI7\"'\nmy^AB\u007f8w|D";
	    
	    int l = string.length();        
	    int pos = -1;
	    int n = 11;
	    boolean last = false;
	    
	    while (true) {
	        pos++;
	        char[] chars = string.substring(pos, pos + n).toCharArray();
	        for (int i = 0, length = chars.length; i < length; i++) {
	            switch (i % 7) {
	            case 0: chars[i] ^= 2; break;
	            case 1: chars[i] ^= 14;  break;
	            case 2: chars[i] ^= 48; break;
	            case 3: chars[i] ^= 36;  break;
	            case 4: chars[i] ^= 48;  break;
	            case 5: chars[i] ^= 82;  break;
	            default: chars[i] ^= 80; break;
	            }
	        }
	        String string_ = new String(chars);
	        string_ = string_.intern();
	        decoded[index++] = string_;
	        pos += n;
	        if (pos < l) {
	            n = string.charAt(pos);
	            continue;
	        }
	        if (last) {
	            break;
	        }
	        // continue with the second encoded block
	        string = "'k\\E@!5f+\u000b'|UIQ;>k`W\u0001";
	        l = string.length();
	        n = 9;
	        pos = -1;
	        last = true;
	    }
	    strings = decoded;
	}
}

package com.welvinia.voodoodoll;

import com.welvinia.voodoodoll.event.registration.EventRegistrar;
import com.welvinia.voodoodoll.logging.util.item.HeadFactory;
import com.welvinia.voodoodoll.lib.util.material.MaterialLookup;
import com.welvinia.voodoodoll.messages.ConfigMessages;
import com.welvinia.voodoodoll.nbt.ItemNbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

class DollSettings extends ConfigMessages {
    private static final String[] configKeys;

    private static String key;

    static Map<Player, Long> cooldowns;
    int interval;
    boolean enabled;
    private DollDamageListener handler;

    static {
        final String[] values = new String[7];
        int count = 0;
        String packed = "\u0010\u007f\u000b\u0013-5l\u0007`\u0001\u000f0lu\u0010z\n&B;1\u0015GU!L#\u000f#f\u0001\u00196wX\u001ae\u00022.vy\u0007\u000b%E/$\u001cJC=L/9\b\u001cg\u001a\u0018+n}\u0019";
        int length = packed.length();
        int partLength = 16;
        int position = -1;
        boolean lastPart = false;
        while (true) {
            position++;
            values[count++] = decode(packed.substring(position, position + partLength));
            position += partLength;
            if (position < length) {
                partLength = packed.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                // the remaining values are packed separately
                lastPart = true;
                packed = "\u001bf\u001a\u0014?a\u0010\u0010\u007f\u000b\u0013-5l\u0007`\u0001\u000f0lu\u0010z";
                length = packed.length();
                partLength = 6;
                position = -1;
            }
        }
        configKeys = values;
        key = configKeys[2];
    }

    DollSettings(final JavaPlugin plugin, final FileConfiguration fc) {
        super(plugin, fc);
    }

    /**
     * Reverses the XOR masking of an embedded string.
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ mask(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 117;
            case 1:
                return 9;
            case 2:
                return 110;
            case 3:
                return 125;
            case 4:
                return 89;
            case 5:
                return 24;
            default:
                return 28;
        }
    }

    @Override
    protected void loadSettings(final FileConfiguration config) {
        final int flag = VoodooDoll.enableCount;
        interval = config.getInt(configKeys[4], 10);
        cooldowns = new HashMap<>();

        // a non-zero flag only re-registers the current listener
        if (flag == 0) {
            enabled = config.getBoolean(configKeys[5], true);

            if (config.isSet(configKeys[0])) {
                final ConfigurationSection priorities = config.getConfigurationSection(configKeys[0]);
                assert priorities != null;
                for (final String s : priorities.getKeys(false)) {
                    try {
                        setPriority(s, EventPriority.valueOf(priorities.getString(s)));
                    } catch (final Throwable ignored) {
                        // entries that are not valid priorities are skipped
                    }
                }
            }

            if (handler != null)
                EventRegistrar.unregisterListener(handler);

            handler = new DollDamageListener((VoodooDoll) plugin);
        }

        EventRegistrar.registerListener(handler, plugin, getPriorities());
    }

    ItemStack createHead(final OfflinePlayer offlinePlayer) {
        return VoodooDoll.enableCount == 0 && offlinePlayer == null ? null :
          ItemNbt.setString(HeadFactory.create(offlinePlayer.getName()), key, offlinePlayer.getUniqueId().toString());
    }

    OfflinePlayer getOwner(final ItemStack item) {
        return MaterialLookup.matches(item.getType(), configKeys[1], configKeys[3]) &&
          (VoodooDoll.enableCount != 0 || ItemNbt.hasKey(item, key)) ?
          Bukkit.getOfflinePlayer(UUID.fromString(ItemNbt.getString(item, key))) : null;
    }
}

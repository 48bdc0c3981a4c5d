package com.welvinia.voodoodoll.messages;

import com.welvinia.voodoodoll.logging.Logging;
import com.welvinia.voodoodoll.event.registration.PriorityRegistry;
import com.welvinia.voodoodoll.lib.util.sound.SoundUtil;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.permissions.Permissible;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A Configuration for handling multiple message types.
 *
 */
public abstract class ConfigMessages implements PriorityRegistry {

    protected JavaPlugin plugin;

    protected ConfigMessages(JavaPlugin plugin, FileConfiguration config) {
        this.plugin = plugin;
        loadSettings(config);
    }

    /**
     * Reloads the plugin config and the Message Settings.
     */
    public void reloadSettings() {
        plugin.reloadConfig();
        loadSettings(plugin.getConfig());
    }

    /**
     * Loads (or reloads) the Message Settings.
     *
     * @param config the configuration to read the settings from
     */
    protected abstract void loadSettings(FileConfiguration config);

    public String getMessage(final String id, final String elseMessage) {
        final String message = plugin.getConfig().getString(strings[4] + id, elseMessage);
        return message == null ? null : ChatColor.translateAlternateColorCodes('&', message);
    }

    public String getDefaultMessage(final String id) {
        return getMessage(id, strings[10]);
    }

    public String readMessage(final String path, String defValue) {
        if (defValue == null || defValue.isEmpty()) {
            defValue = strings[7];
        }
        return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(strings[9] + path + strings[3], defValue));
    }

    public void sendFormatted(final CommandSender sender, final String id, final String... replacements) {
        sendFormattedWithDefault(sender, id, null, replacements);
    }

    public void sendFormattedWithDefault(final CommandSender sender, final String id, final String defaultMsg, final String... replacements) {
        String msg = getMessage(id, defaultMsg);
        if (msg == null || msg.isEmpty()) {
            return;
        }
        for (final String replacement : replacements) {
            final String[] placeholderAndValue = replacement.split(":", 2);
            if (placeholderAndValue.length > 1) {
                msg = msg.replace(placeholderAndValue[0], placeholderAndValue[1]);
            }
        }
        sender.sendMessage(msg);
    }

    private ChatColor titleColor = ChatColor.AQUA;

    private ChatColor textColor = ChatColor.GRAY;

    public void setTitleColor(ChatColor titleColor) {
        this.titleColor = titleColor;
    }

    public void setTextColor(ChatColor textColor) {
        this.textColor = textColor;
    }

    public ChatColor getColor(Permissible sender, String perm) {
        return hasPermission(sender, perm) ? titleColor : textColor;
    }

    public boolean hasPermission(Permissible sender, String perm) {
        return sender.hasPermission(perm.toLowerCase());
    }

    public static List<String> getStringList(ConfigurationSection config, String path, String... alternate) {
        if (config.isList(path)) {
            return config.getStringList(path);
        } else if (config.isString(path)) {
            List<String> list = new ArrayList<>();
            String value = config.getString(path);
            if (value != null) {
                list.add(value);
            }
            return list;
        } else {
            if (alternate != null && alternate.length > 0) {
                return Arrays.asList(alternate);
            } else {
                return new ArrayList<>();
            }
        }
    }

    public static List<String> getColoredStringList(ConfigurationSection config, String path, String... alternate) {
        List<String> list = getStringList(config, path, alternate);
        if (list.size() > 0) {
            List<String> colored = new ArrayList<>();
            for (String item : list) {
                colored.add(ChatColor.translateAlternateColorCodes('&', item));
            }
            return colored;
        } else {
            return list;
        }
    }

    public static String getColoredString(ConfigurationSection config, String path, String defaultValue) {
        return ChatColor.translateAlternateColorCodes('&', config.getString(path, defaultValue));
    }

    public static void sendIfSet(CommandSender sender, String msg) {
        if (sender == null || msg == null || msg.isEmpty()) {
            return;
        }
        sender.sendMessage(msg);
    }

    protected String getPrefix() {
        return null;
    }
    private FileConfiguration fallbackConfig;

    private List<String> getNewsItems() {
        List<String> news = new ArrayList<>();
        news.addAll(getColoredStringList(loadFallbackConfig(), strings[0]));
        return news;
    }

    private FileConfiguration loadFallbackConfig() {
        if (fallbackConfig == null) {
            try {
                InputStream stream = getClass().getResourceAsStream(strings[8]);
                if (stream != null) {
                    InputStreamReader streamReader = new InputStreamReader(stream);
                    fallbackConfig = YamlConfiguration.loadConfiguration(streamReader);
                } else {
                    fallbackConfig = new YamlConfiguration();
                }
            } catch (final Throwable t) {
                Logging.logger.warning(strings[11] + plugin.getName() + strings[2]);
                t.printStackTrace();
            }
        }
        return fallbackConfig;
    }

    public final void sendNews(final CommandSender sender) {
        sendNewsDelayed(sender, 100);
    }

    public final void sendNewsDelayed(final CommandSender sender, int delay) {
        final List<String> newsItems = getNewsItems();
        if (delay < 0) {
            delay = 0;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                if (sender instanceof Player ) {
                    ((Player) sender).playSound(((Player) sender).getLocation(), SoundUtil.getSound(soundName), 10.f, 1.f);
                }
                sender.sendMessage(newsItems.toArray(new String[0]));
            }
        }.runTaskLater(plugin, delay);
    }

    private Map<String, EventPriority> priorities;

    @Override
    public Map<String, EventPriority> getPriorities() {
        if (priorities == null) {
            priorities = new HashMap<>();
        }
        return priorities;
    }

    @Override
    public Map<String, EventPriority> setPriority(final String name, final EventPriority priority) {
        Preconditions.checkNotNull(name, strings[5]);
        Preconditions.checkNotNull(priority, strings[6]);
        if (priorities == null) {
            priorities = new HashMap<>();
        }
        priorities.put(name, priority);
        return priorities;
    }

    @Override
    public Map<String, EventPriority> removePriority(final String name) {
        Preconditions.checkNotNull(name, strings[1]);
        if (priorities == null) {
            priorities = new HashMap<>();
        }
        priorities.remove(name);
        return priorities;
    }

    public static boolean sanityCheck;
    private static final String strings[];

    // decodes the string table; a chunk is always decoded at least once
    static {
        String[] str = new String[12];
        int strIndex = 0;
        String str0 = "\"\tI!";
        int str0Len = str0.length();
        int str0Pos = 0 - 1;
        int str0ChunkSize = 4;
        decoding:
        while (true) {
            int phase = -1;
            str0Pos += 1;
            String str0Chunk = str0.substring(str0Pos, str0Pos + str0ChunkSize);
            while (true) {
                char[] str0ChunkData = str0Chunk.toCharArray();
                int endIndex = str0ChunkData.length;
                boolean check = endIndex <= 1;
                for (int i = 0; check ? i < 1 : i < endIndex; i++) {
                    char encoded = str0ChunkData[i];
                    int keyIndex = i % 7;
                    int key;
                    if (keyIndex == 0) {
                        key = 76;
                    } else {
                        if (keyIndex == 1) {
                            key = 108;
                        } else {
                            if (keyIndex == 2) {
                                key = 62;
                            } else {
                                if (keyIndex == 3) {
                                    key = 82;
                                } else {
                                    if (keyIndex == 4) {
                                        key = 87;
                                    } else {
                                        if (keyIndex == 5) {
                                            key = 85;
                                        } else {
                                            key = 124;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    str0ChunkData[i] = (char) (encoded ^ key);
                }
                str0Chunk = new String(str0ChunkData).intern();
                switch (phase) {
                    case 0:
                        str[strIndex++] = str0Chunk;
                        str0Pos += str0ChunkSize;
                        if (str0Pos < str0Len) {
                            str0ChunkSize = str0.charAt(str0Pos);
                            break;
                        } else {
                            break decoding;
                        }
                    default:
                        str[strIndex++] = str0Chunk;
                        str0Pos += str0ChunkSize;
                        if (str0Pos < str0Len) {
                            str0ChunkSize = str0.charAt(str0Pos);
                            continue decoding;
                        } else {
                            str0 = "\t\u001a[<#u\u0012-\u0001[r>&\\>\tO'>'\u0019(\u0001b\u0005b\u0018[*#\t!\tM!62\u0019?B\u0016\t\u001a[<#u\u0012-\u0001[r>&\\>\tO'>'\u0019(\u0014\u001c\u001eW=%<\b5LW!w'\u0019=\u0019W 21\u0011j\u000fs;$&\u0015\"\u000b\u001e?2&\u000f-\u000b[\u000bc\u000fQ<1<\u001bb\u0015S>\u0005 \rP5y\u0011j\u000fs;$&\u0015\"\u000b\u001e?2&\u000f-\u000b[\u001b\u000f\u0003K>3u\u0012#\u0018\u001e>84\u0018l\u0018V7w;\u0019;\u001f\u001e=1u";
                            str0Len = str0.length();
                            str0Pos = 0 - 1;
                            str0ChunkSize = 22;
                        }
                }
                str0Pos += 1;
                str0Chunk = str0.substring(str0Pos, str0Pos + str0ChunkSize);
                phase = 0;
            }
        }
        strings = str;
    }

    // name of the sound played when the news are sent
    private static final String soundName;

    static {
        char[] soundNameData = "\"H6%Shw7J#5Bcw+C4)Kdx".toCharArray();
        int endIndex = soundNameData.length;
        boolean check = endIndex <= 1;
        for (int i = 0; check ? i < 1 : i < endIndex; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 108;
                    break;
                case 4:
                    key = 7;
                    break;
                case 5:
                    key = 49;
                    break;
                default:
                    key = 40;
                    break;
            }
            soundNameData[i] = (char) (soundNameData[i] ^ key);
        }
        soundName = new String(soundNameData).intern();
    }
}

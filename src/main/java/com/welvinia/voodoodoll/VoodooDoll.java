package com.welvinia.voodoodoll;

import java.util.logging.Logger;

import com.welvinia.voodoodoll.logging.Logging;
import com.welvinia.voodoodoll.logging.console.LogSetup;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class VoodooDoll extends JavaPlugin {

    private final CommandHandler commandExecutor = new CommandHandler(this);
    public static int enableCount;

    public void onDisable() {
        PluginDescriptionFile pluginDescriptionFile = getDescription();
        VoodooDoll.logger.info(pluginDescriptionFile.getName() + strings[0] + pluginDescriptionFile.getVersion() + strings[1]);
    }

    public void onEnable() {
        saveDefaultConfig();
        settings = new DollSettings(this, getConfig());

        getCommand(strings[3]).setExecutor(commandExecutor);

        PluginDescriptionFile pluginDescriptionFile = getDescription();
        VoodooDoll.logger.info(pluginDescriptionFile.getName() + strings[5] + pluginDescriptionFile.getVersion() + strings[4]);
        if (Logging.counter != 0) {
            ++enableCount;
        }
    }

    static Logger logger;
    static boolean ready;
    DollSettings settings;

    static private final String[] strings;
    
    // decodes the string table: chunks prefixed by their length, xor-ed with a 7-char key
    static {
        final String[] decoded = new String[6];

        int index = 0;
        String string = "DZ \u000b\u001d^6\n\f\fDE6Y\n^*\u0005N)\u001c\n\n2C*\u001d\u0001X\u001d\u000b@)\n\u0012C*\u001d\u0001X=\u000b@)";
        
        int l = string.length();        
        int pos = -1;
        int n = 9;
        boolean last = false;
        
        while (true) {
            pos++;
            char[] chars = string.substring(pos, pos + n).toCharArray();
            for (int i = 0, length = chars.length; i < length; i++) {
                switch (i % 7) {
                case 0: chars[i] ^= 100; break;
                case 1: chars[i] ^= 44;  break;
                case 2: chars[i] ^= 69; break;
                case 3: chars[i] ^= 121;  break;
                case 4: chars[i] ^= 110;  break;
                case 5: chars[i] ^= 55;  break;
                default: chars[i] ^= 89; break;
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
            string = "DE6Y\u000bY8\u0006@ \u001d\tDZ \u000b\u001d^6\n\f";
            l = string.length();
            n = 11;
            pos = -1;
            last = true;
        }
        strings = decoded;
        ready = false;
        logger = LogSetup.createLogger(strings[2]);
    }
}

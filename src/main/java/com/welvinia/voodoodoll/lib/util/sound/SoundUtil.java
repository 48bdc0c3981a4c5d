package com.welvinia.voodoodoll.lib.util.sound;

import org.bukkit.Sound;

public class SoundUtil {
    /**
     * The sound of that name, or null where this server has none.
     */
    public static Sound getSound(final String name) {
        try {
            return Sound.valueOf(name);
        } catch (final IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}

/*
 * Parses the server's Bukkit version on each call and compares only its major and minor numbers
 * with the ones given, major first.
 */
package com.welvinia.voodoodoll.lib.util.version;

import org.bukkit.Bukkit;

/**
 * Compares the running server's version (such as 1.15.2-R0.1-SNAPSHOT) with a major and minor version.
 */
public class VersionCheck {
    private static int compare(final int major, final int minor) {
        // For 1.15.2-R0.1-SNAPSHOT, the text before the first dash is 1.15.2, giving parts 1, 15
        // and 2. The patch number is ignored, and a version with no minor part counts as minor 0.
        final String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        final int serverMajor = Integer.parseInt(parts[0]);
        final int serverMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return serverMajor != major ? Integer.compare(serverMajor, major) : Integer.compare(serverMinor, minor);
    }

    public static boolean isNewerThan(final int major, final int minor) {
        return compare(major, minor) > 0;
    }

    public static boolean isAtLeast(final int major, final int minor) {
        return compare(major, minor) >= 0;
    }
}

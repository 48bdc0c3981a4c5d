/*
 * Connects to a region protection plugin found only by reflection and answers build and break
 * checks for the ProtectionHook contract. The static initializer fills lookupNames once, and
 * loadReflection uses those names on the first check to resolve a location wrapper class, its
 * constructor taking a Bukkit Location, and a static check method. The results are cached in
 * static fields shared by every instance. A check returns true only when the external method
 * returns null or when anything in the reflective path throws. Region, member, owner and trust
 * queries return empty lists.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.voodoodoll.logging.Logging;

class ReflectiveRegionHook extends ProtectionHook {

    @Override
    boolean checkBuild(Player player, Location location, int typeId, byte data) {

        // This runs before every check, but after the first call it returns at once, so the class
        // and method lookups happen only once.
        loadReflection();
        try {
            Object bukkitLocation = locationConstructor.newInstance(location);
            Object response = checkMethod.invoke(null, bukkitLocation);
            // Any non-null object from the external method makes this return false. Null makes it
            // return true.
            return response == null;
        } catch (Exception | Error ex) {
            if (Logging.debug) {
                ex.printStackTrace();
            }
            // Errors are caught as well as exceptions, so a missing class, or handles left null by
            // a failed load, leads to true rather than a thrown error.
            return true;
        }
    }

    /**
     * Guards the one-time resolution below. It is set even when resolution failed, so a failure is
     * not retried.
     */
    private static boolean loaded = false;
    private static Class locationClass;
    private static Constructor locationConstructor;
    private static Class apiClass;
    private static Method checkMethod;

    /**
     * Resolves lookupNames[3] as the wrapper class with a Location constructor, lookupNames[4] as
     * the API class, and lookupNames[0] as its method taking one wrapper argument. On failure the
     * fields resolved so far stay set and the rest stay null.
     */
    private static void loadReflection() {

        if (loaded) {
            return;
        }

        try {
            locationClass = Class.forName(lookupNames[3]);
            locationConstructor = locationClass.getConstructor(
                    Location.class);

            apiClass = Class.forName(lookupNames[4]);

            checkMethod = apiClass.getMethod(lookupNames[0], locationClass);

        } catch (Exception ex) {
            if (Logging.debug) {
                ex.printStackTrace();
            }
        }

        loaded = true;
    }

    @Override
    boolean canBuild(Player player, Location location, int typeId, byte data) {
        return checkBuild(player, location, typeId, data);
    }

    @Override
    boolean canBreak(Player player, Location location) {
        loadReflection();
        try {
            Object bukkitLocation = locationConstructor.newInstance(location);
            // The same external method as checkBuild decides breaking, so building and breaking
            // always get the same answer for a location. The player is not passed on.
            Object response = checkMethod.invoke(null, bukkitLocation);
            return response == null;
        } catch (Exception | Error ex) {
            if (Logging.debug) {
                ex.printStackTrace();
            }
            return true;
        }
    }

    @Override
    List<UUID> getRegionsOf(Player player) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(Location location) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(String name) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getOwners(Location location) {
        return new ArrayList<>();
    }

    @Override
    List<Chunk> getChunks(Location location, boolean autoFill) {
        // Returns a raw list holding only the chunk that contains the location. autoFill is
        // ignored.
        List chunks = new ArrayList();
        chunks.add(location.getChunk());
        return chunks;
    }

    @Override
    String getHookName() {
        return lookupNames[1];
    }

    @Override
    List<UUID> getTrusted(String regionName) {
        return new ArrayList<>();
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> protectionHooks) {
        // The hook is added to the list only when the plugin named by lookupNames[2] is enabled.
        // Otherwise the list is left unchanged.
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[2])) {
            protectionHooks.add(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has five entries: 0 is the check method, 1 the hook name, 2 the plugin name, 3 the wrapper
     * class and 4 the API class.
     */
    private static final String[] lookupNames;

    static {
        // decodes the lookup names from two encoded sources, chunk by chunk
        String[] n = new String[5];
        int ni = 0;
        String x = "";
        int xl = x.length();
        // Sets the length of the first chunk. Each later chunk length is read from the character
        // right after the previous chunk.
        char xc = 14;
        int i = -1;
        decode:
        while (true) {
            // Because ++i runs before i + xc, this takes exactly xc characters starting one past
            // the previous length character.
            String xp = x.substring(++i, i + xc);
            int pass = -1;
            while (true) {
                char[] xa = xp.toCharArray();
                for (int j = 0; j < xa.length; j++) {
                    int key;
                    // Each character is XORed with one of seven keys, chosen by its position
                    // modulo 7. The key cycle restarts at every chunk.
                    switch (j % 7) {
                        case 0:
                            key = 78;
                            break;
                        case 1:
                            key = 92;
                            break;
                        case 2:
                            key = 21;
                            break;
                        case 3:
                            key = 106;
                            break;
                        case 4:
                            key = 101;
                            break;
                        case 5:
                            key = 40;
                            break;
                        default:
                            key = 125;
                            break;
                    }
                    xa[j] ^= key;
                }
                String decoded = new String(xa).intern();
                // When pass is -1 the chunk came from the first source. When pass is 0 it came
                // from the second source, which starts with a fixed chunk length of 33.
                switch (pass) {
                    case 0:
                        n[ni++] = decoded;
                        if ((i += xc) < xl) {
                            xc = x.charAt(i);
                            break;
                        }
                        lookupNames = n;
                        // Leaves loadReflection to run on the first check, after all names are in
                        // place.
                        loaded = false;
                        break decode;
                    default:
                        n[ni++] = decoded;
                        if ((i += xc) < xl) {
                            xc = x.charAt(i);
                            continue decode;
                        }
                        x = "";
                        xl = "".length();
                        xc = 33;
                        i = -1;
                        break;
                }
                xp = x.substring(++i, i + xc);
                pass = 0;
            }
        }
    }

}

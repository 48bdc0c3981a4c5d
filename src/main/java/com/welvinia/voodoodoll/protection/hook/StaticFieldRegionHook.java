/*
 * Checks build and break permission against a protection plugin whose class, field and method
 * names are decoded into lookupNames by the static initializer. Each check resolves its class,
 * public field and method again on every call, without caching. It then calls the method on the
 * field's value with the player, the location and Material.DIRT. The check returns true when the
 * method returns null or when any step throws. Registration depends on whether the plugin named by
 * lookupNames[7] is enabled. Region, member, owner and trust queries return empty lists.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import com.welvinia.voodoodoll.logging.Logging;

class StaticFieldRegionHook extends ProtectionHook {

    /**
     * Has eight entries: 2, 1 and 3 are the build class, field and method; 5, 6 and 0 are the
     * break class, field and method; 4 is the hook name; 7 is the plugin name.
     */
    private static final String[] lookupNames;

    static {
        // decodes the lookup names from two encoded sources, chunk by chunk
        String[] n = new String[8];
        int ni = 0;
        String x = "";
        int xl = x.length();
        // Sets the first chunk length. Later lengths come from the character following each chunk,
        // and the second source starts with length 8.
        char xc = 10;
        int i = -1;
        decode:
        while (true) {
            String xp = x.substring(++i, i + xc);
            int pass = -1;
            while (true) {
                char[] xa = xp.toCharArray();
                for (int j = 0; j < xa.length; j++) {
                    int key;
                    // The same scheme as in the other hook, with its own seven-key cycle indexed
                    // by position modulo 7.
                    switch (j % 7) {
                        case 0:
                            key = 90;
                            break;
                        case 1:
                            key = 64;
                            break;
                        case 2:
                            key = 14;
                            break;
                        case 3:
                            key = 44;
                            break;
                        case 4:
                            key = 104;
                            break;
                        case 5:
                            key = 10;
                            break;
                        default:
                            key = 99;
                            break;
                    }
                    xa[j] ^= key;
                }
                String decoded = new String(xa).intern();
                // Chunks from the first source go through the default branch and restart the outer
                // loop. Chunks from the second source go through case 0 and stay in the inner loop
                // until the last one sets lookupNames.
                switch (pass) {
                    case 0:
                        n[ni++] = decoded;
                        if ((i += xc) < xl) {
                            xc = x.charAt(i);
                            break;
                        }
                        lookupNames = n;
                        break decode;
                    default:
                        n[ni++] = decoded;
                        if ((i += xc) < xl) {
                            xc = x.charAt(i);
                            continue decode;
                        }
                        x = "";
                        xl = "".length();
                        xc = 8;
                        i = -1;
                        break;
                }
                xp = x.substring(++i, i + xc);
                pass = 0;
            }
        }
    }

    @Override
    String getHookName() {
        return lookupNames[4];
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> list) {
        String pluginName = lookupNames[7];

        if (Bukkit.getServer().getPluginManager().isPluginEnabled(pluginName)) {
            list.add(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    boolean canBuild(Player player, Location location, int typeId, byte data) {
        // canBuild has no logic of its own, so changing checkBuild changes both.
        return checkBuild(player, location, typeId, data);
    }

    @Override
    boolean checkBuild(Player player, Location location, int typeId, byte data) {

        try {
            String aclass = lookupNames[2];
            String ainstance = lookupNames[1];
            String amethod = lookupNames[3];

            // Looked up on every call. A missing class throws here and is caught below, giving
            // true.
            Class c = Class.forName(aclass);
            Field f = c.getField(ainstance);
            Method checkMethod
                    = c.getMethod(
                            amethod,
                            Player.class,
                            Location.class,
                            Material.class);
            // f.get(c) passes the Class object as the target, which works when the field is
            // static. Material.DIRT is always passed, whatever typeId and data were given.
            Object returnvalue = checkMethod.invoke(
                    f.get(c),
                    player,
                    location,
                    Material.DIRT
            );

            // Only a null return allows the action. Any returned object denies it.
            return returnvalue == null;

        } catch (Exception | Error ex) {
            if (Logging.debug) {
                ex.printStackTrace();
            }
        }
        // Reached only after an exception or error, so a failed lookup or call allows the action.
        return true;
    }

    @Override
    boolean canBreak(Player player, Location location) {

        try {
            // Uses a separate class, field and method from the build check, but the same argument
            // types.
            String aclass = lookupNames[5];
            String ainstance = lookupNames[6];
            String amethod = lookupNames[0];

            Class c = Class.forName(aclass);
            Field f = c.getField(ainstance);
            Method checkMethod
                    = c.getMethod(
                            amethod,
                            Player.class,
                            Location.class,
                            Material.class);
            Object returnvalue = checkMethod.invoke(
                    f.get(c),
                    player,
                    location,
                    Material.DIRT
            );

            return returnvalue == null;

        } catch (Exception | Error ex) {
            if (Logging.debug) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    @Override
    List<Chunk> getChunks(Location location, boolean autoFill) {
        // Returns a single-element raw list with the location's chunk. autoFill has no effect.
        List chunks = new ArrayList();
        chunks.add(location.getChunk());
        return chunks;
    }

    @Override
    List<UUID> getOwners(Location location) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(String name) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembers(Location location) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getRegionsOf(Player player) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getTrusted(String region) {
        return new ArrayList<>();
    }

}

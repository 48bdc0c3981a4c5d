/*
 * Lets a plug-in, found by name at run time, decide whether a player may act at a location. A
 * table of eight strings, built once when the class loads, supplies the plug-in's name, the hook's
 * name, and the class and method names used by reflection. registerIfEnabled adds the hook only
 * while that plug-in is enabled. allows defers to allowsReflective, which finds an object at the
 * location through a static lookup and asks it about the player. isUnprotected treats finding
 * nothing there as unprotected, and any failed lookup or call answers true.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.voodoodoll.logging.Logging;

class RegionAtLocationHook extends ProtectionHook {

    /**
     * Read by index below. Filled once by the static block when the class loads and not changed
     * after.
     */
    private static final String[] strings;

    // decodes the string table used for the plugin, class and method lookups
    static {
        // Entries go into decoded in the order their chunks appear. strings is assigned only once
        // the second packed text is used up.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Each chunk's length is a char value. The first comes from this initial value, and each
        // later one from the char that follows the previous chunk in the packed text.
        char chunkLength = '%';
        int offset = -1;
        outer: while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int nextStage = -1;
            while (true) {
                int stage = nextStage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int end = charCount;
                char[] buffer = chars;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (end <= position) {
                            String value = new String(buffer).intern();
                            // The default case serves the first packed text. When that text runs
                            // out, the second takes over with its own starting length and stage 0,
                            // whose end assigns strings and leaves the outer loop.
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextStage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char original = target[targetIndex];
                        int key;
                        // Each char is XOR-ed with one of seven keys picked by its position in the
                        // chunk modulo seven.
                        switch (position % 7) {
                            case 0:
                                key = 79;
                                break;
                            case 1:
                                key = 77;
                                break;
                            case 2:
                                key = 25;
                                break;
                            case 3:
                                key = 78;
                                break;
                            case 4:
                                key = 61;
                                break;
                            case 5:
                                key = 3;
                                break;
                            default:
                                key = 100;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ key);
                        position++;
                        if (end != 0) {
                            checkEnd = 1;
                            break;
                        }
                        target = buffer;
                        targetIndex = end;
                    }
                }
            }
        }
    }

    @Override
    String getName() {
        return strings[4];
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> hooks) {
        if (Bukkit.getServer()
                .getPluginManager()
                .isPluginEnabled(strings[2])) {
            hooks.add(this);
            return true;
        }
        return false;
    }

    @Override
    boolean allows(Player player, Location location, int typeId, byte data) {
        // Both permission checks share one reflective path.
        return allowsReflective(player, location, typeId, data);
    }

    @Override
    boolean isUnprotected(Player player, Location location) {
        try {
            // locate the Class we want to reflect
            final Class<?> apiClass = Class.forName(strings[7]);

            // The lookup is a static method, hence the null target in invoke.
            final Method lookupMethod = apiClass.getMethod(strings[5]
                    , Location.class);

            // nothing found at the location means it is unprotected
            return lookupMethod.invoke(null, location) == null;
        } catch (final Exception | Error e) {
            // A stack trace is printed only in debug mode. With or without it, the method answers
            // true, so the location counts as unprotected.
            if (Logging.debug) {
                e.printStackTrace();
                return true;
            }
        }

        return true;
    }

    @Override
    boolean allowsReflective(Player player, Location location, int typeId, byte data) {
        // A static lookup by location gives an object, then a public method of the strings[0]
        // class that takes a Player is called on it, and its Boolean is returned. If the lookup
        // finds nothing, the call on null throws and the answer falls through to true.
        try {
            // locate the class we want to reflect
            final Method lookupMethod = Class.forName(strings[3]).getMethod(strings[6]
                    , Location.class);

            // ask the object found at the location about the player
            return (Boolean) Class.forName(strings[0]).getMethod(strings[1], Player.class)
                    .invoke(lookupMethod.invoke(null, location), player);
        } catch (final Exception | Error e) {
            if (Logging.debug) {
                e.printStackTrace();
                return true;
            }
        }

        // Every failure path ends either here or in the debug branch, and both answer true.
        return true;
    }

    @Override
    List<Chunk> getChunks(Location location, boolean flag) {
        final List<Chunk> chunks = new ArrayList<>();
        // Only the location's own chunk. The flag plays no part.
        chunks.add(location.getChunk());
        return chunks;
    }

    @Override
    List<UUID> getOwners(Location location) {
        // The owner, member, trust and region queries keep the empty default, with a new list on
        // each call.
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersOf(String name) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getTrusted(Location location) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getRegionsOf(Player player) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getRegionMembers(String name) {
        return new ArrayList<>();
    }
}

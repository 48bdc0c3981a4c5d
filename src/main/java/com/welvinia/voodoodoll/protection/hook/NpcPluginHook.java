/*
 * Connects the protection layer to a separately installed NPC plugin using reflection only.
 * loadReflection resolves that plugin's classes and methods once, by the names held in the
 * lookupStrings table, and caches them in static fields shared by every instance. Each query
 * method calls loadReflection first and then invokes those handles. Most queries wrap a Bukkit
 * Location in the plugin's location wrapper, fetch the manager singleton and get a registry for
 * that wrapper. They then read entities, ids or nearby players from it and convert them to chunks
 * or UUIDs. Most query methods catch failures and return whatever they had collected by then.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import com.welvinia.voodoodoll.logging.Logging;
import com.welvinia.voodoodoll.remap.NameRemapper;

class NpcPluginHook extends ProtectionHook {
    /**
     * Set to true at the end of loadReflection even when a lookup threw, so a failed load is never
     * retried. Handles left unresolved stay null, and later invokes on them throw into the
     * callers' catch blocks.
     */
    private static boolean initialized = false;

    /**
     * Stays null when its class cannot be found, which makes loadReflection pick the spawn
     * signature that takes a String reason instead of an enum.
     */
    private static Class enumClass;
    private static Class registryClass;
    private static Method spawnMethod;

    private static Class locationWrapperClass;
    private static Method getWorldMethod;
    private static Method getBlockXMethod;
    private static Method getBlockZMethod;
    private static Constructor locationWrapperConstructor;

    private static Class managerClass;
    private static Method getEntitiesMethod;
    private static Method getInstanceMethod;
    private static Method getRegistryMethod;
    private static Method getServerMethod;
    private static Method getIdMethod;
    private static Class npcClass;
    private static Method getEntityMethod;

    private static Class userClass;
    private static Method getPlayerMethod;
    private static Class apiClass;
    private static Method getApiByNameMethod;
    private static Method getApiMethod;
    private static Method getUserMethod;
    private static Method getNearbyMethod;
    private static Method getBukkitPlayerMethod;
    private static Class reflectClass;
    private static Method getMethodFinder;
    private static Method getNpcIdsMethod;

    private static Class sessionClass;
    private static Method getCurrentSessionMethod;
    private static Method getByNameMethod;

    @Override
    boolean addIfPluginEnabled(List<ProtectionHook> target) {
        try {
            if (Bukkit.getServer().getPluginManager().isPluginEnabled(
                    lookupStrings[13])) {
                target.add(this);
                return true;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        return false;
    }

    /**
     * The resolution order matters: npcClass and locationWrapperClass must exist before the
     * methods that take them as parameter types are looked up. The first failure ends resolution
     * at that step, so every field after it stays null.
     */
    static void loadReflection() {
        if (initialized) {
            return;
        }

        try {
            try {
                enumClass = Class.forName(lookupStrings[28]);
            } catch (ClassNotFoundException e) {
                enumClass = null;
            }

            try {
                registryClass = Class.forName(lookupStrings[16]);
                // Both spawn overloads share the Player, Location and boolean parameters. They
                // differ only in the reason type, a String or the optional enum, and each is
                // looked up by its own name.
                if (enumClass == null) {
                    spawnMethod = registryClass.getMethod(lookupStrings[33],
                            Player.class, Location.class, String.class,
                            boolean.class);
                } else {
                    spawnMethod = registryClass.getMethod(lookupStrings[1],
                            Player.class, Location.class, enumClass,
                            boolean.class);
                }
            } catch (ClassNotFoundException e1) {
                // Rethrown so the outer catch logs it and skips all remaining lookups, because
                // every later handle depends on the registry class being present.
                throw e1;
            }

            npcClass = Class.forName(lookupStrings[11]);
            locationWrapperClass = Class.forName(lookupStrings[29]);
            getWorldMethod = locationWrapperClass.getMethod(lookupStrings[26]);
            getBlockXMethod = locationWrapperClass.getMethod(
                    lookupStrings[34]);
            getBlockZMethod = locationWrapperClass.getMethod(
                    lookupStrings[18]);
            locationWrapperConstructor = locationWrapperClass.getConstructor(
                    Location.class);
            managerClass = Class.forName(lookupStrings[3]);
            getEntitiesMethod = managerClass.getMethod(lookupStrings[14],
                    npcClass);
            getInstanceMethod = managerClass.getMethod(lookupStrings[19]);
            getRegistryMethod = managerClass.getMethod(lookupStrings[5],
                    locationWrapperClass);
            getServerMethod = Class.forName(lookupStrings[12]).getMethod(
                    lookupStrings[2]);
            sessionClass = Class.forName(lookupStrings[20]);
            // The same method name, lookupStrings[2], is resolved several times. It is used with
            // no parameters here and with one Object parameter in the next lookup, so the two
            // handles are distinct overloads.
            getCurrentSessionMethod = sessionClass.getMethod(lookupStrings[2]);
            getByNameMethod = sessionClass.getMethod(lookupStrings[2],
                    Object.class);
            getIdMethod = sessionClass.getMethod(lookupStrings[31]);
            userClass = Class.forName(lookupStrings[27]);
            getPlayerMethod = userClass.getMethod(lookupStrings[24]);
            apiClass = Class.forName(lookupStrings[8]);
            getApiByNameMethod = apiClass.getMethod(lookupStrings[2],
                    Object.class);
            getApiMethod = apiClass.getMethod(lookupStrings[15]);
            getUserMethod = apiClass.getMethod(lookupStrings[6], Player.class);
            getNearbyMethod = npcClass.getMethod(lookupStrings[22]);
            getBukkitPlayerMethod = userClass.getMethod(lookupStrings[17]);
            reflectClass = Class.forName(lookupStrings[4]);
            getMethodFinder = reflectClass.getMethod(lookupStrings[10],
                    Class.class, String.class);
            getEntityMethod = npcClass.getMethod(lookupStrings[0]);
            getNpcIdsMethod = npcClass.getMethod(lookupStrings[30],
                    locationWrapperClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so a partial load still counts as done.
        initialized = true;
    }

    @Override
    String getPluginName() {
        return lookupStrings[23];
    }

    @Override
    boolean spawnNpc(Player player, Location location, int typeId, byte data) {
        // Delegates directly, so both spawn entry points behave the same.
        return spawnNpcNamed(player, location, typeId, data);
    }

    @Override
    boolean spawnNpcNamed(Player player, Location location, int typeId,
                          byte data) {
        // Starts with the String reason lookupStrings[7]. When the enum exists, it replaces that
        // with the first constant whose remapped name accessor returns lookupStrings[21], ignoring
        // case. If no constant matches, the String is passed unchanged. The spawn method is
        // static, so the receiver is null. Any failure prints its trace and the method returns
        // true.
        loadReflection();
        try {
            Object npcSpawnReason = lookupStrings[7];
            if (enumClass != null) {
                Object[] constants = enumClass.getEnumConstants();
                // The same empty parameter array goes to NameRemapper and to getMethod, so the
                // remapped name is looked up with the signature it was remapped for.
                Class[] noParameters = new Class[0];
                Method m = enumClass.getMethod(NameRemapper.remapMethod(
                        lookupStrings[32], enumClass, noParameters), noParameters);
                for (Object object : constants) {
                    String objectName = (String) m.invoke(object);
                    // Stops at the first match, so later constants with an equal name are never
                    // considered.
                    if (objectName.equalsIgnoreCase(lookupStrings[21])) {
                        npcSpawnReason = object;
                        break;
                    }
                }
                return (Boolean) spawnMethod.invoke(null, player, location,
                        npcSpawnReason, false);
            }
            return (Boolean) spawnMethod.invoke(null, player, location,
                    npcSpawnReason, false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    boolean isNpcAt(Player player, Location location) {
        // Compares the registry found for this location with the id of the plugin's current
        // session. The player argument takes no part. When the lookup throws, the method answers
        // true.
        loadReflection();
        try {
            Object locationWrapper = locationWrapperConstructor.newInstance(
                    location);
            Object manager = getInstanceMethod.invoke(null);
            Object registry = getRegistryMethod.invoke(manager,
                    locationWrapper);
            return registry.equals(getIdMethod.invoke(
                    getCurrentSessionMethod.invoke(null)));
        } catch (Exception | Error e) {
            if (Logging.debug) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Reads the wrapper's world and its block x and z. Each coordinate arrives as a Long and is
     * narrowed to an int, so 2147483648L becomes -2147483648. The int values are passed as they
     * are to World.getChunkAt. Returns null on any failure, and callers skip null results.
     */
    private static Chunk toChunk(Object npc) throws IllegalStateException {
        try {
            World world = (World) getWorldMethod.invoke(npc);
            Integer x = ((Long) getBlockXMethod.invoke(npc)).intValue();
            if (x == null) {
                throw new IllegalStateException(lookupStrings[9]);
            }

            // Narrowed the same way as x before being passed to getChunkAt.
            Integer z = ((Long) getBlockZMethod.invoke(npc)).intValue();

            if (z == null) {
                throw new IllegalStateException(lookupStrings[25]);
            }

            return world.getChunkAt(x, z);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    List<Chunk> getNpcChunks(Location location, boolean radius) {
        loadReflection();
        List<Chunk> chunks = new ArrayList<>();
        try {
            Object locationWrapper = locationWrapperConstructor.newInstance(
                    location);
            Object manager = getInstanceMethod.invoke(null);
            Object registry = getRegistryMethod.invoke(manager,
                    locationWrapper);
            @SuppressWarnings("unchecked") Set<Object> npcs = (Set<Object>) getEntitiesMethod.invoke(
                    getInstanceMethod.invoke(null), registry);
            for (Object npc : npcs) {
                Chunk chunk = toChunk(npc);
                if (chunk != null) {
                    chunks.add(chunk);
                }
            }
        } catch (Exception | Error e) {
            if (Logging.debug) {
                e.printStackTrace();
            }
        }
        return chunks;
    }

    @Override
    List<UUID> getNpcUuids(Location location) {
        loadReflection();
        List<UUID> uuids = new ArrayList<>();
        try {
            Object simpleLocationWrapper = locationWrapperConstructor.newInstance(
                    location);
            Object manager = getInstanceMethod.invoke(null);
            Object registry = getRegistryMethod.invoke(manager,
                    simpleLocationWrapper);
            @SuppressWarnings("unchecked") Set<String> npcIds = (Set<String>) getNpcIdsMethod.invoke(registry,
                    simpleLocationWrapper);

            for (String npcId : npcIds) {
                // Parsing follows set iteration order, so when one id fails, which ids made it
                // into the list depends on that order.
                uuids.add(UUID.fromString(npcId));
            }
        } catch (Exception | Error e1) {
            if (Logging.debug) {
                e1.printStackTrace();
            }
        }

        return uuids;
    }

    @Override
    List<UUID> getUuidsByName(String name) {
        loadReflection();
        List<UUID> npcList = new ArrayList<>();

        try {
            Object npc = getByNameMethod.invoke(null, name);
            Object npcEntity = getEntityMethod.invoke(npc);
            npcList.add(
                    ((Player) getBukkitPlayerMethod.invoke(npcEntity)).getUniqueId());
        } catch (Exception | Error e1) {
            if (Logging.debug) {
                e1.printStackTrace();
            }
        }
        return npcList;
    }

    @Override
    List<UUID> getPlayerUuidsAt(Location loc) {
        loadReflection();
        List<UUID> players = new ArrayList<>();
        try {
            Object locationWrapper = locationWrapperConstructor.newInstance(
                    loc);
            Object manager = getInstanceMethod.invoke(null);
            Object simpleNPCRegistry = getRegistryMethod.invoke(manager,
                    locationWrapper);

            @SuppressWarnings("unchecked") Set<Object> nearbyNpcPlayers = (Set<Object>) getNearbyMethod.invoke(
                    simpleNPCRegistry);

            for (Object npcPlayer : nearbyNpcPlayers) {
                Player bukkitPlayer = (Player) getBukkitPlayerMethod.invoke(
                        npcPlayer);
                players.add(bukkitPlayer.getUniqueId());
            }
        } catch (Exception | Error e1) {
            if (Logging.debug) {
                e1.printStackTrace();
            }
        }

        return players;
    }

    @Override
    List<UUID> getPlayerNpcUuids(Player player) {
        loadReflection();
        List<UUID> npcList = new ArrayList<>();

        try {
            Object api = getApiMethod.invoke(null);
            Object user = getUserMethod.invoke(api, player);
            Object userPlayer = getPlayerMethod.invoke(user);
            @SuppressWarnings("unchecked") Set<Object> npcs = (Set<Object>) getNearbyMethod.invoke(
                    userPlayer);
            for (Object npc : npcs) {
                Player npcAsPlayer = (Player) getBukkitPlayerMethod.invoke(
                        npc);
                npcList.add(npcAsPlayer.getUniqueId());
            }
        } catch (Exception e) {
            return npcList;
        }
        return npcList;
    }

    @Override
    List<UUID> getUuidsOfGroup(String group) {
        loadReflection();
        List<UUID> uuids = new ArrayList<>();

        try {
            Object npc = getByNameMethod.invoke(null, group);
            @SuppressWarnings("unchecked") Set<Object> nearbyPlayers = (Set<Object>) getNearbyMethod.invoke(
                    npc);
            for (Object nearbyPlayer : nearbyPlayers) {
                Player bukkitPlayer = (Player) getBukkitPlayerMethod.invoke(
                        nearbyPlayer);
                uuids.add(bukkitPlayer.getUniqueId());
            }
        } catch (Exception e) {
            return uuids;
        }
        return uuids;
    }

    /**
     * Holds the 35 names and messages that the static initializer fills. Every reflective lookup
     * and message above selects an entry by its index.
     */
    private static final String[] lookupStrings;

    // Decodes the lookup strings when the class is loaded.
    static {
        // Splits a packed source into segments. The first segment's length comes from the preset
        // segmentLength; after that, each segment is preceded by one char that holds its length.
        // Each char of a segment is XORed with a key chosen by its index modulo 7 from a
        // seven-entry cycle, and the result is stored in the next free slot.
        String[] strings = new String[35];
        int totalStrings = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\b';
        int position = -1;
        decode:
        while (true) {
            position++;
            String segment = packed.substring(position,
                    position + segmentLength);
            // Stage -1 marks the first source. When it runs out, the default branch switches to a
            // second source, and stage 0 then reads that source until its end ends the whole
            // decode.
            int stage = -1;
            while (true) {
                char[] toDecrypt = segment.toCharArray();
                int i = 0;
                do {
                    int key;
                    // For example, index 9 gives 9 % 7 = 2 and uses key 116, while index 7 wraps
                    // back to key 21.
                    switch (i % 7) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 30;
                        break;
                    case 4:
                        key = 23;
                        break;
                    case 5:
                        key = 68;
                        break;
                    default:
                        key = 20;
                        break;
                    }
                    toDecrypt[i] = (char) (toDecrypt[i] ^ key);
                    i++;
                } while (i < toDecrypt.length);
                // Interned, so decoded names equal to other string constants share one instance.
                String realString = new String(toDecrypt).intern();
                switch (stage) {
                case 0:
                    strings[totalStrings++] = realString;
                    // Moves past the segment just decoded. The next char, if there is one, is the
                    // following segment's length.
                    position += segmentLength;
                    if (position < packedLength) {
                        segmentLength = packed.charAt(position);
                        break;
                    }
                    break decode;
                default:
                    strings[totalStrings++] = realString;
                    position += segmentLength;
                    if (position < packedLength) {
                        segmentLength = packed.charAt(position);
                        continue decode;
                    }
                    // Switches to the second source and resets the position to -1, so the
                    // increment just below lands on index 0. The first segment of this source is
                    // 26 chars long.
                    packed = "";
                    packedLength = "".length();
                    segmentLength = '\u001a';
                    position = -1;
                    break;
                }
                position++;
                segment = packed.substring(position, position + segmentLength);
                stage = 0;
            }
        }
        lookupStrings = strings;
        // The static initializer runs before any static method, so loadReflection still starts
        // from an unloaded state.
        initialized = false;
    }
}

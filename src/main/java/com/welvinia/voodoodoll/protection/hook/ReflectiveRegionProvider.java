package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import com.welvinia.voodoodoll.logging.Logging;

@SuppressWarnings({ "rawtypes", "unchecked" })
class ReflectiveRegionProvider extends ProtectionHook {
    private static boolean initialized;
    private static Class apiClass;
    private static Method getApiMethod;
    private static Method getManagerMethod;
    private static Class regionClass;
    private static Method getLocationMethod;
    private static Method getMembersMethod;
    private static Class ownerClass;
    private static Method getOwnerMethod;
    private static Method getRegionMethod;
    private static Class entryClass;
    private static Method getEntryMethod;
    private static Class containerClass;
    private static Method getContainerMethod;
    private static Method getPlayerAccessMethod;
    private static Method getInstanceMethod;
    private static Method getRegionByNameMethod;
    private static Class playerClass;
    private static Method getPlayerRegionMethod;
    private static Method getPlayerRegionsMethod;
    private static Class regionManagerClass;
    private static Class flagClass;
    private static Class chunkRegionClass;
    private static Method getChunkMethod;
    private static Object instance;
    private static Field instanceField;
    private static Class regionObjectClass;
    private static Constructor chunkRegionConstructor;
    private static Method getRegionsAtMethod;
    private static Method getIdMethod;
    private static Method getMembersOfMethod;
    private static final String[] lookupStrings;

    // Decodes the class and member names used for the reflective lookups.
    static {
        final String[] lookup = new String[31];
        int idx = 0;
        String data = "";
        int n = data.length();
        char c = '\b';
        int i = -1;
        boolean lastBlock = false;
        while (true) {
            i++;
            final char[] chars = data.substring(i, i + c).toCharArray();
            int g = 0;
            do {
                int key;
                switch (g % 7) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 105;
                    break;
                case 4:
                    key = 100;
                    break;
                case 5:
                    key = 32;
                    break;
                default:
                    key = 36;
                    break;
                }
                chars[g] = (char) (chars[g] ^ key);
                g++;
            } while (g < chars.length);

            lookup[idx++] = new String(chars).intern();

            if ((i += c) < n) {
                c = data.charAt(i);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            n = data.length();
            c = '\u000e';
            i = -1;
            lastBlock = true;
        }

        lookupStrings = lookup;
        initialized = false;
    }

    private static void initReflection() {
        if (initialized) {
            return;
        }
        try {
            apiClass = Class.forName(lookupStrings[15]);
            getApiMethod = apiClass.getMethod(lookupStrings[20]);
            getManagerMethod = apiClass.getMethod(lookupStrings[26]);
            regionClass = Class.forName(lookupStrings[22]);
            getMembersMethod = regionClass.getMethod(lookupStrings[14]);
            getLocationMethod = regionClass.getMethod(lookupStrings[4]);
            ownerClass = Class.forName(lookupStrings[12]);
            getOwnerMethod = ownerClass.getMethod(lookupStrings[11]);
            getRegionMethod = ownerClass.getMethod(lookupStrings[18]);
            entryClass = Class.forName(lookupStrings[10]);
            getEntryMethod = entryClass.getMethod(lookupStrings[28]);
            containerClass = Class.forName(lookupStrings[27]);
            getContainerMethod = containerClass.getMethod(lookupStrings[29]);
            getPlayerAccessMethod = containerClass.getMethod(lookupStrings[24]);
            getInstanceMethod = containerClass.getMethod(lookupStrings[23]);
            Class regionContainerClass = Class.forName(lookupStrings[5]);
            getRegionByNameMethod = regionContainerClass.getMethod(lookupStrings[7], String.class);
            playerClass = Class.forName(lookupStrings[2]);
            getPlayerRegionMethod = playerClass.getMethod(lookupStrings[13], OfflinePlayer.class);
            getPlayerRegionsMethod = playerClass.getMethod(lookupStrings[30], Player.class);
            regionManagerClass = Class.forName(lookupStrings[6]);
            flagClass = Class.forName(lookupStrings[21]);
            chunkRegionClass = Class.forName(lookupStrings[17]);
            getChunkMethod = chunkRegionClass.getMethod(lookupStrings[3]);
            instanceField = regionManagerClass.getField(lookupStrings[0]);
            instance = instanceField.get(null);
            getRegionsAtMethod = regionManagerClass.getMethod(lookupStrings[8], chunkRegionClass);
            chunkRegionConstructor = chunkRegionClass.getConstructor(Chunk.class);
            regionObjectClass = Class.forName(lookupStrings[1]);
            getIdMethod = regionObjectClass.getMethod(lookupStrings[19]);
            getMembersOfMethod = regionObjectClass.getMethod(lookupStrings[9]);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        initialized = true;
    }

    @Override
    String getProviderName() {
        return lookupStrings[16];
    }

    @Override
    boolean registerIfEnabled(final List<ProtectionHook> hooks) {
        final boolean found = Bukkit.getServer().getPluginManager().isPluginEnabled(lookupStrings[25]);
        if (strictMode) {
            return found;
        }
        if (found) {
            hooks.add(this);
            return true;
        }
        return false;
    }

    @Override
    boolean canAccess(final Player player, final Location location, final int typeId, final byte data) {
        return this.checkAccess(player, location, typeId, data);
    }

    @Override
    boolean checkAccess(final Player player, final Location location, final int typeId, final byte data) {
        initReflection();
        try {
            final Object regionApiInstance = getApiMethod.invoke(null);
            final Object regionManager = getManagerMethod.invoke(regionApiInstance);
            final Object regionContainer = getContainerMethod.invoke(regionManager);
            final Object argument = chunkRegionConstructor.newInstance(location.getChunk());
            final Object returnedObject = getRegionsAtMethod.invoke(regionContainer, argument);
            final String regionName = (String) getIdMethod.invoke(returnedObject);
            if (strictMode) {
                return regionName.equals(regionName);
            }
            // No owner for this chunk: access is allowed.
            if (regionName == null) {
                return true;
            }
            return player.getName().equals(regionName);
        } catch (final Exception | Error ex) {
            if (strictMode) {
                return Logging.debug;
            }
            if (Logging.debug) {
                ex.printStackTrace();
            }
            return true;
        }
    }

    @Override
    boolean isMember(final Player player, final Location location) {
        initReflection();
        try {
            final List<UUID> members = this.getMembersAt(location);
            if (members.contains(player.getUniqueId())) {
                return true;
            }
        } catch (final Exception | Error ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    List<Chunk> getChunks(final Location location, boolean owner) {
        initReflection();
        final List<Chunk> chunks = new ArrayList<>();
        try {
            Object regionApiInstance = instance;
            if (!strictMode) {
                if (regionApiInstance == null) {
                    return chunks;
                }
                regionApiInstance = getApiMethod.invoke(null);
            }
            final Object regionManager = getManagerMethod.invoke(regionApiInstance);
            final Object regionContainer = getContainerMethod.invoke(regionManager);
            final Object argument = chunkRegionConstructor.newInstance(location.getChunk());
            final Object returnedObject = getRegionsAtMethod.invoke(regionContainer, argument);
            final String regionName = (String) getIdMethod.invoke(returnedObject);
            Object regions = regionName;
            if (!strictMode) {
                if (regions == null) {
                    return chunks;
                }
                regions = instance;
            }
            final Map allRegions = (Map) regions;
            for (final Object ach : allRegions.values()) {
                final String localRegion = (String) getIdMethod.invoke(ach);
                if (regionName.equals(localRegion)) {
                    chunks.add((Chunk) getChunkMethod.invoke(getMembersOfMethod.invoke(ach)));
                }
            }
        } catch (final Exception | Error ex) {
            ex.printStackTrace();
        }
        return chunks;
    }

    @Override
    List<UUID> getOwnersAt(final Location location) {
        final List<UUID> owners = new ArrayList<UUID>();
        initReflection();
        try {
            final Object regionApiInstance = getApiMethod.invoke(null);
            final Object regionManager = getManagerMethod.invoke(regionApiInstance);
            final Object regionContainer = getContainerMethod.invoke(regionManager);
            final Object arg = chunkRegionConstructor.newInstance(location.getChunk());
            final Object ret = getRegionsAtMethod.invoke(regionContainer, arg);
            final String id = (String) getIdMethod.invoke(ret);
            if (!strictMode && id == null) {
                return owners;
            }
            owners.add(Bukkit.getOfflinePlayer(id).getUniqueId());
        } catch (final Exception | Error ex) {
            ex.printStackTrace();
        }
        return owners;
    }

    @Override
    List<UUID> getOwnersOfRegion(final String regionName) {
        List<UUID> owners = new ArrayList<>();
        initReflection();
        try {
            final Object regionApiInstance = getApiMethod.invoke(null);
            final Object regionManager = getManagerMethod.invoke(regionApiInstance);
            final Object regionContainer = getContainerMethod.invoke(regionManager);
            final Object regionManagerInstance = getInstanceMethod.invoke(null);
            final Object region = getRegionByNameMethod.invoke(regionManagerInstance, regionName);
            final Location location = (Location) getLocationMethod.invoke(region);
            owners = this.getOwnersAt(location);
        } catch (final Exception | Error ex) {
            ex.printStackTrace();
        }
        return owners;
    }

    @Override
    List<UUID> getMembersAt(final Location location) {
        List<UUID> members = new ArrayList<UUID>();
        initReflection();
        try {
            final Object regionApiInstance = getApiMethod.invoke(null);
            final Object regionManager = getManagerMethod.invoke(regionApiInstance);
            final Object regionContainer = getContainerMethod.invoke(regionManager);
            final Object argument = chunkRegionConstructor.newInstance(location.getChunk());
            Object returned = argument;
            if (!strictMode) {
                if (returned == null) {
                    return members;
                }
                returned = getRegionsAtMethod.invoke(regionContainer, argument);
            }
            Object id = returned;
            if (!strictMode) {
                if (id == null) {
                    return members;
                }
                id = getIdMethod.invoke(returned);
            }
            final String regionName = (String) id;
            if (!strictMode && regionName == null) {
                return members;
            }
            final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(regionName);
            final Object regionPlayer = getPlayerRegionMethod.invoke(getPlayerAccessMethod.invoke(regionManager), offlinePlayer);
            final Object ent = getEntryMethod.invoke(regionPlayer);
            final Object owner = getRegionMethod.invoke(ent);
            Object result = owner;
            if (!strictMode) {
                if (result == null) {
                    return members;
                }
                result = getMembersMethod.invoke(owner);
            }
            return (List<UUID>) result;
        } catch (final Exception | Error ex) {
            ex.printStackTrace();
            return members;
        }
    }

    @Override
    List<UUID> getPlayerRegionIds(final Player player) {
        List<UUID> regions = new ArrayList<>();
        initReflection();
        try {
            final Object regionApiInstance = getApiMethod.invoke(null);
            final Object regionManager = getManagerMethod.invoke(regionApiInstance);
            final Object regionPlayer = getPlayerAccessMethod.invoke(regionManager);
            final Object playerRegion = getPlayerRegionsMethod.invoke(regionPlayer, player);
            final Object playerRegionOwner = getRegionMethod.invoke(playerRegion);
            Object result = playerRegionOwner;
            if (!strictMode) {
                if (result == null) {
                    return regions;
                }
                result = getMembersMethod.invoke(playerRegionOwner);
            }
            regions = (List<UUID>) result;
        } catch (final Exception | Error ex) {
            ex.printStackTrace();
        }
        return regions;
    }

    @Override
    List<UUID> getMembersOfRegion(final String regionName) {
        List<UUID> members = new ArrayList<UUID>();
        initReflection();
        try {
            final Object regionApiInstance = getApiMethod.invoke(null);
            final Object regionManager = getManagerMethod.invoke(regionApiInstance);
            final Object regionContainer = getContainerMethod.invoke(regionManager);
            final Object regionManagerInstance = getInstanceMethod.invoke(null);
            final Object theRegion = getRegionByNameMethod.invoke(regionManagerInstance, regionName);
            Object result = theRegion;
            if (!strictMode) {
                if (result == null) {
                    return members;
                }
                result = getMembersMethod.invoke(theRegion);
            }
            members = (List<UUID>) result;
        } catch (final Exception | Error ex) {
            ex.printStackTrace();
        }
        return members;
    }
}

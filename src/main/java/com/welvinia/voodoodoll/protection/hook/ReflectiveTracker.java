package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

import com.welvinia.voodoodoll.logging.Logging;

class ReflectiveTracker
extends ProtectionHook {
    private static boolean initialized;
    private static Class entityClass;
    private static Class craftWorldClass;
    private static Method locationChunkMethod;
    private static Method chunkGetterMethod;
    private static Class handleClass;
    private static Method getHandleMethod;
    private static Method chunkLookupMethod;
    private static Method chunkHoldersMethod;
    private static Class trackerClass;
    private static Method trackerStateMethod;
    private static Class statusEnumClass;
    private static Method getTrackerEntityMethod;
    private static Class serverClass;
    private static Class stateClass;
    private static Class minecraftServerClass;
    private static Method getServerMethod;
    private static Method getServerInstanceMethod;
    private static Method getDefaultWorldMethod;
    private static Method getTrackersMethod;
    private static Method getPlayerMethod;
    private static Method trackerForPlayerMethod;
    private static Method getUuidMethod;
    private static Method isVisibleMethod;
    private static Method getWorldByNameMethod;
    private static Method enumValueOfMethod;
    private static final String[] lookupStrings;

    ReflectiveTracker() {
    }

    @Override
    boolean addIfAvailable(List<ProtectionHook> providers) {
        boolean flag = ProtectionHook.strictMode;
        try {
            boolean enabled = Bukkit.getServer().getPluginManager().isPluginEnabled(lookupStrings[25]);
            if (flag) {
                return enabled;
            }
            if (!enabled) {
                return false;
            }
            PluginManager pluginManager = Bukkit.getServer().getPluginManager();
            PluginDescriptionFile description = pluginManager.getPlugin(lookupStrings[25]).getDescription();
            boolean versionMatches = description.getVersion().startsWith(lookupStrings[26]);
            if (flag) {
                return versionMatches;
            }
            if (!versionMatches) {
                return false;
            }
            providers.add(this);
            return true;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
    }

    static void initReflection() {
        try {
            if (initialized) {
                return;
            }
        }
        catch (Exception exception) {
            throw exception;
        }
        try {
            entityClass = Class.forName(lookupStrings[0]);
            craftWorldClass = Class.forName(lookupStrings[3]);
            locationChunkMethod = craftWorldClass.getMethod(lookupStrings[5], Location.class);
            chunkGetterMethod = craftWorldClass.getMethod(lookupStrings[24], new Class[0]);
            handleClass = Class.forName(lookupStrings[12]);
            getHandleMethod = handleClass.getMethod(lookupStrings[6], new Class[0]);
            chunkLookupMethod = handleClass.getMethod(lookupStrings[11], craftWorldClass);
            chunkHoldersMethod = handleClass.getMethod(lookupStrings[7], entityClass);
            statusEnumClass = Class.forName(lookupStrings[18]);
            stateClass = Class.forName(lookupStrings[10]);
            serverClass = Class.forName(lookupStrings[9]);
            getServerMethod = serverClass.getMethod(lookupStrings[2], new Class[0]);
            trackerClass = Class.forName(lookupStrings[15]);
            trackerStateMethod = trackerClass.getMethod(lookupStrings[23], stateClass);
            getTrackerEntityMethod = trackerClass.getMethod(lookupStrings[1], new Class[0]);
            isVisibleMethod = entityClass.getMethod(lookupStrings[27], serverClass, statusEnumClass);
            minecraftServerClass = Class.forName(lookupStrings[16]);
            getServerInstanceMethod = minecraftServerClass.getMethod(lookupStrings[20], new Class[0]);
            getDefaultWorldMethod = minecraftServerClass.getMethod(lookupStrings[28], new Class[0]);
            getWorldByNameMethod = minecraftServerClass.getMethod(lookupStrings[22], String.class);
            getTrackersMethod = entityClass.getMethod(lookupStrings[19], new Class[0]);
            getPlayerMethod = trackerClass.getMethod(lookupStrings[13], new Class[0]);
            trackerForPlayerMethod = trackerClass.getMethod(lookupStrings[20], Object.class);
            getUuidMethod = trackerClass.getMethod(lookupStrings[4], new Class[0]);
            enumValueOfMethod = statusEnumClass.getMethod(lookupStrings[8], Class.class, String.class);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        initialized = true;
    }

    @Override
    String getSourceName() {
        return lookupStrings[21];
    }

    @Override
    boolean isDefaultAt(Player player, Location location) {
        boolean flag = ProtectionHook.strictMode;
        initReflection();
        try {
            Object trackedEntity = chunkLookupMethod.invoke(getHandleMethod.invoke(null, new Object[0]), locationChunkMethod.invoke(null, location));
            return getDefaultWorldMethod.invoke(getServerInstanceMethod.invoke(null, new Object[0])).equals(trackedEntity);
        }
        catch (Exception | Error throwable) {
            try {
                if (flag) {
                    return Logging.debug;
                }
                if (Logging.debug) {
                    throwable.printStackTrace();
                }
                return true;
            }
            catch (Exception exception) {
                throw exception;
            }
        }
    }

    @Override
    boolean isVisible(Player player, Location location, int typeId, byte data) {
        return this.isVisibleToPlayer(player, location, typeId, data);
    }

    @Override
    boolean isVisibleToPlayer(Player player, Location location, int typeId, byte data) {
        boolean flag = ProtectionHook.strictMode;
        initReflection();
        try {
            Object trackedEntity = chunkLookupMethod.invoke(getHandleMethod.invoke(null, new Object[0]), locationChunkMethod.invoke(null, location));
            Object server = getServerMethod.invoke(null, new Object[0]);
            Object trackedPlayer = trackerForPlayerMethod.invoke(null, player);
            Object trackerState = trackerStateMethod.invoke(trackedPlayer, trackedEntity);
            return (Boolean)isVisibleMethod.invoke(trackedEntity, server, trackerState);
        }
        catch (Exception exception) {
            try {
                if (flag) {
                    return Logging.debug;
                }
                if (Logging.debug) {
                    exception.printStackTrace();
                }
                return true;
            }
            catch (Exception exception2) {
                throw exception2;
            }
        }
    }

    @Override
    List<Chunk> getChunks(Location location, boolean includeAll) {
        boolean flag = ProtectionHook.strictMode;
        initReflection();
        ArrayList<Chunk> result = new ArrayList<Chunk>();
        try {
            Object trackedEntity = chunkLookupMethod.invoke(getHandleMethod.invoke(null, new Object[0]), locationChunkMethod.invoke(null, location));
            try {
                Object chunkHolders;
                if (flag) {
                    chunkHolders = trackedEntity;
                } else if (trackedEntity != null) {
                    chunkHolders = chunkHoldersMethod.invoke(getHandleMethod.invoke(null, new Object[0]), trackedEntity);
                } else {
                    return result;
                }
                Iterator chunkHoldersIterator = ((Set)chunkHolders).iterator();
                while (chunkHoldersIterator.hasNext()) {
                    Object chunkHolder = chunkHoldersIterator.next();
                    result.add((Chunk)chunkGetterMethod.invoke(chunkHolder, new Object[0]));
                    if (!flag && !flag) continue;
                    return result;
                }
            }
            catch (Exception exception) {
                throw exception;
            }
        }
        catch (Exception | Error throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    @Override
    List<UUID> getStateTrackersAt(Location location) {
        boolean flag = ProtectionHook.strictMode;
        initReflection();
        ArrayList<UUID> result = new ArrayList<UUID>();
        try {
            Object trackedEntity = chunkLookupMethod.invoke(getHandleMethod.invoke(null, new Object[0]), locationChunkMethod.invoke(null, location));
            try {
                Object trackerList;
                if (flag) {
                    trackerList = trackedEntity;
                } else if (trackedEntity != null) {
                    trackerList = getTrackersMethod.invoke(trackedEntity, new Object[0]);
                } else {
                    return result;
                }
                Object stateArray = trackerList;
                Enum enumState = (Enum)enumValueOfMethod.invoke(null, statusEnumClass, lookupStrings[14]);
                for (int i = 0; i < ((List)trackerList).size(); ++i) {
                    Object tracker = ((List)stateArray).get(i);
                    Enum trackerState = (Enum)trackerStateMethod.invoke(tracker, trackedEntity);
                    try {
                        if (flag) {
                            return result;
                        }
                        if (flag || trackerState.equals(enumState)) {
                            result.add((UUID)getUuidMethod.invoke(tracker, new Object[0]));
                        }
                    }
                    catch (Exception exception) {
                        throw exception;
                    }
                    if (!flag) continue;
                    return result;
                }
            }
            catch (Exception exception) {
                throw exception;
            }
        }
        catch (Exception exception) {
            try {
                if (Logging.debug) {
                    exception.printStackTrace();
                }
                return result;
            }
            catch (Exception exception2) {
                throw exception2;
            }
        }
        return result;
    }

    @Override
    List<UUID> getStateTrackers(String worldName) {
        boolean flag = ProtectionHook.strictMode;
        initReflection();
        ArrayList<UUID> result = new ArrayList<UUID>();
        try {
            Object worldHandle = getWorldByNameMethod.invoke(getServerInstanceMethod.invoke(null, new Object[0]), worldName);
            try {
                Object trackerList;
                if (flag) {
                    trackerList = worldHandle;
                } else if (worldHandle != null) {
                    trackerList = getTrackersMethod.invoke(worldHandle, new Object[0]);
                } else {
                    return result;
                }
                Object stateArray = trackerList;
                Enum enumState = (Enum)enumValueOfMethod.invoke(null, statusEnumClass, lookupStrings[17]);
                for (int i = 0; i < ((List)trackerList).size(); ++i) {
                    Object tracker = ((List)stateArray).get(i);
                    Enum trackerState = (Enum)trackerStateMethod.invoke(tracker, worldHandle);
                    try {
                        if (flag) {
                            return result;
                        }
                        if (flag || trackerState.equals(enumState)) {
                            result.add((UUID)getUuidMethod.invoke(tracker, new Object[0]));
                        }
                    }
                    catch (Exception exception) {
                        throw exception;
                    }
                    if (!flag) continue;
                    return result;
                }
            }
            catch (Exception exception) {
                throw exception;
            }
        }
        catch (Exception exception) {
            try {
                if (Logging.debug) {
                    exception.printStackTrace();
                }
                return result;
            }
            catch (Exception exception2) {
                throw exception2;
            }
        }
        return result;
    }

    @Override
    List<UUID> getTrackersAt(Location location) {
        boolean flag = ProtectionHook.strictMode;
        initReflection();
        ArrayList<UUID> result = new ArrayList<UUID>();
        try {
            Object trackedEntity = chunkLookupMethod.invoke(getHandleMethod.invoke(null, new Object[0]), locationChunkMethod.invoke(null, location));
            try {
                Object trackerList;
                if (flag) {
                    trackerList = trackedEntity;
                } else if (trackedEntity != null) {
                    trackerList = getTrackersMethod.invoke(trackedEntity, new Object[0]);
                } else {
                    return result;
                }
                Iterator trackerListIterator = ((List)trackerList).iterator();
                while (trackerListIterator.hasNext()) {
                    Object tracker = trackerListIterator.next();
                    UUID uuid = (UUID)getUuidMethod.invoke(tracker, new Object[0]);
                    result.add(uuid);
                    if (!flag && !flag) continue;
                    return result;
                }
            }
            catch (Exception exception) {
                throw exception;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    List<UUID> getTrackedPlayers(Player player) {
        boolean flag = ProtectionHook.strictMode;
        initReflection();
        ArrayList<UUID> result = new ArrayList<UUID>();
        try {
            Object tracker = trackerForPlayerMethod.invoke(null, player);
            Object trackerEntity = getTrackerEntityMethod.invoke(tracker, new Object[0]);
            Object trackers = getTrackersMethod.invoke(trackerEntity, new Object[0]);
            Iterator iterator = ((List)trackers).iterator();
            while (iterator.hasNext()) {
                Object trackerState = iterator.next();
                Player playerFromTracker = (Player)getPlayerMethod.invoke(trackerState, new Object[0]);
                result.add(playerFromTracker.getUniqueId());
                if (!flag) {
                    if (!flag) continue;
                }
                break;
            }
        }
        catch (Exception ignored) {
            // lookup failures leave the result empty
        }
        return result;
    }

    @Override
    List<UUID> getTrackers(String worldName) {
        initReflection();
        boolean flag = ProtectionHook.strictMode;
        ArrayList<UUID> result = new ArrayList<UUID>();
        try {
            Object worldHandle = getWorldByNameMethod.invoke(getServerInstanceMethod.invoke(null, new Object[0]), worldName);
            try {
                Object trackerList;
                if (flag) {
                    trackerList = worldHandle;
                } else if (worldHandle != null) {
                    trackerList = getTrackersMethod.invoke(worldHandle, new Object[0]);
                } else {
                    return result;
                }
                Iterator trackerListIterator = ((List)trackerList).iterator();
                while (trackerListIterator.hasNext()) {
                    Object trackerState = trackerListIterator.next();
                    UUID playerUUID = (UUID)getUuidMethod.invoke(trackerState, new Object[0]);
                    result.add(playerUUID);
                    if (!flag && !flag) continue;
                    return result;
                }
            }
            catch (Exception exception) {
                throw exception;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    // Decodes the lookup strings used for the reflective access above.
    static {
        String[] decodedStrings = new String[29];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = 40;
        int position = -1;
        outer : while (true) {
            ++position;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charIndex = 0;
                do {
                    int key;
                    switch (charIndex % 7) {
                        case 0: {
                            key = 2;
                            break;
                        }
                        case 1: {
                            key = 73;
                            break;
                        }
                        case 2: {
                            key = 37;
                            break;
                        }
                        case 3: {
                            key = 77;
                            break;
                        }
                        case 4: {
                            key = 120;
                            break;
                        }
                        case 5: {
                            key = 72;
                            break;
                        }
                        default: {
                            key = 108;
                        }
                    }
                    chars[charIndex] = (char)(chars[charIndex] ^ key);
                    ++charIndex;
                } while (charIndex < chars.length);
                String decoded = new String(chars).intern();
                switch (stage) {
                    case 0: {
                        decodedStrings[count++] = decoded;
                        position += chunkLength;
                        if (position >= encodedLength) break outer;
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    default: {
                        decodedStrings[count++] = decoded;
                        position += chunkLength;
                        if (position < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u000b';
                        position = -1;
                    }
                }
                ++position;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        lookupStrings = decodedStrings;
        initialized = false;
    }
}

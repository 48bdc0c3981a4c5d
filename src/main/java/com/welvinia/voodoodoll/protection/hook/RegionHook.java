/*
 * Checks a player's rights at a location through region data from another plugin, reached by
 * reflection. A static initializer fills a table of class, method and plugin names. initReflection
 * resolves a static region lookup and the getters on the region type once for all instances.
 * Interaction and modification checks both reduce to isTrustedAt, which fetches the region at the
 * location and tests the player's UUID against its owner list. The hook registers itself only when
 * the named plugin is enabled.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.voodoodoll.logging.Logging;

class RegionHook extends ProtectionHook {

    /**
     * Indices 2 and 3 name classes, 0, 4, 5 and 6 name methods, 1 is the plugin name and 7 the
     * provider name.
     */
    private static final String[] strings;

    /**
     * Set even when resolution fails, so a failed lookup is not retried; the methods stay null and
     * later invoke calls throw inside the try blocks below.
     */
    private static boolean reflectionReady = false;

    private static Method getRegionMethod;
    private static Method getMembersMethod;
    private static Method getOwnersMethod;
    private static Method getFlagsMethod;

    // Decodes the string table: length-prefixed chunks, each XORed with a repeating 7-value key.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 14;
        int pos = -1;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] ^= (index % 7 == 0 ? 10 : index % 7 == 1 ? 24 : index % 7 == 2 ? 17 : index % 7 == 3 ? 50 : index % 7 == 4 ? 55 : index % 7 == 5 ? 20 : 19);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            // Moves past the chunk just decoded; the character found there is the next chunk's
            // length, and the loop's pos++ skips over it.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Starts the second segment at index 0, since pos is -1 before the increment, with a
            // first chunk of 11 characters.
            data = "";
            dataLength = data.length();
            chunkLength = 11;
            pos = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    private static void initReflection() {
        if (reflectionReady)
            return;
        try {

            // A static method taking a Location, so it is later invoked with a null receiver.
            getRegionMethod = Class
                    .forName(strings[3])
                    .getMethod(strings[5], Location.class);

            // Member, owner and flag getters are no-argument methods on the region type.
            Class<?> c = Class.forName(strings[2]);
            getMembersMethod = c
                    .getMethod(strings[4]);
            getOwnersMethod = c
                    .getMethod(strings[0]);
            getFlagsMethod = c
                    .getMethod(strings[6]);

        } catch (Exception e) {
            // Resolution errors are printed only in debug mode.
            if (Logging.debug)
                e.printStackTrace();
        }

        reflectionReady = true;
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#addIfPluginEnabled(java.util.List)
     */
    @Override
    boolean addIfPluginEnabled(List<ProtectionHook> protectionHooks) {

        boolean pluginActive = Bukkit.getServer().getPluginManager()
                .isPluginEnabled(strings[1]);

        if (pluginActive)
            protectionHooks.add(this);

        return pluginActive;
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#getProviderName()
     */
    @Override
    String getProviderName() {
        return strings[7];
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#canInteract(org.bukkit.entity.Player, org.bukkit.Location, int, byte)
     */
    @Override
    boolean canInteract(Player player, Location location, int typeId,
                        byte data) {
        // typeId and data are ignored, so interacting needs the same trust as modifying.
        return canModify(player, location, typeId, data);
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#canModify(org.bukkit.entity.Player, org.bukkit.Location, int, byte)
     */
    @Override
    boolean canModify(Player player, Location location, int typeId, byte data) {
        return isTrustedAt(player, location);
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#isTrustedAt(org.bukkit.entity.Player, org.bukkit.Location)
     */
    @Override
    boolean isTrustedAt(Player player, Location location) {
        initReflection();
        // Only owners count; a player listed just as a member gets false here.
        return getTrustedIds(location).contains(player.getUniqueId());
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#getChunks(org.bukkit.Location, boolean)
     */
    @Override
    List<Chunk> getChunks(Location location, boolean ignoreChunkCount) {

        List<Chunk> r = new ArrayList<>();

        // Always one chunk, the one holding the location, whatever ignoreChunkCount says.
        r.add(location.getChunk());

        return r;
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#getAccessIds(org.bukkit.Location)
     */
    @Override
    List<UUID> getAccessIds(Location l) {
        initReflection();

        List<UUID> r = new ArrayList<>();

        try {
            // A null region, meaning nothing covers the location, leaves the empty list.
            Object region = getRegionMethod.invoke(null, l);

            // Arrays.asList wraps the returned array in a fixed-size list, so callers cannot add
            // or remove. A result that is not a UUID array throws and is caught below.
            if (region != null)
                r = Arrays.asList(
                        (UUID[]) getMembersMethod.invoke(region)
                );
        } catch (Throwable e) {

            // Unlike in initReflection, failures here are printed whether or not debug is on.
            e.printStackTrace();
        }

        return r;
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#getIdsForName(java.lang.String)
     */
    @Override
    List<UUID> getIdsForName(String name) {
        // Name lookups are not supported by this provider, so the list is always empty.
        return new ArrayList<>();
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#getTrustedIds(org.bukkit.Location)
     */
    @Override
    List<UUID> getTrustedIds(Location l) {
        initReflection();

        List<UUID> r = new ArrayList<>();

        try {

            Object region = getRegionMethod.invoke(null, l);

            // Owners come from the same region lookup as getAccessIds and fall back the same way
            // to an empty list.
            if (region != null)
                r = Arrays.asList(
                        (UUID[]) getOwnersMethod.invoke(region)
                );

        } catch (Throwable e) {

            e.printStackTrace();
        }

        return r;
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#getIdsForPlayer(org.bukkit.entity.Player)
     */
    @Override
    List<UUID> getIdsForPlayer(Player player) {
        // Per-player lookups are not supported here, so the list is always empty.
        return new ArrayList<>();
    }

    /* (non-Javadoc)
     * @see com.welvinia.voodoodoll.protection.hook.ProtectionHook#getIdsForGroup(java.lang.String)
     */
    @Override
    List<UUID> getIdsForGroup(String group) {
        // Group lookups are not supported here, so the list is always empty.
        return new ArrayList<>();
    }
}

/*
 * Connects to a region-protection plugin through reflection. The per-player build and break checks
 * invoke stored Method handles on a stored hook instance, while canBuildAt and isBlockProtected go
 * from a static instance getter to a region manager. All handles are static fields shared by every
 * instance and by the static isBlockProtected; while a handle is not usable the call throws, and
 * the catch returns that method's default. A static initializer decodes two names: the plugin name
 * reported by getPluginName and the name whose enabled state registerIfEnabled checks.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import com.welvinia.voodoodoll.logging.Logging;

class RegionManagerHook extends ProtectionHook {

    private static boolean ready = false;

    /**
     * Handles for the region-manager route: a static getter, a manager getter called on its
     * result, then the per-location region lookup and the per-region checks.
     */
    private static Method getInstanceMethod = null;
    private static Method getRegionManagerMethod = null;
    private static Method getApplicableRegionsMethod = null;
    private static Method isProtectedMethod = null;
    private static Method canBuildMethod = null;

    /**
     * Flag passed to the applicable-regions lookup; while it is null, canBuildAt skips the lookup
     * and returns true.
     */
    private static Object flagObject = null;
    /**
     * Target object for canBreakAtMethod and canBuildAtMethod, the two-argument player and
     * location checks.
     */
    private static Object hookInstance = null;
    private static Method canBreakAtMethod = null;
    private static Method canBuildAtMethod = null;

    /**
     * Two decoded names: index 0 is reported as the plugin name, and index 1 is the name checked
     * for enabled state.
     */
    private static final String[] reflectionNames;

    static {
        final String[] clearTextNames = new String[2];
        int count = 0;
        // Masked block; every chunk after the first is preceded by its length
        final String obfuscated = "";
        final int length = "".length();
        int chunkLength = 13;
        int index = -1;
        // Index starts at -1 so the first chunk begins at offset 0, and the char after each chunk
        // gives the next chunk's length.
        while (true) {
            index++;
            final char[] chars = obfuscated.substring(index, index + chunkLength).toCharArray();
            for (int y = 0; y < chars.length; y++) {
                final int mod = y % 7;
                // The XOR key cycles through seven values by position in the chunk, e.g. y = 7
                // gives 7 % 7 = 0 and key 66.
                chars[y] ^= mod == 0 ? 66
                        : mod == 1 ? 34
                                : mod == 2 ? 39
                                        : mod == 3 ? 58
                                                : mod == 4 ? 5
                                                        : mod == 5 ? 118
                                                                : 7;
            }
            clearTextNames[count++] = new String(chars).intern();
            index += chunkLength;
            // There is only one block, so reaching its end ends decoding.
            if (index >= length) {
                break;
            }
            chunkLength = obfuscated.charAt(index);
        }
        reflectionNames = clearTextNames;
    }

    @Override
    String getPluginName() {
        return reflectionNames[0];
    }

    @Override
    boolean registerIfEnabled(final List<ProtectionHook> hooks) {
        if(Bukkit.getServer().getPluginManager().isPluginEnabled(reflectionNames[1])) {
            hooks.add(this);
            return true;
        }
        return false;
    }

    @Override
    boolean canPlayerBuildAt(final Player p, final Location l, final int typeId, final byte data) {
        try {
            // Delegates to the stored hook's build check and ignores typeId and data; any
            // Throwable, including a missing handle, yields true.
            return (boolean) canBuildAtMethod.invoke(hookInstance, p, l);
        } catch (final Throwable t) {
            if (Logging.debug) {
                t.printStackTrace();
                return true;
            }
        }
        return true;
    }

    @Override
    boolean checkPlayerAccess(final Player p, final Location l, final int typeId, final byte data) {
        try {
            // Same pattern as canPlayerBuildAt, but through the break check.
            return (boolean) canBreakAtMethod.invoke(hookInstance, p, l);
        } catch (final Throwable t) {
            if (Logging.debug) {
                t.printStackTrace();
                return true;
            }
        }
        return true;
    }

    @Override
    boolean canBuildAt(final Player p, final Location l) {
        // Starts permissive, so a null flag or a failure before the first region check leaves
        // true; a failure later keeps whatever value canDo had at that point.
        boolean canDo = true;
        try {
            if (flagObject != null) {
                final String pName = p.getName();
                final Object regionManagerObject = getRegionManagerMethod.invoke(getInstanceMethod.invoke(null));
                // An empty list of applicable regions leaves canDo true.
                final List<?> al = (List<?>) getApplicableRegionsMethod.invoke(regionManagerObject, l, flagObject);

                // Stays true only while every applicable region allows the player
                for (final Object protectedRegionObject : al) {
                    // After the first denial no further region is queried, though the loop still
                    // walks the list; e.g. allow, deny, allow gives false.
                    if (canDo) {
                        canDo = (boolean) canBuildMethod.invoke(regionManagerObject, protectedRegionObject, pName);
                    }
                }
            }
        } catch (final Exception | Error e) {
            if (Logging.debug) {
                e.printStackTrace();
            }
        }
        return canDo;
    }

    @Override
    List<Chunk> getAffectedChunks(final Location l, final boolean skipProtected) {
        // Only the location's own chunk is reported; skipProtected is not used.
        final List<Chunk> tmpList = new ArrayList<>();
        tmpList.add(l.getChunk());
        return tmpList;
    }

    @Override
    List<UUID> getMembersAt(final Location l) {
        // Member, region and owner queries are not supported here, and each call returns a new
        // empty list.
        return new ArrayList<>();
    }

    @Override
    List<UUID> getRegionsOf(final Player p) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(final String name) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getOwnersByName(final String name) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getOwnersAt(final Location l) {
        return new ArrayList<>();
    }

    public static boolean isBlockProtected(final Block block) {
        // Unlike the player checks, the default on failure is false, so an unusable handle reports
        // the block as not protected.
        boolean ret = false;
        try {
            ret = (boolean) isProtectedMethod.invoke(getRegionManagerMethod.invoke(getInstanceMethod.invoke(null)),
                    block);
        } catch (final Throwable t) {
            if (Logging.debug) {
                t.printStackTrace();
            }
        }
        return ret;
    }
}

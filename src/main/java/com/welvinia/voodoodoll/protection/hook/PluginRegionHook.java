/*
 * Answers build and access questions for a region-protection plugin by calling into it through
 * reflection, using class and method names held in reflectionNames. A static initializer fills
 * that array once at class load by XOR-decoding two encoded blocks, and the other methods only
 * read fixed indices from it. registerIfEnabled adds the hook to the caller's list only when the
 * named plugin is enabled. The two access checks resolve a static instance getter, a handler
 * getter and a two-argument checker on every call, and fall back to true on any failure; member
 * and owner queries return fresh empty lists.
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

class PluginRegionHook extends ProtectionHook {

    /**
     * Twelve decoded names in decode order; every lookup uses a fixed index, so changing the order
     * of the blocks shifts what each index means.
     */
    private static final String[] reflectionNames;

    static {
        final String[] clearTextNames = new String[12];
        int count = 0;
        // Two masked blocks; every chunk after the first is preceded by its length
        String obfuscated = "";
        int length = "".length();
        int chunkLength = 11;
        int index = -1;
        boolean secondBlock = false;
        // Each pass reads chunkLength chars starting one past index; index starts at -1 so the
        // first chunk begins at offset 0, and the char right after each chunk is read as the next
        // chunk's length.
        while (true) {
            index++;
            final char[] chars = obfuscated.substring(index, index + chunkLength).toCharArray();
            for (int y = 0; y < chars.length; y++) {
                final int mod = y % 7;
                // Each char is XORed with one of seven key values chosen by its position in the
                // chunk, e.g. y = 8 gives 8 % 7 = 1 and key 12; the cycle restarts with every
                // chunk.
                chars[y] ^= mod == 0 ? 95
                        : mod == 1 ? 12
                                : mod == 2 ? 46
                                        : mod == 3 ? 117
                                                : mod == 4 ? 40
                                                        : mod == 5 ? 80
                                                                : 6;
            }
            clearTextNames[count++] = new String(chars).intern();
            index += chunkLength;
            // While chars remain in the current block the loop continues with the next length;
            // when the block is used up the second block is loaded, and after the second block
            // ends the loop stops.
            if (index < length) {
                chunkLength = obfuscated.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Resetting index to -1 and chunkLength to 11 lets the second block be parsed exactly
            // like the first.
            secondBlock = true;
            obfuscated = "";
            length = "".length();
            chunkLength = 11;
            index = -1;
        }
        reflectionNames = clearTextNames;
    }

    @Override
    String getPluginName() {
        return reflectionNames[8];
    }
    @Override
    boolean registerIfEnabled(final List<ProtectionHook> hooks) {
        if(Bukkit.getServer().getPluginManager().isPluginEnabled(reflectionNames[6])) {
            hooks.add(this);
            return true;
        }
        return false;
    }

    @Override
    boolean canPlayerBuildAt(final Player p, final Location l, final int typeId, final byte data) {
        return checkPlayerAccess(p, l, typeId, data);
    }

    @Override
    boolean checkPlayerAccess(final Player p, final Location l, final int typeId, final byte data) {
        // Classes and methods are looked up again on every call; the chain is a static no-arg call
        // on the provider class, a getter on its result, then the checker with player and
        // location, while typeId and data are not passed on.
        try {
            final Class<?> providerClass = Class.forName(reflectionNames[2]);
            final Method instanceGetter = providerClass.getMethod(reflectionNames[5]);
            final Method handlerGetter = providerClass.getMethod(reflectionNames[1]);

            final Class<?> checkerClass = Class.forName(reflectionNames[11]);
            final Method checkMethod = checkerClass.getMethod(reflectionNames[10], Player.class, Location.class);

            return (boolean) checkMethod.invoke(handlerGetter.invoke(instanceGetter.invoke(null)), p, l);

        } catch (final Exception | Error e) {
            if (Logging.debug) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    @Override
    boolean canBuildAt(final Player p, final Location l) {
        // Same reflective chain as checkPlayerAccess, but every class and method is taken from
        // different name indices.
        try {
            final Class<?> providerClass = Class.forName(reflectionNames[4]);
            final Method instanceGetter = providerClass.getMethod(reflectionNames[0]);
            final Method handlerGetter = providerClass.getMethod(reflectionNames[7]);

            final Class<?> checkerClass = Class.forName(reflectionNames[9]);
            final Method checkMethod = checkerClass.getMethod(reflectionNames[3], Player.class, Location.class);

            return (boolean) checkMethod.invoke(handlerGetter.invoke(instanceGetter.invoke(null)), p, l);

        } catch (final Exception | Error e) {
            if (Logging.debug) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    @Override
    List<Chunk> getAffectedChunks(final Location l, final boolean skipProtected) {
        // Only the location's own chunk is reported, whatever skipProtected is.
        final List<Chunk> tmpList = new ArrayList<>();
        tmpList.add(l.getChunk());
        return tmpList;
    }

    @Override
    List<UUID> getMembersAt(final Location l) {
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
}

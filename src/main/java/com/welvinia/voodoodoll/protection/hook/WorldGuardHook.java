/*
 * Connects the protection hook interface to an external protection plugin entirely through
 * reflection, with every class and method name taken from lookupNames by index. The static block
 * fills lookupNames, and initialize resolves classes, methods and six named state objects into
 * static fields on its first call. checkAvailable stores the plugin instance that later calls use
 * as their receiver. The permission checks call initialize, invoke the cached methods and treat
 * any caught Exception or Error as permission granted. Region queries turn a location into a block
 * vector, fetch that world's region manager and read the regions that apply there.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.welvinia.voodoodoll.logging.Logging;

class WorldGuardHook extends ProtectionHook {
  /**
   * Set by checkAvailable when the plugin is enabled, and used as the receiver for most reflective
   * calls, so checkAvailable has to run before the checks do.
   */
  private static Plugin plugin;

  /**
   * Acts as a run-once flag: initialize sets it to true at the end whether resolution worked or
   * not, so later calls return at once and keep whatever handles were resolved.
   */
  private static boolean failed;

  private static Class worldGuardClass;

  private static Method getRegionManager;
  private static Method getWorldGuard;
  private static Method wrapPlayerMethod;


  private static Class platformClass;
  private static Method getPlatform;


  private static Class flagType;
  private static Class flagArrayType;
  private static Method getFlagName;

  private static Class queryClass;
  private static Method testBuildFlags;

  private static Class regionsHolderClass;
  private static Method getAllRegions;


  private static Class regionClass;
  private static Method getRegionId;


  private static Class regionArrayClass;


  private static Class regionManagerClass;
  private static Method getApplicableRegions;
  private static Method getRegionSet;
  private static Method getPriority;
  private static Method getRegionName;


  private static Class vectorUtilClass;
  private static Method toBlockVector;

  private static Class vectorClass;


  /**
   * These six fields are taken from the array returned in initialize by matching each element's
   * name; any name that never matches leaves its field null.
   */
  private static Object allowState;
  private static Object denyState;
  private static Object passthroughState;

  private static Object memberState;
  private static Object ownerState;
  private static Object defaultState;

  /**
   * Holds 35 entries that are read only by fixed index in the reflective lookups and log text
   * below.
   */
  private static final String[] lookupNames;

  static {
    // Decodes the lookup table used by the reflective calls below
    String[] names = new String[35];
    int idx = 0;
    String s = "";
    int length = s.length();
    char partLength = 45;
    int pos = -1;

    outer:
    while (true) {
      pos++;
      String part = s.substring(pos, pos + partLength);
      int mode = -1;

      while (true) {
        final char[] c = part.toCharArray();
        int j = 0;
        do {
          // The key character depends on the position modulo 7, so every block of seven characters
          // goes through the same seven XOR keys.
          final int at = j % 7;
          final char current = c[j];
          final char m;
          switch (at) {
            case 0:
              m = '*';
              break;
            case 1:
              m = '&';
              break;
            case 2:
              m = 'c';
              break;
            case 3:
              m = 'r';
              break;
            case 4:
              m = '\u0018';
              break;
            case 5:
              m = '7';
              break;
            default:
              m = 'i';
              break;
          }
          c[j] = ((char) (current ^ m));
          j++;
        } while (j < c.length);

        final String intern = new String(c).intern();
        names[idx++] = intern;

        // Moves past the segment just read; the character found there, if any, gives the length of
        // the next segment.
        pos += partLength;
        if (pos < length) {
          partLength = s.charAt(pos);
          if (mode != 0) {
            continue outer;
          }
        } else if (mode == 0) {
          break outer;
        } else {
          // When the first source runs out, decoding switches to a second source whose first
          // segment has a fixed length of 16, and it sets mode 0.
          s = "";
          length = s.length();
          partLength = 16;
          pos = -1;
        }
        pos++;
        part = s.substring(pos, pos + partLength);
        mode = 0;
      }
    }
    lookupNames = names;
    failed = false;
  }

  static void initialize() {
    if (failed) {
      return;
    }
    try {
      platformClass = Class.forName(lookupNames[14]);
      worldGuardClass = Class.forName(lookupNames[31]);

      // Any missing class or method throws here, and the catch block below skips every later
      // assignment in the try block, which leaves those fields null.
      getRegionManager = worldGuardClass.getMethod(lookupNames[33], World.class);
      getWorldGuard = worldGuardClass.getMethod(lookupNames[17]);
      wrapPlayerMethod = worldGuardClass.getMethod(lookupNames[13], Player.class);

      queryClass = Class.forName(lookupNames[34]);
      getPlatform = queryClass.getMethod(lookupNames[29]);

      flagType = Class.forName(lookupNames[26]);
      flagArrayType = Class.forName(lookupNames[19]);

      regionsHolderClass = Class.forName(lookupNames[30]);
      testBuildFlags = regionsHolderClass.getMethod(lookupNames[20], Location.class, Player.class, flagArrayType);
      vectorClass = Class.forName(lookupNames[7]);
      getAllRegions = vectorClass.getMethod(lookupNames[28]);

      regionClass = Class.forName(lookupNames[27]);
      getRegionId = regionClass.getMethod(lookupNames[3]);

      regionArrayClass = Class.forName(lookupNames[0]);

      regionManagerClass = Class.forName(lookupNames[25]);
      getApplicableRegions = regionManagerClass.getMethod(lookupNames[21], platformClass);
      getRegionSet = regionManagerClass.getMethod(lookupNames[5], platformClass);


      Class protectedRegionClass = Class.forName(lookupNames[1]);
      getPriority = protectedRegionClass.getMethod(lookupNames[32]);
      getRegionName = protectedRegionClass.getMethod(lookupNames[22]);

      vectorUtilClass = Class.forName(lookupNames[24]);
      toBlockVector = vectorUtilClass.getMethod(lookupNames[11], Location.class);

      getFlagName = flagType.getMethod(lookupNames[8]);

      // The static call returns an array, and each element is read through Array because its
      // component type is only known at runtime.
      Object flagObject = regionArrayClass.cast(getAllRegions.invoke(null));
      for (int i = 0; i < Array.getLength(flagObject); ++i) {
        Object element = Array.get(flagObject, i);
        String name = (String) getRegionId.invoke(element);

        // The switch compares the hash first and then confirms with equals, so a different name
        // that happens to share a hash cannot be picked up.
        switch (name.hashCode()) {
          case 94094958:
            if (name.equals(lookupNames[23])) {
              allowState = element;
            }
            break;
          case -219688001:
            if (name.equals(lookupNames[16])) {
              denyState = element;
            }
            break;
          case -206941241:
            if (name.equals(lookupNames[6])) {
              passthroughState = element;
            }
            break;
          case 570398262:
            if (name.equals(lookupNames[9])) {
              memberState = element;
            }
            break;
          case 116103:
            if (name.equals(lookupNames[2])) {
              ownerState = element;
            }
            break;
          case -1885863784:
            if (name.equals(lookupNames[15])) {
              defaultState = element;
            }
            break;
          default:
            break;
        }
      }
    } catch (Exception e) {
      // A failure is only printed. The code still falls through to setting failed, so no retry
      // happens on later calls.
      e.printStackTrace();
    }

    failed = true;
  }

  @Override
  String getPluginName() {
    return lookupNames[12];
  }

  @Override
  boolean checkAvailable(List<ProtectionHook> hooks) {
    // This local shadows the static field. It becomes true only when the plugin is enabled and the
    // class lookup below throws, and in that case this hook is also added to hooks.
    boolean failed = false;
    if (Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[10])) {
      // The plugin looked up here is the one named by getPluginName, which is a different lookup
      // entry from the one checked just above.
      plugin = Bukkit.getServer().getPluginManager().getPlugin(getPluginName());

      try {
        Class.forName(lookupNames[18]);
      } catch (Throwable t) {
        hooks.add(this);
        failed = true;
        Logging.logger.info(lookupNames[4]);
      }
    }
    return failed;
  }

  @Override
  boolean canBreak(Player p, Location l, int typeId, byte data) {
    initialize();
    try {
      Object worldGuard = getWorldGuard.invoke(plugin);
      Object query = getPlatform.invoke(worldGuard);

      // The test receives an array of two state flags. If either state was not found during
      // initialize, that slot is null.
      Object flagObject = Array.newInstance(flagType, 2);
      Array.set(flagObject, 0, allowState);
      Array.set(flagObject, 1, denyState);

      return (boolean) testBuildFlags.invoke(query, l, p, flagObject);
    } catch (Exception | Error e) {
      e.printStackTrace();

      // Any failure, including one caused by initialize having left a handle null, returns true,
      // so the break is allowed.
      return true;
    }
  }

  @Override
  boolean canPlace(Player p, Location l, int typeId, byte data) {
    initialize();
    try {
      Object worldGuard = getWorldGuard.invoke(plugin);
      Object query = getPlatform.invoke(worldGuard);

      // Placing also passes the passthrough state as a third flag. Unlike canBreak, a stack trace
      // is printed here only in debug mode.
      Object flagObject = Array.newInstance(flagType, 3);
      Array.set(flagObject, 0, allowState);
      Array.set(flagObject, 1, denyState);
      Array.set(flagObject, 2, passthroughState);

      return (boolean) testBuildFlags.invoke(query, l, p, flagObject);
    } catch (Exception | Error e) {
      if (Logging.debug) {
        e.printStackTrace();
      }
      return true;
    }
  }

  @Override
  boolean isUnclaimed(Player p, Location l) {
    initialize();
    try {
      Object vector = toBlockVector.invoke(null, l);

      Object regionManager = getRegionManager.invoke(null, l.getWorld());

      // A location counts as unclaimed only when the list of applicable regions is empty; on
      // failure the method also returns true.
      int d = ((List) getApplicableRegions.invoke(regionManager, vector)).size();


      return d == 0;
    } catch (Exception | Error e) {
      if (Logging.debug) {
        e.printStackTrace();
      }

      return true;
    }
  }

  @Override
  String findRegionName(Location l, List<String> whitelist) {
    initialize();

    try {
      Object vec = toBlockVector.invoke(null, l);


      Object regionManager = getRegionManager.invoke(plugin, l.getWorld());

      Iterator iterator = ((List) getApplicableRegions.invoke(regionManager, vec)).iterator();
      while (iterator.hasNext()) {
        // Each entry is cast to String and compared with the whitelist in order. The first entry
        // that appears in the whitelist is returned, and null means no entry matched or the lookup
        // failed.
        String id = (String) iterator.next();
        for (String wl : whitelist) {
          if (wl.equals(id)) {
            return id;
          }
        }
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  List<Chunk> getChunks(Location loc, boolean surrounding) {
    // Only the chunk that holds loc is ever returned, whatever the value of surrounding.
    List<Chunk> chunks = new ArrayList<>();

    chunks.add(loc.getChunk());

    return chunks;
  }

  @Override
  List<UUID> getMembers(Location l) {
    // The member, owner, trust and region lookups below each return a new empty list every time.
    return new ArrayList<>();
  }

  @Override
  List<UUID> getOwnersByName(String name) {
    return new ArrayList<>();
  }

  @Override
  List<UUID> getTrusted(Location l) {
    return new ArrayList<>();
  }

  @Override
  List<UUID> getRegionsOf(Player p) {
    return new ArrayList<>();
  }

  @Override
  List<UUID> getMembersByName(String name) {
    return new ArrayList<>();
  }

  @Override
  boolean canEdit(Player p, Location l) {
    initialize();
    try {
      Object worldGuard = getWorldGuard.invoke(plugin);
      Object query = getPlatform.invoke(worldGuard);
      Object flagObject = Array.newInstance(flagType, 1);
      // The check uses the member state, and falls back to the owner state only when the member
      // state was not found.
      Array.set(flagObject, 0, memberState != null ? memberState : ownerState);

      return (boolean) testBuildFlags.invoke(query, l, p, flagObject);
    } catch (Exception | Error e) {
      if (Logging.debug) {
        e.printStackTrace();
      }

      return true;
    }
  }

  @Override
  List<String> getRegionNames(Location l) {
    initialize();
    try {
      Object vec = toBlockVector.invoke(null, l);
      Object regionManager = getRegionManager.invoke(plugin, l.getWorld());
      // Unlike the boolean checks, a failure here returns null rather than a fallback value, so
      // callers must handle null.
      return (List<String>) getApplicableRegions.invoke(regionManager, vec);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  String getTopRegionName(Location l) {
    initialize();

    String topRegion = null;
    try {
      Object vec = toBlockVector.invoke(null, l);


      Object regionManager = getRegionManager.invoke(plugin, l.getWorld());

      // The starting value is one above Integer.MIN_VALUE, so a region whose priority is exactly
      // MIN_VALUE is never chosen. Because the comparison is strict, ties keep the first region:
      // with priorities 0, 10, 10 the first region at 10 wins.
      int maxPriority = -2147483647;

      Iterable<Object> set = (Iterable<Object>) getRegionSet.invoke(regionManager, vec);
      for (Object region : set) {
        int priority = (int) getPriority.invoke(region);

        if (priority > maxPriority) {
          maxPriority = priority;
          topRegion = (String) getRegionName.invoke(region);
        }
      }

      return topRegion;
    } catch (Exception | Error e) {
      e.printStackTrace();
    }

    // Whatever was found before a failure is still returned
    return topRegion;
  }

  @Override
  boolean canDestroy(Player p, Location l) {
    initialize();
    try {
      Object worldGuard = getWorldGuard.invoke(plugin);
      Object query = getPlatform.invoke(worldGuard);

      Object flagObject = Array.newInstance(flagType, 1);
      // Destroy checks pass only the default state, and a failure returns true after printing the
      // stack trace.
      Array.set(flagObject, 0, defaultState);

      return (boolean) testBuildFlags.invoke(query, l, p, flagObject);
    } catch (Exception | Error e) {
      e.printStackTrace();

      return true;
    }
  }

}

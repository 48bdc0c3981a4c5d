/*
 * Answers protection queries for VoodooDoll by calling into another plugin's classes through
 * reflection. addIfAvailable registers this hook only when a named plugin is enabled and its
 * version has a given prefix. Every query calls initReflection first, which looks up classes,
 * methods and a constructor once into static fields, with names taken by position from the strings
 * table. Each query wraps its reflective calls in try/catch: isLoaded and isInRegion return true
 * on failure, and the list queries return whatever they collected before the failure.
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

class ReflectiveChunkFinder extends ProtectionHook {
	private static Class cacheClass;
	private static Method cacheMethod;
	private static Class worldClass;
	private static Method getWorldMethod;
	private static Method getChunkXMethod;
	private static Method getChunkZMethod;
	private static Constructor locationConstructor;
	private static Class managerClass;
	private static Method getManagerMethod;
	private static Method getRegionMethod;
	private static Method getRegionsMethod;
	private static Method getServerMethod;
	private static Method getNameMethod;
	private static Method getPlayerByNameMethod;
	private static Class playerClass;
	private static Method getHandleMethod;
	private static Class entityClass;
	private static Method getTrackerMethod;
	private static Class serverClass;
	private static Method getPlayerMethod;
	private static Method getServerInstanceMethod;
	private static Class worldManagerClass;
	private static Method getKeysMethod;
	private static Method getWorldMethodLookup;
	private static Method getPlayerMethodLookup;
	private static Method getBukkitEntityMethod;
	private static Method getUuidStringMethod;
	/**
	 * Class and method names used by the lookups, read by fixed index; it is filled once by the
	 * static initializer and holds 33 entries.
	 */
	private static final String[] strings;
	@Override
	boolean addIfAvailable(List<ProtectionHook> hooks) {
		// Both conditions must hold; the version test reads a second strings entry, and the hook
		// is added at most once per call.
		if(Bukkit.getServer().getPluginManager().isPluginEnabled(strings[18])
		&& Bukkit.getServer().getPluginManager().getPlugin(strings[4]).getDescription().getVersion().startsWith(strings[5])) {
			hooks.add(this);
			return true;
		}
		return false;
	}
	/**
	 * Guards initReflection so that lookups run once per class load; the static initializer starts
	 * it as false.
	 */
	private static boolean initialized;

	// Decodes the XOR-obfuscated string table.
	static {
		// Each chunk of source characters becomes one entry, stored in order, so an entry's index
		// is its position in the source.
		String[] decoded = new String[33];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// The first chunk's length is given as a char literal and used as a number.
		char chunkLength = '9';
		int offset = -1;
		boolean secondPart = false;
		while (true) {
			offset++;
			// A chunk starts one past offset, because the character before each chunk holds that
			// chunk's length.
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key depends only on the position inside the chunk and repeats every seven
				// characters; position 9 uses the case 2 key, since 9 % 7 is 2.
				switch (index % 7) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 6;
						break;
					case 2:
						key = 88;
						break;
					case 3:
						key = 86;
						break;
					case 4:
						key = 45;
						break;
					case 5:
						key = 31;
						break;
					default:
						key = 19;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves offset past the chunk; if input remains, the character there gives the next
			// chunk's length, and the offset++ at the top of the loop steps over it.
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// Two sources are read in turn; once the second one is used up, the loop ends.
			if (secondPart) break;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '!';
			offset = -1;
			secondPart = true;
		}
		strings = decoded;
		initialized = false;
	}

	/**
	 * initialized is set even when a lookup throws, so lookups never run again; fields after the
	 * failing lookup stay null, and the query methods then reach their catch branches.
	 */
	static void initReflection() {
		if(initialized) return;
		try {
			cacheClass = Class.forName(strings[0]);
			cacheMethod = cacheClass.getMethod(strings[2], Player.class, Location.class, String.class, boolean.class);
			playerClass = Class.forName(strings[3]);
			getHandleMethod = playerClass.getMethod(strings[22]);
			worldClass = Class.forName(strings[24]);
			getWorldMethod = worldClass.getMethod(strings[29]);
			getChunkXMethod = worldClass.getMethod(strings[23]);
			getChunkZMethod = worldClass.getMethod(strings[10]);
			locationConstructor = worldClass.getConstructor(Location.class);
			managerClass = Class.forName(strings[12]);
			getManagerMethod = managerClass.getMethod(strings[8]);
			getRegionMethod = managerClass.getMethod(strings[19], worldClass);
			getRegionsMethod = managerClass.getMethod(strings[26], playerClass);
			Class apiClass = Class.forName(strings[27]);
			getServerMethod = apiClass.getMethod(strings[14]);
			getNameMethod = apiClass.getMethod(strings[7]);
			getPlayerByNameMethod = apiClass.getMethod(strings[16], String.class);
			entityClass = Class.forName(strings[31]);
			getTrackerMethod = entityClass.getMethod(strings[30]);
			serverClass = Class.forName(strings[13]);
			getServerInstanceMethod = serverClass.getMethod(strings[14]);
			getPlayerMethod = serverClass.getMethod(strings[1], Player.class);
			worldManagerClass = Class.forName(strings[15]);
			getKeysMethod = playerClass.getMethod(strings[6]);
			getBukkitEntityMethod = entityClass.getMethod(strings[21]);
			getUuidStringMethod = entityClass.getMethod(strings[11]);
			getWorldMethodLookup = worldManagerClass.getMethod(strings[32], Class.class, String.class);
			getPlayerMethodLookup = playerClass.getMethod(strings[17], worldClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initialized = true;
	}
	@Override
	String getName() {
		return strings[25];
	}
	@Override
	boolean isAvailableFor(Player p, Location loc, int typeId, byte data) {
		return isLoaded(p, loc, typeId, data);
	}
	@Override
	boolean isLoaded(Player p, Location loc, int typeId, byte data) {
		initReflection();
		try {
			// Static call with a null receiver, a fixed string argument and false; its Boolean
			// result is unboxed to the answer.
			return (Boolean)cacheMethod.invoke(null, p, loc, strings[28], false);
		} catch(Exception | Error e) {
			if(Logging.debug) e.printStackTrace();
			// Any failure, Errors included, lets the action through.
			return true;
		}
	}
	@Override
	boolean isInRegion(Player player, Location loc) {
		initReflection();
		try {
			Object TCornerLocation = locationConstructor.newInstance(loc);
			// The manager is fetched through a static call and asked for the region at the wrapped
			// location.
			Object region = getRegionMethod.invoke(getManagerMethod.invoke(null), TCornerLocation);
			Object bc = getNameMethod.invoke(getServerMethod.invoke(null));
			// True only when that region object equals the name returned by the API's server
			// object.
			return region.equals(bc);
		} catch (Exception | Error e) {
			if(Logging.debug) e.printStackTrace();
			return true;
		}
	}
	/**
	 * Chunk coordinates come back as Long and are narrowed with intValue; if any reflective step
	 * throws, the stack trace is printed and null is returned.
	 */
	private static Chunk toChunk(Object region) throws IllegalStateException {
		try {
			World world = (World) getWorldMethod.invoke(region);
			Integer x = ((Long)getChunkXMethod.invoke(region)).intValue();
			Integer z = ((Long)getChunkZMethod.invoke(region)).intValue();
			if (x == null) {
				throw new IllegalStateException(strings[9]);
			}
			if (z == null) {
				throw new IllegalStateException(strings[20]);
			}
			return world.getChunkAt(x, z);
		} catch ( Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	List<Chunk> getChunks(Location loc, boolean fill) {
		initReflection();
		final List<Chunk> chunks = new ArrayList<Chunk>();
		try {
			Object region = getRegionMethod.invoke(getManagerMethod.invoke(null), locationConstructor.newInstance(loc));
			for (Object chunk : (Set<?>) getRegionsMethod.invoke(getManagerMethod.invoke(null), region)) {
				// A failed conversion gives null, and it is added to the list unchanged.
				chunks.add(toChunk(chunk));
			}
		} catch (Exception | Error e) {
			if(Logging.debug) e.printStackTrace();
		}
		return chunks;
	}
	@Override
	List<UUID> getPlayerIdAt(Location loc) {
		initReflection();
		List<UUID> result = new ArrayList<>();
		try {
			Object TCornerLocation = locationConstructor.newInstance(loc);
			Object region = getRegionMethod.invoke(getManagerMethod.invoke(null), TCornerLocation);
			// The region's handle is turned into a Bukkit Player, so at most one UUID is returned.
			Object handle = getHandleMethod.invoke(region);
			Player player = (Player) getBukkitEntityMethod.invoke(handle);
			result.add(player.getUniqueId());
		} catch (Exception | Error e) {
			if(Logging.debug) e.printStackTrace();
		}
		return result;
	}
	@Override
	List<UUID> getIdByName(String name) {
		initReflection();
		List<UUID> result = new ArrayList<UUID>();
		try {
			Object dish = getServerMethod.invoke(null);
			// The player is looked up by name on the API's server object, then converted the same
			// way as in getPlayerIdAt; the result holds zero or one UUID.
			Object chocolate = getPlayerByNameMethod.invoke(dish, name);
			Object cheese = getHandleMethod.invoke(chocolate);
			Player NA = (Player) getBukkitEntityMethod.invoke(cheese);
			result.add(NA.getUniqueId());
		} catch (Exception | Error e) {
			if(Logging.debug) e.printStackTrace();
		}
		return result;
	}
	@Override
	List<UUID> getUuidsAt(Location loc) {
		initReflection();
		List<UUID> result = new ArrayList<>();
		try {
			Object TCornerLocation = locationConstructor.newInstance(loc);
			Object region = getRegionMethod.invoke(getManagerMethod.invoke(null), TCornerLocation);
			for (Object $uuidObj : (Set<?>) getKeysMethod.invoke(region)) {
				// Each key is turned into a string and parsed; a malformed string makes
				// UUID.fromString throw, which ends the loop but keeps the UUIDs already added.
				UUID $uuid = UUID.fromString((String)getUuidStringMethod.invoke($uuidObj));
				result.add($uuid);
			}
		} catch (Exception | Error e) {
			if(Logging.debug) e.printStackTrace();
		}
		return result;
	}
	@Override
	List<UUID> getUuidsFor(Player player) {
		initReflection();
		List<UUID> result = new ArrayList<>();
		// Unlike most other queries, this one catches only Exception, so an Error reaches the
		// caller.
		try {
			// The server class's player lookup is called statically with the Bukkit player, and
			// its tracker supplies the key set.
			Object TServerUserName = getPlayerMethod.invoke(null, player);
			Object TDSBytes = getTrackerMethod.invoke(TServerUserName);
			for (Object TOSName : (Set<?>) getKeysMethod.invoke(TDSBytes)) {
				UUID VP = UUID.fromString((String)getUuidStringMethod.invoke(TOSName));
				result.add(VP);
			}
		} catch (Exception error) {
			// failures are ignored; whatever was collected is returned
		}
		return result;
	}
	@Override
	List<UUID> getIdsByName(String name) {
		initReflection();
		List<UUID> result = new ArrayList<UUID>();
		try {
			Object TCServer = getServerMethod.invoke(null);
			Object TCPlayer = getPlayerByNameMethod.invoke(TCServer, name);
			// The keys of the player found by name are parsed as in getUuidsAt.
			for (Object wp : (Set<?>) getKeysMethod.invoke(TCPlayer)) {
				UUID NMURI = UUID.fromString((String)getUuidStringMethod.invoke(wp));
				result.add(NMURI);
			}
		} catch (Exception error) {
			// failures are ignored; whatever was collected is returned
		}
		return result;
	}
}

package com.welvinia.voodoodoll.protection.hook;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.welvinia.voodoodoll.logging.Logging;
import com.welvinia.voodoodoll.core.util.reflection.ReflectionHelper;

class RegionProtectionHook extends ProtectionHook {
    
	private static boolean loaded;
	private static Object server;
	
	private static Method getLocationKey;
	private static Method getWorldKey;
	private static Method toVector;
	private static Method getRegionContainer;
	private static Object regionContainer;
	private static Method getRegionManager;
	private static Method createQuery;
	private static Method getRegionIds;
	private static Method getApplicableRegionSet;
	private static Method getPriority;
	private static Method getRegionId;
	private static Class regionClass;
	private static Method testFlags;
	
	// Flags
	private static Object buildFlag;
	private static Object secondBuildFlag;
	private static Object breakFlag;
	private static Object interactFlag;
	private static Object fallbackInteractFlag;
	private static Object chestFlag;
	
	private static Plugin regionPlugin;
	
	private static final String[] lookupTable;
	
	static {
		String[] decoded = new String[43];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '*';
		int position = -1;
		boolean lastPart = false;
		// strings are stored XOR-masked in length-prefixed chunks, split over two parts
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 14;
					break;
				default:
					mask = 48;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u000b';
			position = -1;
			lastPart = true;
		}
		lookupTable = decoded;
		loaded = false;
	}
	
	static void loadReflection() {
		if (loaded) {
			return;
		}
		
		try {
			Class worldCL;
			Class locationCL;
			Class apiCL;
			Class regionContainerCL;
			Class regionQueryCL;
			Class applicableRegionSetCL;
			Class stateFlagCL;
			Class localPlayerCL;
			Class flagCL;
			
			locationCL = Class.forName(lookupTable[25]);
			getLocationKey = locationCL.getMethod(lookupTable[9], Location.class);
			
			worldCL = Class.forName(lookupTable[31]);
			getWorldKey = locationCL.getMethod(lookupTable[28], World.class);
			
			toVector = locationCL.getMethod(lookupTable[1], Location.class);
			
			apiCL = Class.forName(lookupTable[20]);
			
			Method getPluginMethod = apiCL.getMethod(lookupTable[18]);
			Method getPlatformMethod = apiCL.getMethod(lookupTable[8]);
			Object plugin = getPluginMethod.invoke(null);
			server = getPlatformMethod.invoke(plugin);
			
			regionContainerCL = Class.forName(lookupTable[37]);
			getRegionContainer = regionContainerCL.getMethod(lookupTable[13]);
			
			regionQueryCL = Class.forName(lookupTable[33]);
			regionContainer = getRegionContainer.invoke(server);
			
			flagCL = Class.forName(lookupTable[36]);
			
			getRegionManager = regionQueryCL.getMethod(lookupTable[26], flagCL);
			createQuery = regionQueryCL.getMethod(lookupTable[27]);
			
			Class regionMgrCL = Class.forName(lookupTable[14]);
			getRegionIds = regionMgrCL.getMethod(lookupTable[30], worldCL);
			getApplicableRegionSet = regionMgrCL.getMethod(lookupTable[22], worldCL);
			applicableRegionSetCL = Class.forName(lookupTable[4]);
			getPriority = applicableRegionSetCL.getMethod(lookupTable[41]);
			
			getRegionId = applicableRegionSetCL.getMethod(lookupTable[17]);
			
			regionClass = Class.forName(lookupTable[2]);
			stateFlagCL = Class.forName(lookupTable[34]);
			localPlayerCL = Class.forName(lookupTable[39]);
			Class iwrappedPlayerCL = Class.forName(lookupTable[15]);
			Class regionClass2 = Class.forName(lookupTable[23]);
			
			testFlags = localPlayerCL.getMethod(lookupTable[35], regionClass2, iwrappedPlayerCL, stateFlagCL);
			
			Method flagRegistryMethod = apiCL.getMethod(lookupTable[40]);
			
			Object flagRegistry = flagRegistryMethod.invoke(plugin);
			Class flagRegistryCL = Class.forName(lookupTable[29]);
			Method getFlagsMethod = flagRegistryCL.getMethod(lookupTable[10]);
			
			List flags = (List)getFlagsMethod.invoke(flagRegistry);
			
			Class registeredFlagCL = Class.forName(lookupTable[0]);
			
			Method getNameMethod = registeredFlagCL.getMethod(lookupTable[12]);
			
			for(Object o: flags) {
				String name = (String) getNameMethod.invoke(o);
				
				if (name.equals(lookupTable[24])) {
					buildFlag = o;
				} else if (name.equals(lookupTable[32])) {
					secondBuildFlag = o;
				} else if (name.equals(lookupTable[11])) {
					breakFlag = o;
				} else if (name.equals(lookupTable[3])) {
					interactFlag = o;
				} else if (name.equals(lookupTable[19])) {
					fallbackInteractFlag = o;
				} else if (name.equals(lookupTable[42])) {
					chestFlag = o;
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// marked as loaded even after a failure, so the lookup is not retried
		loaded = true;
	}
	
	@Override
	String getName() {
		return lookupTable[7];
	}
	
	@Override
	boolean register(List<ProtectionHook> hooks) {
		boolean registered = false;
		
		if(Bukkit.getServer().getPluginManager().isPluginEnabled(lookupTable[21])) {
			regionPlugin = Bukkit.getServer().getPluginManager().getPlugin(lookupTable[7]);
			try {
				Class.forName(lookupTable[38]);
				hooks.add(this);
				registered = true;
				Logging.logger.info(lookupTable[5]);
			} catch (Throwable th) {
				// required class missing, the hook stays unregistered
			}
		}
		
		
		return registered;
	}
	
	@Override
	boolean canBuild(Player player, Location location, int typeId, byte data) {
		loadReflection();
		try {
			Object regionQuery;
			regionQuery = createQuery.invoke(regionContainer);
			Object stateFlag = Array.newInstance(regionClass, 3);
			Array.set(stateFlag, 0, buildFlag);
			Array.set(stateFlag, 1, secondBuildFlag);
			Object wrappedPlayer = ReflectionHelper.invokeMethod(regionPlugin, lookupTable[6], new Object[] { player });
			Object vector = toVector.invoke(null, location);
			return (Boolean)testFlags.invoke(regionQuery, vector, wrappedPlayer, stateFlag);
		} catch (Exception | Error throwable) {
			if (Logging.debug) {
				throwable.printStackTrace();
			}
			return true;
		}
	}
	
	@Override
	boolean canBreak(Player player, Location location, int typeId, byte data) {
		loadReflection();
		try {
			Object regionQuery;
			regionQuery = createQuery.invoke(regionContainer);
			Object stateFlag = Array.newInstance(regionClass, 3);
			Array.set(stateFlag, 0, buildFlag);
			Array.set(stateFlag, 1, secondBuildFlag);
			Array.set(stateFlag, 2, breakFlag);
			Object wrappedPlayer = ReflectionHelper.invokeMethod(regionPlugin, lookupTable[6], new Object[] { player });
			Object vector = toVector.invoke(null, location);
			return (Boolean)testFlags.invoke(regionQuery, vector, wrappedPlayer, stateFlag);
		} catch (Exception | Error throwable) {
			if (Logging.debug) {
				throwable.printStackTrace();
			}
			return true;
		}
	}
	
	@Override
	boolean isInRegion(Player player, Location location) {
		loadReflection();
		try {
			Object key = getWorldKey.invoke(null, location.getWorld());
			Object regionManager = getRegionManager.invoke(regionContainer, key);
			Object locationKey = getLocationKey.invoke(null, location);
			try {
				List regions = (List)getRegionIds.invoke(regionManager, locationKey);
				return regions.size() == 0;
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception | Error throwable) {
			if (Logging.debug) {
				throwable.printStackTrace();
			}
			return true;
		}
	}
	
	@Override
	String findMatchingRegion(final Location location, final List<String> regions) {
		loadReflection();
		try {
			final Object key = getWorldKey.invoke(null, location.getWorld());
			final Object regionManager = getRegionManager.invoke(regionContainer, key);
			final Object locationKey = getLocationKey.invoke(null, location);
			List regionsToCheck = (List)getRegionIds.invoke(regionManager, locationKey);
			for(Object region: regionsToCheck){
				String regionName = (String)region;
				
				for(String restriction: regions) {
					if(restriction.equals(regionName)) {
						return regionName;
					}
				}
			}
		} catch (Exception | Error throwable) {
			throwable.printStackTrace();
			return null;
		}
		
		return null;
	}
	
	@Override
	List<Chunk> getChunks(Location location, boolean sub) {
		List chunks = new ArrayList();
		chunks.add(location.getChunk());
		
		return chunks;
	}
	
	@Override
	List<UUID> getOwners(Location location) {
		return new ArrayList<>();
	}
	
	@Override
	List<UUID> getRegionsOf(String name) {
		return new ArrayList<>();
	}
	
	@Override
	List<UUID> getRegionOwners(Location location) {
		return new ArrayList<>();
	}
	
	@Override
	List<UUID> getPlayerRegions(Player player) {
		return new ArrayList<>();
	}
	
	@Override
	List<UUID> getRegionMembers(String region) {
		return new ArrayList<>();
	}
	
	@Override
	boolean canInteract(Player player, Location location) {
		loadReflection();
		try {
			Object stateFlag;
			Object regionQuery;
			regionQuery = createQuery.invoke(regionContainer);
			Object stateFlagArray = Array.newInstance(regionClass, 1);
			if(interactFlag != null) {
				stateFlag = interactFlag;
			} else {
				stateFlag = fallbackInteractFlag;
			}
			Array.set(stateFlagArray, 0, stateFlag);
			Object wrappedPlayer = ReflectionHelper.invokeMethod(regionPlugin, lookupTable[6], new Object[] { player });
			Object vector = toVector.invoke(null, location);
			return (Boolean)testFlags.invoke(regionQuery, vector, wrappedPlayer, stateFlagArray);
		} catch (Exception | Error throwable) {
			if (Logging.debug) {
				throwable.printStackTrace();
			}
			return true;
		}
	}
	
	@Override
	List<String> getRegionIdList(Location location) {
		loadReflection();
		List result = null;
		try {
			Object key = getWorldKey.invoke(null, location.getWorld());
			Object regionManager = getRegionManager.invoke(regionContainer, key);
			Object locationKey = getLocationKey.invoke(null, location);
			result = (List)getRegionIds.invoke(regionManager, locationKey);
		} catch (Exception | Error throwable) {
			throwable.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	String getTopRegionId(Location location) {
		loadReflection();
		
		int priority = Integer.MIN_VALUE + 1;
		String bestId = null;
		
		try {
			Object key = getWorldKey.invoke(null, location.getWorld());
			Object regionManager = getRegionManager.invoke(regionContainer, key);
			Object locationKey = getLocationKey.invoke(null, location);
			
			Iterable res = (Iterable)getApplicableRegionSet.invoke(regionManager, locationKey);
			for(Object region: res) {
				int tmpPriority = (int) getPriority.invoke(region);
				
				if(tmpPriority > priority) {
					priority = tmpPriority;
					bestId = (String) getRegionId.invoke(region);
				}
			}
		} catch (Exception | Error throwable) {
			throwable.printStackTrace();
		}
		
		return bestId;
	}
	
	@Override
	boolean canUseChest(Player player, Location location) {
		loadReflection();
		try {
			Object stateFlag;
			Object regionQuery;
			regionQuery = createQuery.invoke(regionContainer);
			Object stateFlagArray = Array.newInstance(regionClass, 1);
			stateFlag = chestFlag;
			Array.set(stateFlagArray, 0, stateFlag);
			Object wrappedPlayer = ReflectionHelper.invokeMethod(regionPlugin, lookupTable[16], new Object[] { player });
			Object vector = toVector.invoke(null, location);
			return (Boolean)testFlags.invoke(regionQuery, vector, wrappedPlayer, stateFlagArray);
		} catch (Exception | Error throwable) {
			if (Logging.debug) {
				throwable.printStackTrace();
			}
			return true;
		}
	}
}

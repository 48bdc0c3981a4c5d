/*
 * Base of the protection hooks in this package: every method has a default answer, so a hook
 * overrides only the queries its plug-in can answer. Callers may put any query to any hook. Checks
 * default to false, names and region lookups by location to null, and id and chunk lookups to a
 * new empty list on each call. A caller can therefore change the list it gets without touching
 * another call's result. The class is abstract and package-private, so hooks can extend it only
 * from within this package.
 */
package com.welvinia.voodoodoll.protection.hook;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A protection plug-in's hook. Each hook overrides the methods that it answers; the rest answer false, null or an
 * empty list.
 */
abstract class ProtectionHook {
    /**
     * Static, so one value is shared by every hook. No method of this class reads it.
     */
    static boolean strictMode;

    /**
     * The add methods answer false and leave the list untouched. A hook that overrides one adds
     * itself and answers true, as RegionAtLocationHook does in registerIfEnabled.
     */
    boolean addIfAvailable(List<ProtectionHook> hooks) {
        return false;
    }

    boolean addIfPluginEnabled(List<ProtectionHook> target) {
        return false;
    }

    /**
     * A hook that leaves a check unchanged answers false for it. RegionAtLocationHook replaces
     * allows, allowsReflective and isUnprotected, and answers true when its lookups fail.
     */
    boolean allows(Player player, Location location, int typeId, byte data) {
        return false;
    }

    /**
     * RegionAtLocationHook's allows defers to this method, so a hook overriding only allows still
     * answers false here.
     */
    boolean allowsReflective(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean canAccess(Player player, Location location, int typeId, byte data) {
        return false;
    }

    /**
     * The two canBreak overloads, like the two canInteract overloads, are separate defaults:
     * overriding one does not change the other.
     */
    boolean canBreak(Player player, Location location) {
        return false;
    }

    boolean canBreak(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean canBuild(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean canBuildAt(Player p, Location l) {
        return false;
    }

    boolean canDestroy(Player p, Location l) {
        return false;
    }

    boolean canEdit(Player p, Location l) {
        return false;
    }

    boolean canInteract(Player player, Location location) {
        return false;
    }

    boolean canInteract(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean canModify(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean canPlace(Player p, Location l, int typeId, byte data) {
        return false;
    }

    boolean canPlayerBuildAt(Player p, Location l, int typeId, byte data) {
        return false;
    }

    boolean canUseChest(Player player, Location location) {
        return false;
    }

    boolean checkAccess(Player player, Location location, int typeId, byte data) {
        return false;
    }

    /**
     * Like addIfAvailable, answers false without adding anything to the list.
     */
    boolean checkAvailable(List<ProtectionHook> hooks) {
        return false;
    }

    boolean checkBuild(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean checkPlayerAccess(Player p, Location l, int typeId, byte data) {
        return false;
    }

    /**
     * With no override, region-name lookups answer null rather than an empty string, so a caller
     * gets null for no match.
     */
    String findMatchingRegion(Location location, List<String> regions) {
        return null;
    }

    String findRegionName(Location l, List<String> whitelist) {
        return null;
    }

    List<UUID> getAccessIds(Location l) {
        return new ArrayList<>();
    }

    /**
     * Every chunk lookup defaults to an empty list. RegionAtLocationHook overrides only getChunks,
     * leaving getAffectedChunks and getNpcChunks empty.
     */
    List<Chunk> getAffectedChunks(Location l, boolean skipProtected) {
        return new ArrayList<>();
    }

    List<Chunk> getChunks(Location location, boolean flag) {
        return new ArrayList<>();
    }

    /**
     * getHookName, getName, getPluginName, getProviderName and getSourceName each default to null
     * on their own. RegionAtLocationHook supplies only getName.
     */
    String getHookName() {
        return null;
    }

    List<UUID> getIdByName(String name) {
        return new ArrayList<>();
    }

    List<UUID> getIdsByName(String name) {
        return new ArrayList<>();
    }

    List<UUID> getIdsForGroup(String group) {
        return new ArrayList<>();
    }

    List<UUID> getIdsForName(String name) {
        return new ArrayList<>();
    }

    List<UUID> getIdsForPlayer(Player player) {
        return new ArrayList<>();
    }

    List<UUID> getMembers(Location location) {
        return new ArrayList<>();
    }

    List<UUID> getMembersAt(Location l) {
        return new ArrayList<>();
    }

    List<UUID> getMembersByName(String name) {
        return new ArrayList<>();
    }

    List<UUID> getMembersOf(String name) {
        return new ArrayList<>();
    }

    List<UUID> getMembersOfRegion(String regionName) {
        return new ArrayList<>();
    }

    String getName() {
        return null;
    }

    List<Chunk> getNpcChunks(Location location, boolean radius) {
        return new ArrayList<>();
    }

    List<UUID> getNpcUuids(Location location) {
        return new ArrayList<>();
    }

    List<UUID> getOwners(Location location) {
        return new ArrayList<>();
    }

    List<UUID> getOwnersAt(Location l) {
        return new ArrayList<>();
    }

    List<UUID> getOwnersByName(String name) {
        return new ArrayList<>();
    }

    List<UUID> getOwnersOfRegion(String regionName) {
        return new ArrayList<>();
    }

    List<UUID> getPlayerIdAt(Location loc) {
        return new ArrayList<>();
    }

    List<UUID> getPlayerNpcUuids(Player player) {
        return new ArrayList<>();
    }

    List<UUID> getPlayerRegionIds(Player player) {
        return new ArrayList<>();
    }

    List<UUID> getPlayerRegions(Player player) {
        return new ArrayList<>();
    }

    List<UUID> getPlayerUuidsAt(Location loc) {
        return new ArrayList<>();
    }

    String getPluginName() {
        return null;
    }

    String getProviderName() {
        return null;
    }

    List<String> getRegionIdList(Location location) {
        return new ArrayList<>();
    }

    List<UUID> getRegionMembers(String name) {
        return new ArrayList<>();
    }

    List<String> getRegionNames(Location l) {
        return new ArrayList<>();
    }

    List<UUID> getRegionOwners(Location location) {
        return new ArrayList<>();
    }

    List<UUID> getRegionsOf(Player player) {
        return new ArrayList<>();
    }

    List<UUID> getRegionsOf(String name) {
        return new ArrayList<>();
    }

    String getSourceName() {
        return null;
    }

    List<UUID> getStateTrackers(String worldName) {
        return new ArrayList<>();
    }

    List<UUID> getStateTrackersAt(Location location) {
        return new ArrayList<>();
    }

    String getTopRegionId(Location location) {
        return null;
    }

    String getTopRegionName(Location l) {
        return null;
    }

    List<UUID> getTrackedPlayers(Player player) {
        return new ArrayList<>();
    }

    List<UUID> getTrackers(String worldName) {
        return new ArrayList<>();
    }

    List<UUID> getTrackersAt(Location location) {
        return new ArrayList<>();
    }

    List<UUID> getTrusted(Location location) {
        return new ArrayList<>();
    }

    List<UUID> getTrusted(String regionName) {
        return new ArrayList<>();
    }

    List<UUID> getTrustedIds(Location l) {
        return new ArrayList<>();
    }

    List<UUID> getUuidsAt(Location loc) {
        return new ArrayList<>();
    }

    List<UUID> getUuidsByName(String name) {
        return new ArrayList<>();
    }

    List<UUID> getUuidsFor(Player player) {
        return new ArrayList<>();
    }

    List<UUID> getUuidsOfGroup(String group) {
        return new ArrayList<>();
    }

    boolean isAvailableFor(Player p, Location loc, int typeId, byte data) {
        return false;
    }

    boolean isDefaultAt(Player player, Location location) {
        return false;
    }

    boolean isInRegion(Player player, Location loc) {
        return false;
    }

    boolean isLoaded(Player p, Location loc, int typeId, byte data) {
        return false;
    }

    boolean isMember(Player player, Location location) {
        return false;
    }

    boolean isNpcAt(Player player, Location location) {
        return false;
    }

    boolean isTrustedAt(Player player, Location location) {
        return false;
    }

    boolean isUnclaimed(Player p, Location l) {
        return false;
    }

    /**
     * Defaults to false, unlike RegionAtLocationHook, which answers true whenever its lookup finds
     * nothing or fails.
     */
    boolean isUnprotected(Player player, Location location) {
        return false;
    }

    boolean isVisible(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean isVisibleToPlayer(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean register(List<ProtectionHook> hooks) {
        return false;
    }

    /**
     * RegionAtLocationHook overrides this to add itself only while its plug-in is enabled.
     */
    boolean registerIfEnabled(List<ProtectionHook> hooks) {
        return false;
    }

    boolean spawnNpc(Player player, Location location, int typeId, byte data) {
        return false;
    }

    boolean spawnNpcNamed(Player player, Location location, int typeId, byte data) {
        return false;
    }
}

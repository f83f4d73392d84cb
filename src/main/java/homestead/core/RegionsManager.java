/*
 * Keeps every region in one static map keyed by region id, in creation order, and answers lookups
 * by id, name and owner by scanning that map. Member changes go straight into the map returned by
 * the region's getMembers, keyed by player UUID with a PlayerFlags bitmask as the value.
 */
package homestead.core;

import homestead.core.structures.Region;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class RegionsManager {
    /**
     * LinkedHashMap keeps creation order, so every scan and list below returns regions oldest
     * first.
     */
    private static final Map<UUID, Region> regions = new LinkedHashMap<>();

    public static Region createRegion(String name, Player owner) {
        Region region = new Region(name, owner.getUniqueId());
        regions.put(region.getId(), region);
        return region;
    }

    public static void deleteRegion(UUID id) { regions.remove(id); }
    public static Region getRegion(UUID id) { return regions.get(id); }
    public static Collection<Region> getRegions() { return regions.values(); }

    public static Region getRegionByName(String name) {
        // Names match ignoring case, so "RENA" finds renA; the first match in creation order wins,
        // and null means no match.
        return regions.values().stream().filter(region -> region.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static boolean isRegionNameUsed(String name) { return getRegionByName(name) != null; }
    public static List<String> getAllRegionNames() { return regions.values().stream().map(Region::getName).toList(); }

    public static List<Region> getRegionsOwnedByPlayer(OfflinePlayer player) {
        return regions.values().stream().filter(region -> region.getOwnerId().equals(player.getUniqueId())).toList();
    }

    public static List<String> getAllRegionNamesOwnedByPlayer(Player player) {
        return getRegionsOwnedByPlayer(player).stream().map(Region::getName).toList();
    }

    /**
     * These member methods look the id up without a check, so the region must exist;
     * getMemberFlags also needs the player to be a member, since the stored Long is unboxed.
     */
    public static void renameRegion(UUID id, String name) { regions.get(id).setName(name); }
    /**
     * Adding is the same put as setting flags, so adding an existing member overwrites their
     * flags.
     */
    public static void addMember(UUID id, OfflinePlayer player, long flags) { setMemberFlags(id, player, flags); }
    public static void removeMember(UUID id, OfflinePlayer player) { regions.get(id).getMembers().remove(player.getUniqueId()); }
    public static long getMemberFlags(UUID id, OfflinePlayer player) { return regions.get(id).getMembers().get(player.getUniqueId()); }
    public static void setMemberFlags(UUID id, OfflinePlayer player, long flags) { regions.get(id).getMembers().put(player.getUniqueId(), flags); }
}

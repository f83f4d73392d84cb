package homestead.core.sessions;

import homestead.Plugin;
import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;
import homestead.utils.player.PlayerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Represents a player invitation to join a region.
 * Manages the regions to which a player has been invited to join.
 */
public class RegionRequestPlayerInvitation {

    // A map to store the invited regions for each player, where the key is the player's UUID
    // and the value is a list of UUIDs representing the regions the player has been invited to.
    public static final Map<UUID, List<UUID>> requests = new ConcurrentHashMap<>();
    /**
     * One shared single-thread scheduler runs every expiry timer; since it is static, shutting it
     * down through any instance stops expiry for all players, and later scheduling is rejected.
     */
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    // The latest expiry timer of each player and region, so a repeat invite cancels the stale one.
    private static final Map<String, ScheduledFuture<?>> timers = new ConcurrentHashMap<>();

    /**
     * Initializes a new instance of the RegionRequestPlayerInvitation class with the specified region invitation request.
     *
     * @param player      The player to prompt to join the region.
     * @param region      The region the player is being invited to join.
     */
    public RegionRequestPlayerInvitation(Player player, Region region) {
        addRegion(player, region);
    }

    /**
     * Adds a region that the player has been invited to join.
     * Also prompts the player he is invited to join the region.
     *
     * @param player  The player to add the region invitation for.
     * @param region The region to be added to the player's invited regions.
     */
    public void addRegion(Player player, Region region) {
        boolean isNewInvite;
        // Expiry removes invites on the scheduler thread, so lists are changed under this lock.
        synchronized (requests) {
            List<UUID> regions = requests.computeIfAbsent(player.getUniqueId(), k -> new CopyOnWriteArrayList<>());
            isNewInvite = !regions.contains(region.getId()) && regions.add(region.getId());
        }
        // A repeat invite to the same region is ignored, with no second prompt and no new timer,
        // so the first timer still decides when it expires.
        if (isNewInvite) {

            // Prompt the player to join the region.
            Map<String, String> replacements = new HashMap<>();
            // The requester name comes from the owner's online player object, so the owner must be
            // online when the invite is sent.
            replacements.put("{requester}", Bukkit.getPlayer(region.getOwnerId()).getName());
            replacements.put("{region}", region.getName());
            replacements.put("{member-request-actions}", Formatters.getMemberRequestActions(player, region));
            PlayerUtils.sendMultiStringMessageWithComponents(player, "member-request", replacements);

            // Schedule the region to be removed from the player's regions, if he has not chose an option
            // between accept and deny.
            scheduleRegionRemoval(player, region);
        }
    }

    /**
     * Retrieves the regions the player has been invited to join.
     *
     * @param player The player to retrieve the invited regions for.
     * @return A list of regions the player is invited as member of.
     */
    public static List<Region> getRequestedRegions(Player player) {
        // Ids whose region no longer resolves are skipped here but stay stored until they expire.
        List<UUID> regionUuids = requests.getOrDefault(player.getUniqueId(), Collections.emptyList());
        List<Region> regions = new ArrayList<>();
        for (UUID regionUuid : regionUuids) {
            Region region = RegionsManager.getRegion(regionUuid);
            if (region != null) {
                regions.add(region);
            }
        }
        return regions;
    }

    /**
     * Retrieves a region from the list of regions the player has been invited to join
     * by the region's name.
     *
     * @param player The player to retrieve the invited regions for.
     * @param regionName The name of the region to retrieve.
     * @return The requested region if the player was invited in it.<br>
     *         NULL if the region was not found.
     */
    public static Region getRequestedRegionByRegionName(Player player, String regionName) {
        List<UUID> regionUuids = requests.getOrDefault(player.getUniqueId(), Collections.emptyList());
        for (UUID regionUuid : regionUuids) {
            Region region = RegionsManager.getRegion(regionUuid);
            // Names match case-insensitively, and the first match in invitation order wins.
            if (region != null && region.getName().equalsIgnoreCase(regionName)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Checks if a player currently has any pending region invitations.
     *
     * @param player The player to check for invitations.
     * @return true if the player has invitations, false otherwise.
     */
    public static boolean hasInvitations(Player player) {
        // Empty lists are removed, so a key means at least one stored id, but those ids may point
        // to regions that no longer resolve.
        return requests.containsKey(player.getUniqueId());
    }

    /**
     * Checks if a player has a pending invitation to a specific region.
     *
     * @param player The player to check for an invitation.
     * @param region The region to check for an invitation.
     * @return true if the player has an invitation to the specified region, false otherwise.
     */
    public static boolean hasInvitationsFromRegion(Player player, Region region) {
        List<UUID> regionUuids = requests.getOrDefault(player.getUniqueId(), Collections.emptyList());
        for (UUID regionUuid : regionUuids) {
            final Region regionFromUuid = RegionsManager.getRegion(regionUuid);
            if (regionFromUuid == null) {
                continue;
            }
            System.out.println(regionFromUuid.getId().toString());
            System.out.println(region.getId().toString());
            // Only ids that still resolve to a region can match.
            if (regionFromUuid.getId().equals(region.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a specific invitation from a player's list of region invitations.
     *
     * @param player The player to remove the invitation for.
     * @param region The region to remove from the player's invitations.
     */
    public static void removeInvitation(OfflinePlayer player, Region region) {
        synchronized (requests) {
            List<UUID> regions = requests.get(player.getUniqueId());
            if (regions != null) {
                regions.remove(region.getId());
                if (regions.isEmpty()) {
                    // The empty list is dropped so hasInvitations turns false.
                    requests.remove(player.getUniqueId());
                }
            }
        }
    }

    /**
     * Clears all region invitations for a player.
     *
     * @param player The player to clear invitations for.
     */
    public static void clearInvitations(Player player) {
        // Timers already scheduled are not cancelled; when they fire they find no list, and a
        // repeat invite cancels them.
        requests.remove(player.getUniqueId());
    }

    /**
     * Shuts down the scheduler used for region removal after expiration.
     */
    public void shutdown() {
        scheduler.shutdownNow();
    }

    /**
     * Schedules removal of a region after a certain duration.
     * The region is removed from the player's regions after the member-request-duration specified in the config.
     *
     * @param player      The player to remove the region from.
     * @param region The region to be removed from the player's regions.
     */
    private void scheduleRegionRemoval(Player player, Region region) {
        // The config value must be stored as an Integer for this cast, and is read as minutes; for
        // example 5 drops the invite five minutes after it was sent. A zero or negative value
        // removes it right away.
        int duration = (int) Plugin.config.get("member-request-duration");
        ScheduledFuture<?> staleTimer = timers.put(player.getUniqueId() + ":" + region.getId(), scheduler.schedule(() ->
        {
            // This runs on the scheduler thread. If the invite was already accepted, denied or
            // cleared, the removal finds nothing and does nothing.
            removeInvitation(player, region);
        }, duration, TimeUnit.MINUTES));
        if (staleTimer != null) {
            staleTimer.cancel(false);
        }
    }

}

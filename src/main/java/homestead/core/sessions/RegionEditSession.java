/*
 * Remembers which region each player is editing, by region id, and resolves it back to a Region
 * through RegionsManager.
 */
package homestead.core.sessions;

import homestead.core.RegionsManager;
import homestead.core.structures.Region;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class RegionEditSession {
    private static final Map<UUID, UUID> sessions = new HashMap<>();

    public static void setRegion(Player player, Region region) { sessions.put(player.getUniqueId(), region.getId()); }

    public static Region getRegion(Player player) {
        // With no entry the id is null and the lookup finds nothing; a deleted region also gives
        // null, so both fall back to the player's oldest owned region, or null if they own none.
        Region region = RegionsManager.getRegion(sessions.get(player.getUniqueId()));
        if (region != null) return region;
        List<Region> ownedRegions = RegionsManager.getRegionsOwnedByPlayer(player);
        return ownedRegions.isEmpty() ? null : ownedRegions.get(0);
    }
}

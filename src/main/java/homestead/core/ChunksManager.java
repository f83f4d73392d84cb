/*
 * Keeps every chunk claim in memory as a map from a chunk's world and coordinates to the owning
 * region's id. Regions are looked up through RegionsManager. Each chunk belongs to at most one
 * region, and a region's chunks are found by scanning every claim.
 */
package homestead.core;

import homestead.core.structures.Region;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Chunk;

public class ChunksManager {
    private static final Map<ClaimedChunk, UUID> claims = new HashMap<>();

    /**
     * Chunks are keyed by world name and coordinates, so any two lookups of the same chunk are
     * equal as map keys.
     */
    public record ClaimedChunk(String world, int x, int z) {
        static ClaimedChunk of(Chunk chunk) { return new ClaimedChunk(chunk.getWorld().getName(), chunk.getX(), chunk.getZ()); }
    }

    public static boolean isChunkClaimed(Chunk chunk) { return claims.containsKey(ClaimedChunk.of(chunk)); }
    /**
     * Claiming overwrites any earlier owner of the chunk. The create command checks isChunkClaimed
     * before calling this.
     */
    public static void claimChunk(UUID regionId, Chunk chunk) { claims.put(ClaimedChunk.of(chunk), regionId); }
    /**
     * Removing through the values view deletes the whole entries, so every chunk of the region
     * becomes free.
     */
    public static void unclaimChunks(UUID regionId) { claims.values().removeIf(regionId::equals); }

    public static Region getChunksRegion(Chunk chunk) {
        UUID regionId = claims.get(ClaimedChunk.of(chunk));
        return regionId == null ? null : RegionsManager.getRegion(regionId);
    }

    public static List<ClaimedChunk> getRegionChunks(UUID regionId) {
        // Each call scans all claims, and the order of the returned chunks follows the map's own
        // order.
        return claims.entrySet().stream().filter(claim -> claim.getValue().equals(regionId)).map(Map.Entry::getKey).toList();
    }
}

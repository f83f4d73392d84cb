/*
 * Holds one region's state: a random id fixed at creation, the owner, name, description, spawn,
 * two flag bitmasks, bank and tax amounts, and per-player members, bans, ratings and tasks keyed
 * by UUID. The members, ratings and rents maps are handed out live, so callers such as
 * RegionsManager change them in place. Invitations live outside the region, in
 * RegionRequestPlayerInvitation, and are reached through it by region id.
 */
package homestead.core.structures;

import homestead.core.sessions.RegionRequestPlayerInvitation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class Region {
    private final UUID id = UUID.randomUUID();
    private final UUID ownerId;
    private String name;
    private String description = "";
    private Location spawn;
    private long playerFlags;
    private long worldFlags;
    private double bank;
    private double taxes;
    /**
     * Member UUID to that member's PlayerFlags bitmask; insertion order is join order, which the
     * members menu lists in.
     */
    private final Map<UUID, Long> members = new LinkedHashMap<>();
    private final Set<UUID> bannedPlayers = new HashSet<>();
    /**
     * One score per player UUID, so a player's later rating replaces the earlier one.
     */
    private final Map<UUID, Integer> ratings = new HashMap<>();
    /**
     * Player UUID to a scheduled BukkitTask, at most one per player.
     */
    private final Map<UUID, BukkitTask> rents = new HashMap<>();

    public Region(String name, UUID ownerId) {
        this.name = name;
        this.ownerId = ownerId;
    }

    public UUID getId() { return id; }
    public UUID getOwnerId() { return ownerId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Location getSpawn() { return spawn; }
    public void setSpawn(Location spawn) { this.spawn = spawn; }
    public long getPlayerFlags() { return playerFlags; }
    public void setPlayerFlags(long playerFlags) { this.playerFlags = playerFlags; }
    public long getWorldFlags() { return worldFlags; }
    public void setWorldFlags(long worldFlags) { this.worldFlags = worldFlags; }
    public double getBank() { return bank; }
    public void setBank(double bank) { this.bank = bank; }
    public double getTaxes() { return taxes; }
    public void setTaxes(double taxes) { this.taxes = taxes; }
    public Map<UUID, Long> getMembers() { return members; }
    public Map<UUID, Integer> getRatings() { return ratings; }
    public Map<UUID, BukkitTask> getRents() { return rents; }

    public boolean hasMember(OfflinePlayer player) { return members.containsKey(player.getUniqueId()); }
    public boolean isBanned(OfflinePlayer player) { return bannedPlayers.contains(player.getUniqueId()); }
    public void banPlayer(OfflinePlayer player) { bannedPlayers.add(player.getUniqueId()); }
    public void unbanPlayer(OfflinePlayer player) { bannedPlayers.remove(player.getUniqueId()); }

    public boolean isInvited(OfflinePlayer player) {
        // An invite exists when the player's entry in the shared requests map contains this
        // region's id; a player with no entry gets an empty list.
        return RegionRequestPlayerInvitation.requests.getOrDefault(player.getUniqueId(), List.of()).contains(id);
    }

    /**
     * The new RegionRequestPlayerInvitation is built for this player and region and not kept here.
     */
    public void addPlayerInvite(Player player) { new RegionRequestPlayerInvitation(player, this); }
    public void removePlayerInvite(OfflinePlayer player) { RegionRequestPlayerInvitation.removeInvitation(player, this); }
}

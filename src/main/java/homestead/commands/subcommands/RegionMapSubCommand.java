package homestead.commands.subcommands;

import homestead.Plugin;
import homestead.core.ChunksManager;
import homestead.core.structures.Region;
import homestead.utils.chat.ChatColorTranslator;
import homestead.utils.player.PlayerUtils;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Shows an 11 by 11 chunk grid centred on the player's chunk. Each cell is coloured by who claims
 * that chunk.
 */
public class RegionMapSubCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // The key must exist and hold a boolean. A null value would fail when unboxed.
            boolean isFeatureDisabled = (boolean) Plugin.config.get("disabled-features.map");
            if (isFeatureDisabled) {
                PlayerUtils.sendMessageFromConfig(player, "general.featureDisabled");
                return true;
            }
            TextComponent map = generateMapComponent(player);
            Map<String, String> replacements = new HashMap<>();
            // The direction is computed again for the placeholder. It matches the map as long as
            // the yaw has not changed in between.
            replacements.put("{player-direction}", getCardinalDirection(player));
            PlayerUtils.sendMap(player, "map", replacements, map);
            return true;
        }
        return false;
    }


    private TextComponent generateMapComponent(Player player) {
        TextComponent map = new TextComponent();
        Location playerLocation = player.getLocation();
        Chunk playerChunk = playerLocation.getChunk();

        // The size must be odd so the player's chunk sits in the exact centre. 11 / 2 = 5 gives
        // offsets -5..5, which is 11 cells per row.
        int mapSize = 11;
        int centerX = playerChunk.getX();
        int centerZ = playerChunk.getZ();
        int halfSize = mapSize / 2;

        String direction = getCardinalDirection(player);

        // Rows step along z and cells step along x. Each finished row is followed by a "\n" extra.
        for (int z = -halfSize; z <= halfSize; z++) {
            TextComponent line = new TextComponent();
            for (int x = -halfSize; x <= halfSize; x++) {

                Chunk currentChunk;
                // The top row lies in the facing direction: "North" uses the offsets as they are,
                // "South" turns the grid 180 degrees, "East" and "West" (everything else, including
                // "Unknown") swap the axes to turn it 90 degrees.
                if (direction.equals("North")) {
                    // One call renders 121 getChunkAt lookups.
                    currentChunk = player.getWorld().getChunkAt(centerX + x, centerZ + z);
                } else if (direction.equals("South")) {
                    currentChunk = player.getWorld().getChunkAt(centerX - x, centerZ -z);
                } else if (direction.equals("East")) {
                    currentChunk = player.getWorld().getChunkAt(centerX - z, centerZ + x);
                } else {
                    currentChunk = player.getWorld().getChunkAt(centerX + z, centerZ - x);
                }

                // Each cell is a single block glyph. Only its colour and hover text vary.
                TextComponent square = new TextComponent("█");

                // This is null for unclaimed chunks. Each branch below tests isChunkClaimed before
                // calling methods on it, so the operands of && must stay in this order.
                Region chunksRegion = ChunksManager.getChunksRegion(currentChunk);
                // Player current chunk
                if (currentChunk.equals(playerChunk)) {
                    String text = (String) Plugin.language.get("special-components.map.chunk-player-pos");
                    square.setColor(ChatColor.GOLD);
                    // A missing language entry leaves the square coloured but without hover text.
                    if (text != null) {
                        square.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColorTranslator.translate(text))));
                    }
                }
                // Claimed chunk belonging to a region that the player owns
                else if (ChunksManager.isChunkClaimed(currentChunk) && chunksRegion.getOwnerId().equals(player.getUniqueId())) {
                    String text = (String) Plugin.language.get("special-components.map.claimed-chunk");
                    square.setColor(ChatColor.GREEN);
                    if (text != null) {
                        square.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColorTranslator.translate(text.replace("{region}", chunksRegion.getName())))));
                    }
                }
                // Claimed chunk belonging to a region that the player is a member of
                else if (ChunksManager.isChunkClaimed(currentChunk) && chunksRegion.hasMember(player)) {
                    String text = (String) Plugin.language.get("special-components.map.claimed-chunk");
                    square.setColor(ChatColor.YELLOW);
                    if (text != null) {
                        square.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColorTranslator.translate(text.replace("{region}", chunksRegion.getName())))));
                    }
                }
                // Claimed chunk belonging to a region that the player is NOT a member of
                else if (ChunksManager.isChunkClaimed(currentChunk) && !chunksRegion.getOwnerId().equals(player.getUniqueId())) {
                    String text = (String) Plugin.language.get("special-components.map.claimed-chunk");
                    square.setColor(ChatColor.RED);
                    if (text != null) {
                        square.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColorTranslator.translate(text.replace("{region}", chunksRegion.getName())))));
                    }
                }
                // Unclaimed chunks (anywhere)
                else {
                    String text = (String) Plugin.language.get("special-components.map.wilderness-chunk");
                    square.setColor(ChatColor.GRAY);
                    if (text != null) {
                        square.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColorTranslator.translate(text))));
                    }
                }
                line.addExtra(square);
            }
            map.addExtra(line);
            // The newline is added as its own extra after each row component.
            map.addExtra("\n");
        }
        return map;
    }


    /**
     * Converts the player's yaw into a cardinal direction
     * (North, South, East, West, or Unknown).
     *
     * <p>The yaw angle ranges between 0 and 360 degrees,
     * where:
     * <ul>
     *   <li>0-45 or 315-360 = South</li>
     *   <li>45-135 = West</li>
     *   <li>135-225 = North</li>
     *   <li>225-315 = East</li>
     * </ul>
     * If the yaw is outside the expected range, "Unknown" is returned.</p>
     *
     * @param player the player whose direction is to be determined
     * @return a string representing the cardinal direction
     */
    private String getCardinalDirection(Player player) {
        // Bukkit yaw can be negative, so 360 is added before taking the remainder. Example: -90
        // becomes 270, which is "East". Java's % keeps the sign, so a yaw below -360 stays
        // negative.
        double yaw = (player.getLocation().getYaw() + 360) % 360;

        if (yaw >= 0 && yaw < 45 || yaw >= 315 && yaw < 360) {
            return "South";
        } else if (yaw >= 45 && yaw < 135) {
            return "West";
        } else if (yaw >= 135 && yaw < 225) {
            return "North";
        } else if (yaw >= 225 && yaw < 315) {
            return "East";
        }
        // This is reached only when the normalised yaw is outside [0, 360). The map then uses the
        // mirrored branch.
        return "Unknown";
    }


}

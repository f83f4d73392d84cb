/*
 * Shows a region's details to a player. The region is named in the command or, if none is named,
 * is the one claiming the chunk the player stands in. Its average rating is worked out on each
 * call.
 */
package homestead.commands.subcommands;

import homestead.core.ChunksManager;
import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;
import homestead.utils.player.PlayerUtils;

import java.util.Locale;
import java.util.Map;
import java.util.OptionalDouble;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionInfoSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region;
            if (args.length > 1) {
                region = RegionsManager.getRegionByName(args[1]);
                if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", Map.of("{name}", args[1])); return true; }
            } else {
                region = ChunksManager.getChunksRegion(player.getLocation().getChunk());
                // Standing in an unclaimed chunk with no name given gets the usage message.
                if (region == null) { PlayerUtils.sendUsage(player, "info"); return true; }
            }

            // The average is empty when nobody has rated. Example: ratings 4, 5 and 5 average to
            // 4.666, shown as "4.7".
            OptionalDouble rating = region.getRatings().values().stream().mapToInt(Integer::intValue).average();
            // Map.of rejects null values, so every placeholder here must be non-null. Locale.ROOT
            // keeps a dot as the decimal mark.
            PlayerUtils.sendMultiStringMessageFromConfig(player, "region-info", Map.of(
                    "{region}", region.getName(),
                    "{owner}", Bukkit.getOfflinePlayer(region.getOwnerId()).getName(),
                    "{description}", region.getDescription(),
                    "{members}", String.valueOf(region.getMembers().size()),
                    "{chunks}", String.valueOf(ChunksManager.getRegionChunks(region.getId()).size()),
                    "{bank}", Formatters.getBalance(region.getBank()),
                    "{rating}", rating.isPresent() ? String.format(Locale.ROOT, "%.1f", rating.getAsDouble()) : PlayerUtils.getMessage("formatters.no-rating", Map.of())));
            return true;
        }
        return false;
    }

}

package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.others.NumberUtils;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lets a player give a named region a rating from 1 to 5. Each player holds one rating per region,
 * and the ratings are averaged by the info command.
 */
public class RateRegionSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // The isValidLong check runs before parseLong, so bad text gets the usage message
            // rather than a parse exception.
            if (args.length < 3 || !NumberUtils.isValidLong(args[2])) { PlayerUtils.sendUsage(player, "rate"); return true; }
            long rating = Long.parseLong(args[2]);
            if (rating < 1 || rating > 5) { PlayerUtils.sendUsage(player, "rate"); return true; }

            Region region = RegionsManager.getRegionByName(args[1]);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", Map.of("{name}", args[1])); return true; }
            // Owners cannot rate their own region.
            if (player.getUniqueId().equals(region.getOwnerId())) { PlayerUtils.sendMessageFromConfig(player, "general.intentionalPluginDesign"); return true; }

            // The map is keyed by the rater's UUID, so rating again replaces the earlier value.
            // The int cast is lossless because the value was already limited to 1 to 5.
            region.getRatings().put(player.getUniqueId(), (int) rating);
            PlayerUtils.sendMessageFromConfig(player, "commands.rateRegionSuccess", Map.of("{region}", region.getName(), "{rating}", args[2]));
            return true;
        }
        return false;
    }

}

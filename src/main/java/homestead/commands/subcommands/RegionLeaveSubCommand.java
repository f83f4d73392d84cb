/*
 * Lets a player leave a region named in the command. It looks the region up by name, checks that
 * the sender is a member, removes the membership through RegionsManager and confirms with the
 * region's stored name. Non-player senders get false.
 */
package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionLeaveSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length < 2) { PlayerUtils.sendUsage(player, "leave"); return true; }
            String regionName = args[1];

            Region region = RegionsManager.getRegionByName(regionName);
            if (region == null) {
                Map<String, String> replacements = new HashMap<>();
                replacements.put("{name}", args[1]); // Use input
                PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", replacements);
                return true;
            }

            // Only region.hasMember decides here, so a non-member gets a message and no state
            // changes.
            if (!region.hasMember(player)) { PlayerUtils.sendMessageFromConfig(player, "commands.notMemberOfRegion"); return true; }

            // Remove player from region members
            RegionsManager.removeMember(region.getId(), player);

            // Send message to player
            Map<String, String> replacements = new HashMap<>();
            // The region's own name fills {region} here, whereas the not-found message above
            // echoes the typed input.
            replacements.put("{region}", region.getName());
            PlayerUtils.sendMessageFromConfig(player, "commands.leaveRegionSuccess", replacements);

            return true;
        }
        return false;
    }

}

/*
 * Replaces the edited region's description with the words after the subcommand.
 */
package homestead.commands.subcommands;

import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionSetDescriptionSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }
            if (args.length < 2) { PlayerUtils.sendUsage(player, "setdescription"); return true; }

            // Example: "/region setdescription A quiet town" stores "A quiet town".
            region.setDescription(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
            PlayerUtils.sendMessageFromConfig(player, "commands.setDescriptionSuccess", Map.of("{region}", region.getName(), "{description}", region.getDescription()));
            return true;
        }
        return false;
    }

}

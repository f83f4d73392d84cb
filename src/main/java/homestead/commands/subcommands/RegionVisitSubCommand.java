/*
 * Teleports a player to a named region's spawn unless they are banned from it. Membership is not
 * required.
 */
package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionVisitSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length < 2) { PlayerUtils.sendUsage(player, "visit"); return true; }

            Region region = RegionsManager.getRegionByName(args[1]);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", Map.of("{name}", args[1])); return true; }

            Map<String, String> replacements = Map.of("{region}", region.getName());
            if (region.isBanned(player)) { PlayerUtils.sendMessageFromConfig(player, "commands.bannedFromRegion", replacements); return true; }

            // The spawn is the creation point until setspawn moves it.
            player.teleport(region.getSpawn());
            PlayerUtils.sendMessageFromConfig(player, "commands.visitRegionSuccess", replacements);
            return true;
        }
        return false;
    }

}

/*
 * Sets the named region as the player's edit target. Bank, flags, taxes, description, spawn,
 * borders and delete then work on that target. Only the owner may select it.
 */
package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionEditSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length < 2) { PlayerUtils.sendUsage(player, "edit"); return true; }

            Region region = RegionsManager.getRegionByName(args[1]);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", Map.of("{name}", args[1])); return true; }
            // Members, renters and others are refused. Only getOwnerId matching the player passes.
            if (!region.getOwnerId().equals(player.getUniqueId())) { PlayerUtils.sendMessageFromConfig(player, "commands.notRegionOwner"); return true; }

            RegionEditSession.setRegion(player, region);
            PlayerUtils.sendMessageFromConfig(player, "commands.editRegionSuccess", Map.of("{region}", region.getName()));
            return true;
        }
        return false;
    }

}

/*
 * Renames the region held in the sender's RegionEditSession to args[1]. The name must first pass
 * StringUtils.isValidRegionName and must not already be in use; the sender is then sent a
 * confirmation with the new name. Non-player senders get false.
 */
package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.others.StringUtils;
import homestead.utils.player.PlayerUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RenameRegionSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region = RegionEditSession.getRegion(player);
            // The session region is checked before the arguments, so a player with no region never
            // sees the usage message.
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            if (args.length < 2) { PlayerUtils.sendUsage(player, "rename"); return true; }

            String newRegionName = args[1];

            if (!StringUtils.isValidRegionName(newRegionName)) {
                PlayerUtils.sendMessageFromConfig(player, "commands.regionNameIsNotValid");
                return true;
            }

            // Validity is checked first, so a name that is both invalid and taken reports
            // regionNameIsNotValid.
            if (RegionsManager.isRegionNameUsed(newRegionName)) {
                PlayerUtils.sendMessageFromConfig(player, "commands.regionNameTaken");
                return true;
            }

            // The rename goes through RegionsManager by id; the Region object itself is not edited
            // here.
            RegionsManager.renameRegion(region.getId(), newRegionName);

            // Send message to player
            Map<String, String> replacements = new HashMap<>();
            replacements.put("{newname}", newRegionName);
            PlayerUtils.sendMessageFromConfig(player, "commands.renameRegionSuccess", replacements);

            return true;
        }
        return false;
    }

}

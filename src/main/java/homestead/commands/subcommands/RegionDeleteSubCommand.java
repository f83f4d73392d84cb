/*
 * Deletes the edited region after a second call with "confirm". It frees all of the region's chunk
 * claims and then removes the region.
 */
package homestead.commands.subcommands;

import homestead.core.ChunksManager;
import homestead.core.RegionsManager;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionDeleteSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            // The name is captured before deletion so both messages can still show it.
            Map<String, String> replacements = Map.of("{region}", region.getName());
            // A plain call only asks for confirmation. Nothing changes until "confirm" is given.
            if (args.length < 2 || !args[1].equals("confirm")) {
                PlayerUtils.sendMessageFromConfig(player, "commands.deleteRegionConfirm", replacements);
                return true;
            }

            // Claims are released first, so no chunk is left pointing at a region id that was
            // removed.
            ChunksManager.unclaimChunks(region.getId());
            RegionsManager.deleteRegion(region.getId());
            PlayerUtils.sendMessageFromConfig(player, "commands.deleteRegionSuccess", replacements);
            return true;
        }
        return false;
    }

}

/*
 * Moves the edited region's spawn to the player's position, which must be inside a chunk that
 * region claims.
 */
package homestead.commands.subcommands;

import homestead.core.ChunksManager;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionSetSpawnSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            Map<String, String> replacements = Map.of("{region}", region.getName());
            // This compares by reference. It holds only while the chunk lookup and the edit
            // session return the same Region object.
            if (ChunksManager.getChunksRegion(player.getLocation().getChunk()) != region) {
                PlayerUtils.sendMessageFromConfig(player, "commands.notInRegion", replacements);
                return true;
            }

            region.setSpawn(player.getLocation());
            PlayerUtils.sendMessageFromConfig(player, "commands.setSpawnSuccess", replacements);
            return true;
        }
        return false;
    }

}

/*
 * Sends a player the multi-line help text from the language file, and returns false for non-player
 * senders.
 */
package homestead.commands.subcommands;

import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionHelpSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            PlayerUtils.sendMultiStringMessageFromConfig(player, "help", Map.of());
            return true;
        }
        return false;
    }

}

/*
 * Opens one of two region leaderboard menus for a player sender, chosen by args[1] as chunks or
 * bank; a missing or other word sends the top usage.
 */
package homestead.commands.subcommands;

import homestead.menus.TopRegionsByBankMenu;
import homestead.menus.TopRegionsByChunksMenu;
import homestead.utils.player.PlayerUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionTopSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // "/region top" alone has length 1 and gets usage before the switch reads args[1].
            if (args.length < 2) { PlayerUtils.sendUsage(player, "top"); return true; }
            switch (args[1]) {
                case "chunks" -> new TopRegionsByChunksMenu(player);
                case "bank" -> new TopRegionsByBankMenu(player);
                default -> PlayerUtils.sendUsage(player, "top");
            }
            return true;
        }
        return false;
    }

}

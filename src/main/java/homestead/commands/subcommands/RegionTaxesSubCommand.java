/*
 * Lets the owner view or set the edited region's tax, and holds collectTaxes, which the scheduled
 * task runs. On each run, every member of a region with a positive tax pays it into the region
 * bank or is removed from the region.
 */
package homestead.commands.subcommands;

import homestead.Plugin;
import homestead.core.RegionsManager;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;
import homestead.utils.others.NumberUtils;
import homestead.utils.player.PlayerUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionTaxesSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            // With an amount the tax is set, and without one it is only shown.
            if (args.length > 1) {
                Double taxes = NumberUtils.parseDouble(args[1]);
                // Zero is accepted and stops collection, because regions with a tax of 0 or less
                // are skipped.
                if (taxes == null || taxes < 0) { PlayerUtils.sendUsage(player, "taxes"); return true; }
                region.setTaxes(taxes);
            }

            PlayerUtils.sendMessageFromConfig(player, args.length > 1 ? "commands.taxesSet" : "commands.taxesShow",
                    Map.of("{region}", region.getName(), "{taxes}", Formatters.getBalance(region.getTaxes())));
            return true;
        }
        return false;
    }

    // Run by the task that Plugin.onEnable starts.
    public static void collectTaxes() {
        for (Region region : RegionsManager.getRegions()) {
            if (region.getTaxes() <= 0) continue;
            // The member ids are copied first, so removing a member inside the loop does not
            // change the collection being iterated.
            for (UUID memberId : List.copyOf(region.getMembers().keySet())) {
                OfflinePlayer member = Bukkit.getOfflinePlayer(memberId);
                // The full tax must be covered. Example: with a tax of 50, a balance of 50 pays
                // it, while 49.99 leads to removal.
                if (Plugin.economy.getBalance(member) >= region.getTaxes()) {
                    Plugin.economy.withdrawPlayer(member, region.getTaxes());
                    region.setBank(region.getBank() + region.getTaxes());
                    continue;
                }
                RegionsManager.removeMember(region.getId(), member);
                // Offline members are removed without a message.
                if (member.isOnline()) {
                    PlayerUtils.sendMessageFromConfig((Player) member, "commands.taxesUnpaid",
                            Map.of("{region}", region.getName(), "{taxes}", Formatters.getBalance(region.getTaxes())));
                }
            }
        }
    }

}

/*
 * Handles renting membership in a named region: "get" charges a per-hour price for a duration and
 * adds the player as a member until a timer ends it, and "cancel" stops that timer early and
 * removes the membership. Each rent timer is stored in the region's rents map under the renter's
 * UUID. That map is how "cancel" finds the timer.
 */
package homestead.commands.subcommands;

import homestead.Plugin;
import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;
import homestead.utils.others.NumberUtils;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class RentRegionSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length < 3) { PlayerUtils.sendUsage(player, "rent"); return true; }

            // The region is resolved before the action is read, so "cancel" also needs an existing
            // region name.
            Region region = RegionsManager.getRegionByName(args[2]);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", Map.of("{name}", args[2])); return true; }
            Map<String, String> replacements = Map.of("{region}", region.getName());

            switch (args[1]) {
                case "get" -> {
                    // Current owners and members are refused. A renter is already a member, so
                    // each player can hold one rent per region at a time.
                    if (player.getUniqueId().equals(region.getOwnerId()) || region.hasMember(player)) {
                        PlayerUtils.sendMessageFromConfig(player, "commands.rentAlreadyMember", replacements);
                        return true;
                    }
                    if (region.isBanned(player)) { PlayerUtils.sendMessageFromConfig(player, "commands.bannedFromRegion", replacements); return true; }

                    // parseDuration returns null when the duration is missing or invalid, and the
                    // player then gets the usage message.
                    Long seconds = args.length > 3 ? NumberUtils.parseDuration(args[3]) : null;
                    if (seconds == null) { PlayerUtils.sendUsage(player, "rent"); return true; }

                    // The Number cast accepts an integer or a decimal in config. Example: a rate
                    // of 100 per hour for 5400 seconds costs 100 * 5400 / 3600 = 150.
                    double price = ((Number) Plugin.config.get("rent-price-per-hour")).doubleValue() * seconds / 3600;
                    if (Plugin.economy.getBalance(player) < price) { PlayerUtils.sendMessageFromConfig(player, "commands.notEnoughMoney"); return true; }

                    Plugin.economy.withdrawPlayer(player, price);
                    region.setBank(region.getBank() + price);
                    // The renter gets the region's current player flags as their member flags.
                    RegionsManager.addMember(region.getId(), player, region.getPlayerFlags());
                    // The rent ends by itself; the region object is used, as it may have been deleted by then.
                    region.getRents().put(player.getUniqueId(), Bukkit.getScheduler().runTaskLater(Plugin.instance, () -> {
                        region.getRents().remove(player.getUniqueId());
                        region.getMembers().remove(player.getUniqueId());
                        if (player.isOnline()) PlayerUtils.sendMessageFromConfig(player, "commands.rentEnded", replacements);
                    }, seconds * 20));

                    PlayerUtils.sendMessageFromConfig(player, "commands.rentSuccess",
                            Map.of("{region}", region.getName(), "{duration}", args[3], "{price}", Formatters.getBalance(price)));
                }

                case "cancel" -> {
                    // Removing the entry first means a second cancel gets the not-renting message.
                    BukkitTask rent = region.getRents().remove(player.getUniqueId());
                    if (rent == null) { PlayerUtils.sendMessageFromConfig(player, "commands.notRentingRegion", replacements); return true; }

                    // Cancelling the task stops it from firing later. The price paid is not
                    // returned.
                    rent.cancel();
                    RegionsManager.removeMember(region.getId(), player);
                    PlayerUtils.sendMessageFromConfig(player, "commands.rentCancelled", replacements);
                }

                default -> PlayerUtils.sendUsage(player, "rent");
            }
            return true;
        }
        return false;
    }

}

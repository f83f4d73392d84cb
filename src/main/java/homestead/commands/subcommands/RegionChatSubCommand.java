/*
 * Sends a message to every online owner and member of a named region, sender included. Only the
 * owner or a member may send. The text is every argument after the region name.
 */
package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionChatSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // At least one word of message is needed after the region name.
            if (args.length < 3) { PlayerUtils.sendUsage(player, "chat"); return true; }

            Region region = RegionsManager.getRegionByName(args[1]);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", Map.of("{name}", args[1])); return true; }
            if (!isOwnerOrMember(region, player)) { PlayerUtils.sendMessageFromConfig(player, "commands.notMemberOfRegion"); return true; }

            // For example, "/region chat Town hello all" gives the message "hello all".
            Map<String, String> replacements = Map.of("{region}", region.getName(), "{player}", player.getName(),
                    "{message}", String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                if (isOwnerOrMember(region, onlinePlayer)) PlayerUtils.sendMessageFromConfig(onlinePlayer, "region-chat", replacements);
            }
            return true;
        }
        return false;
    }

    /**
     * The owner is checked separately, so the owner passes even when not listed among the members.
     */
    private static boolean isOwnerOrMember(Region region, Player player) {
        return player.getUniqueId().equals(region.getOwnerId()) || region.hasMember(player);
    }

}

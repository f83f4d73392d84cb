/*
 * Handles the invites subcommand for a player sender. With no action it opens the received-invites
 * menu. With an action and a region name it looks up the region, then either drops the sender's
 * invite (deny) or drops it and adds the sender as a member (accept). Both actions report to the
 * sender, and to the region owner when the owner is online, using the same {player} and {region}
 * replacements. Non-player senders get false back.
 */
package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.menus.PlayerReceivedInvitesMenu;
import homestead.utils.player.PlayerUtils;
import homestead.utils.region.RegionUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionInvitesSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // args[0] holds the subcommand name, so a length below 2 means nothing follows it, as
            // in "/region invites".
            if (args.length < 2) new PlayerReceivedInvitesMenu(player); // No action given: open the received invites menu
            else {
                // Action given (deny or accept) but without the <region-name>
                if (args.length < 3) { PlayerUtils.sendUsage(player, "invites"); return true; }

                // With "/region invites accept <region>", args[1] is the action and args[2] is the
                // region name.
                String regionName = args[2];
                Region region = PlayerUtils.getRequestedRegionByName(player, regionName);
                if (region == null) {
                    // The raw input fills {name} because there is no region to take a name from.
                    Map<String, String> replacements = new HashMap<>();
                    replacements.put("{name}", regionName);
                    PlayerUtils.sendMessageFromConfig(player, "commands.inputInvalidRegion", replacements);
                    return true;
                }

                Map<String, String> replacements = new HashMap<>();
                replacements.put("{player}", player.getName());
                replacements.put("{region}", region.getName());

                // An action other than deny or accept matches no case and reaches the final return
                // with no message sent.
                switch (args[1]) {
                    case "deny" -> {
                        region.removePlayerInvite(player);
                        // Send message to player (me)
                        PlayerUtils.sendMessageFromConfig(player, "commands.inviteDeniedToUser", replacements);
                        // Send message to region owner, if they're online
                        OfflinePlayer regionOwner = Bukkit.getOfflinePlayer(region.getOwnerId());
                        // The owner notice is skipped when the owner is offline, and the cast to
                        // Player is reached only after isOnline() returned true.
                        if (regionOwner.isOnline()) PlayerUtils.sendMessageFromConfig((Player) regionOwner, "commands.inviteDeniedToRegionOwner", replacements);
                    }

                    // The member limit is checked before the invite is removed, so an invitee
                    // turned away from a full region keeps the invite.
                    case "accept" -> {

                        // Verify if the region already has the maximum number of members
                        if (RegionUtils.hasReachedLimit(region, "members-per-region")) {
                            PlayerUtils.sendMessageFromConfig(player, "general.regionLimitReached");
                            return true;
                        }

                        region.removePlayerInvite(player);
                        // The invite is removed first so the player is not left both invited and a
                        // member; the region's player flags go along to addMember with the region
                        // id.
                        RegionsManager.addMember(region.getId(), player, region.getPlayerFlags());
                        // Send message to player (me)
                        PlayerUtils.sendMessageFromConfig(player, "commands.inviteAcceptedToUser", replacements);
                        // Send message to region owner, if they're online
                        OfflinePlayer regionOwner = Bukkit.getOfflinePlayer(region.getOwnerId());
                        if (regionOwner.isOnline()) PlayerUtils.sendMessageFromConfig((Player) regionOwner, "commands.inviteAcceptedToRegionOwner", replacements);
                    }

                }

            }
            return true;
        }
        return false;
    }

}

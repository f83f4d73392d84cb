/*
 * Handles the members subcommand against the region held in the sender's RegionEditSession. With
 * no further argument it opens the manage-players menu; otherwise args[1] picks add, remove,
 * flags, ban or unban, and args[2] names the target player. Add only records an invite, which the
 * invites subcommand's accept action turns into membership, while remove revokes a pending invite
 * or drops a member. Flags opens a per-member menu or sets, clears or toggles one flag in the
 * member's long flag value, and ban and unban change the region's ban list. Each action refuses to
 * target the region owner and reports its outcome through config messages with placeholder
 * replacements.
 */
package homestead.commands.subcommands;

import homestead.core.RegionsManager;
import homestead.core.flags.FlagsCalculator;
import homestead.core.flags.PlayerFlags;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.menus.MemberFlagsMenu;
import homestead.menus.RegionManagePlayersMenu;
import homestead.utils.formatters.Formatters;
import homestead.utils.player.PlayerUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionMembersSubCommand implements CommandExecutor {

    /*
    Syntax:
     /region members
     /region members add "<username>"
     /region members remove "<username>"
     /region members flags "<player-username>" "<flag-name>" ["allow" | "deny"]
     /region members flags "<player-username>"
     /region members ban "<player-username>"
     /region members unban "<player-username>"
    */

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // Every action works on this session region, so a sender without one gets
            // playerHasNoRegions before any argument is read.
            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            // If only /region members was used => menu
            if (args.length == 1) {
                new RegionManagePlayersMenu(player, region, false);
                return true;
            }
            // Every action needs a player name: "/region members add" has length 2 and gets usage,
            // while "/region members add <name>" has length 3 and proceeds.
            if (args.length < 3) { PlayerUtils.sendUsage(player, "members"); return true; }


            // An unknown action matches no case and reaches the final return true with no message.
            switch (args[1]) {
                case "add" -> {
                    // The members-per-region limit is checked for the sender through PlayerUtils,
                    // before the target is looked up.
                    if (PlayerUtils.hasReachedLimit(player, "members-per-region")) {
                        PlayerUtils.sendMessageFromConfig(player, "general.limitReached");
                        return true;
                    }

                    String playernameInput = args[2];

                    // Verify player id
                    Player playerToAdd = Bukkit.getPlayer(playernameInput);
                    // Bukkit.getPlayer finds only online players, so invites can go only to
                    // someone currently online.
                    if (playerToAdd == null) {
                        // Send failed message to player
                        Map<String, String> replacements = new HashMap<>();
                        replacements.put("{playername}", playernameInput);
                        PlayerUtils.sendMessageFromConfig(player, "commands.playerNotFound", replacements);
                        return true;
                    }

                    // Rejecting the owner keeps them from being invited into their own region.
                    if (playerToAdd.getUniqueId().equals(region.getOwnerId())) {
                        PlayerUtils.sendMessageFromConfig(player, "general.intentionalPluginDesign");
                        return true;
                    }

                    if (region.hasMember(playerToAdd)) {
                        PlayerUtils.sendMessageFromConfig(player, "commands.memberAlreadyExist");
                        return true;
                    }

                    // Verify if player to add is banned in this region
                    if (region.isBanned(playerToAdd)) {
                        PlayerUtils.sendMessageFromConfig(player, "commands.memberToAddIsBanned");
                        return true;
                    }

                    // Only an invite is stored here; membership is created later when the invited
                    // player runs the invites accept action, which also checks the region's member
                    // limit.
                    region.addPlayerInvite(playerToAdd);

                    // Send message to invited player
                    Map<String, String> replacements = new HashMap<>();
                    // {requester} is the region owner's name, looked up as an online player, not
                    // the sender's name.
                    replacements.put("{requester}", Bukkit.getPlayer(region.getOwnerId()).getName());
                    replacements.put("{region}", region.getName());

                    // The sound plays for the invited player at the sender's location.
                    playerToAdd.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 500, 1);
                    PlayerUtils.sendMultiStringMessageFromConfig(playerToAdd, "member-request", replacements);

                    // Send confirmation message to player
                    Map<String, String> confirmationReplacements = new HashMap<>();
                    confirmationReplacements.put("{player}", playerToAdd.getName());
                    confirmationReplacements.put("{region}", region.getName());

                    PlayerUtils.sendMessageFromConfig(player, "commands.memberRequestSent", confirmationReplacements);
                }


                case "remove" -> {
                    // The target is looked up by name with getOfflinePlayer, so members who are
                    // offline can still be removed.
                    String playernameInput = args[2];

                    // Verify player id
                    OfflinePlayer playerToRemove = Bukkit.getOfflinePlayer(playernameInput);
                    if (playerToRemove == null) {
                        // Send failed message to player
                        Map<String, String> replacements = new HashMap<>();
                        replacements.put("{name}", playernameInput);
                        PlayerUtils.sendMessageFromConfig(player, "commands.playerNotFound", replacements);
                        return true;
                    }

                    // The region owner can't be removed
                    if (playerToRemove.getUniqueId().equals(region.getOwnerId())) {
                        PlayerUtils.sendMessageFromConfig(player, "general.intentionalPluginDesign");
                        return true;
                    }

                    // A pending invite is revoked instead of removing a member
                    if (region.isInvited(playerToRemove)) {
                        // An invite takes priority: if the target is invited, only the invite is
                        // revoked and the method returns before the membership check below.
                        region.removePlayerInvite(playerToRemove);
                        // Send message to player that request has been revoked
                        Map<String, String> replacements = new HashMap<>();
                        replacements.put("{player}", playerToRemove.getName());
                        PlayerUtils.sendMessageFromConfig(player, "commands.memberRequestRevoked", replacements);
                        return true;
                    }

                    if (!region.hasMember(playerToRemove)) {
                        PlayerUtils.sendMessageFromConfig(player, "commands.memberNotFound");
                        return true;
                    }

                    // Removal goes through RegionsManager by region id rather than through the
                    // Region object.
                    RegionsManager.removeMember(region.getId(), playerToRemove);
                    // Send message to player
                    Map<String, String> replacements = new HashMap<>();
                    replacements.put("{player}", playerToRemove.getName());
                    replacements.put("{region}", region.getName());
                    PlayerUtils.sendMessageFromConfig(player, "commands.memberRemoved", replacements);
                }

                // The flags syntax is chosen by length: 3 arguments open the menu, 4 toggle the
                // named flag, and 5 set it with allow or deny.
                case "flags" -> {
                    String playernameInput = args[2];

                    // Verify player id
                    OfflinePlayer targetedPlayer = Bukkit.getOfflinePlayer(playernameInput);
                    if (targetedPlayer == null) {
                        Map<String, String> replacements = new HashMap<>();
                        replacements.put("{name}", playernameInput);
                        PlayerUtils.sendMessageFromConfig(player, "commands.playerNotFound", replacements);
                        return true;
                    }

                    // The region owner can't be targeted
                    if (targetedPlayer.getUniqueId().equals(region.getOwnerId())) {
                        PlayerUtils.sendMessageFromConfig(player, "general.intentionalPluginDesign");
                        return true;
                    }

                    // Only members can be targeted, so invited or unrelated players stop here.
                    if (!region.hasMember(targetedPlayer)) { PlayerUtils.sendMessageFromConfig(player, "commands.memberNotFound"); return true; }

                    if (args.length < 4) {
                        // For "/region members flags <name>" (length 3), the menu for that member
                        // opens and nothing is changed.
                        new MemberFlagsMenu(player, region, targetedPlayer, false);
                    }
                    else {
                        String flagInput = args[3];

                        // The name must appear in PlayerFlags.getFlags(true), and valueOf below is
                        // called with the same true argument.
                        if (!PlayerFlags.getFlags(true).contains(flagInput)) {
                            Map<String, String> replacements = new HashMap<>();
                            replacements.put("{flag}", flagInput);
                            PlayerUtils.sendMessageFromConfig(player, "commands.flagNotFound", replacements);
                            return true;
                        }

                        // Each member's flags are held as one long; flag is the long value of the
                        // single named flag, and the two are combined through FlagsCalculator.
                        long memberFlags = RegionsManager.getMemberFlags(region.getId(), targetedPlayer);
                        long flag = PlayerFlags.valueOf(flagInput, true);

                        // No value given: toggle the flag
                        if (args.length == 4) {
                            // Toggle flag to the opposite
                            boolean isSet = FlagsCalculator.isFlagSet(memberFlags, flag);

                            // Toggle for "/region members flags <name> <flag>" (length 4): if the
                            // flag is set, removeFlag clears it, otherwise calculate adds it, so
                            // each run flips the stored state.
                            long newFlags;
                            if (isSet) newFlags = FlagsCalculator.removeFlag(memberFlags, flag);
                            else newFlags = FlagsCalculator.calculate(memberFlags, flag);
                            RegionsManager.setMemberFlags(region.getId(), targetedPlayer, newFlags);

                            // Send message to player
                            Map<String, String> replacements = new HashMap<>();
                            replacements.put("{flag}", flagInput);
                            // !isSet is the state after the toggle, so a flag that was set is
                            // reported with the formatted value for false.
                            replacements.put("{value}", Formatters.getFlagValue(!isSet));
                            replacements.put("{player}", targetedPlayer.getName());
                            replacements.put("{region}", region.getName());
                            PlayerUtils.sendMessageFromConfig(player, "commands.flagMemberUpdateSuccess", replacements);
                        }
                        else if (args.length > 4) {
                            // Here the new value does not depend on isSet: allow passes the flag
                            // to calculate and deny passes it to removeFlag.
                            switch (args[4]) {
                                case "allow" -> {
                                    long flagSet = FlagsCalculator.calculate(memberFlags, flag);
                                    RegionsManager.setMemberFlags(region.getId(), targetedPlayer, flagSet);
                                }

                                case "deny" -> {
                                    long unsetFlag = FlagsCalculator.removeFlag(memberFlags, flag);
                                    RegionsManager.setMemberFlags(region.getId(), targetedPlayer, unsetFlag);
                                }

                                // Any other word sends the flags usage and returns before the
                                // success message, leaving the flags unchanged.
                                default -> {
                                    PlayerUtils.sendUsage(player, "flags");
                                    return true;
                                }
                            }
                            // Send message to player
                            Map<String, String> replacements = new HashMap<>();
                            replacements.put("{flag}", flagInput);
                            // {value} echoes the typed word, allow or deny, whereas the toggle
                            // branch uses a formatted value.
                            replacements.put("{value}", args[4]);
                            replacements.put("{player}", targetedPlayer.getName());
                            replacements.put("{region}", region.getName());
                            PlayerUtils.sendMessageFromConfig(player, "commands.flagMemberUpdateSuccess", replacements);
                        }
                    }
                }

                case "ban" -> {
                    String playernameInput = args[2];
                    // Verify player id
                    Player targetPlayer = Bukkit.getPlayer(playernameInput);
                    // Ban and unban look up only online players with Bukkit.getPlayer, unlike
                    // remove and flags, which accept offline names.
                    if (targetPlayer == null) {
                        Map<String, String> replacements = new HashMap<>();
                        replacements.put("{playername}", playernameInput);
                        PlayerUtils.sendMessageFromConfig(player, "commands.playerNotFound", replacements);
                        return true;
                    }

                    // The region owner can't be banned
                    if (targetPlayer.getUniqueId().equals(region.getOwnerId())) {
                        PlayerUtils.sendMessageFromConfig(player, "general.intentionalPluginDesign");
                        return true;
                    }

                    // Send message to player
                    Map<String, String> replacements = new HashMap<>();
                    replacements.put("{player}", targetPlayer.getName());
                    replacements.put("{region}", region.getName());

                    // A player who is already banned gets memberAlreadyBanned, and the ban is not
                    // applied again.
                    if (region.isBanned(targetPlayer)) {
                        PlayerUtils.sendMessageFromConfig(player, "commands.memberAlreadyBanned", replacements);
                        return true;
                    }

                    // The ban is stored and reported first; membership and any pending invite are
                    // cleared afterwards, so a banned player keeps neither.
                    region.banPlayer(targetPlayer);
                    PlayerUtils.sendMessageFromConfig(player, "commands.memberBanned", replacements);

                    // Also remove him as member if he is & invite if he is
                    if (region.hasMember(targetPlayer)) RegionsManager.removeMember(region.getId(), targetPlayer);
                    // Clearing the invite stops a banned player from accepting it later through
                    // the invites subcommand's accept action, which does not check bans.
                    if (region.isInvited(targetPlayer)) region.removePlayerInvite(targetPlayer);
                }

                case "unban" -> {
                    String playernameInput = args[2];
                    // Verify player id
                    Player targetPlayer = Bukkit.getPlayer(playernameInput);
                    if (targetPlayer == null) {
                        Map<String, String> replacements = new HashMap<>();
                        replacements.put("{playername}", playernameInput);
                        PlayerUtils.sendMessageFromConfig(player, "commands.playerNotFound", replacements);
                        return true;
                    }

                    // The region owner can't be unbanned
                    if (targetPlayer.getUniqueId().equals(region.getOwnerId())) {
                        PlayerUtils.sendMessageFromConfig(player, "general.intentionalPluginDesign");
                        return true;
                    }

                    // Send message to player
                    Map<String, String> replacements = new HashMap<>();
                    replacements.put("{player}", targetPlayer.getName());
                    replacements.put("{region}", region.getName());

                    // Unbanning someone who is not banned sends memberAlreadyNotBanned and changes
                    // nothing.
                    if (!region.isBanned(targetPlayer)) {
                        PlayerUtils.sendMessageFromConfig(player, "commands.memberAlreadyNotBanned", replacements);
                        return true;
                    }

                    // Only the ban is lifted here; this command does not re-add a membership or
                    // invite that the ban removed.
                    region.unbanPlayer(targetPlayer);
                    PlayerUtils.sendMessageFromConfig(player, "commands.memberUnbanned", replacements);
                }

            }

            // Every path for a player sender returns true, whether it ends here or earlier.
            return true;
        }

        // Returning false for a non-player sender lets Bukkit show the command's registered usage.
        return false;
    }

}

/*
 * Routes the player-only region command and its tab completion. onCommand lowercases the first
 * argument and passes the full argument array to a newly created handler for that word. With no
 * arguments it opens the GUI command, and an unrecognised word gets a message looked up in
 * configuration. onTabComplete builds candidates from how many arguments are typed and from the
 * earlier words, then keeps only those that start with the word being typed. No state is kept
 * between calls: handlers and lists are built anew each time.
 */
package homestead.commands;

import homestead.commands.subcommands.RateRegionSubCommand;
import homestead.commands.subcommands.RegionBankSubCommand;
import homestead.commands.subcommands.RegionBordersSubCommand;
import homestead.commands.subcommands.RegionChatSubCommand;
import homestead.commands.subcommands.RegionCreateSubCommand;
import homestead.commands.subcommands.RegionDeleteSubCommand;
import homestead.commands.subcommands.RegionEditSubCommand;
import homestead.commands.subcommands.RegionFlagsSubCommand;
import homestead.commands.subcommands.RegionHelpSubCommand;
import homestead.commands.subcommands.RegionInfoSubCommand;
import homestead.commands.subcommands.RegionInvitesSubCommand;
import homestead.commands.subcommands.RegionLeaveSubCommand;
import homestead.commands.subcommands.RegionMapSubCommand;
import homestead.commands.subcommands.RegionMembersSubCommand;
import homestead.commands.subcommands.RegionSetDescriptionSubCommand;
import homestead.commands.subcommands.RegionSetSpawnSubCommand;
import homestead.commands.subcommands.RegionTaxesSubCommand;
import homestead.commands.subcommands.RegionTopSubCommand;
import homestead.commands.subcommands.RegionVisitSubCommand;
import homestead.commands.subcommands.RenameRegionSubCommand;
import homestead.commands.subcommands.RentRegionSubCommand;
import homestead.core.RegionsManager;
import homestead.core.flags.PlayerFlags;
import homestead.core.flags.WorldFlags;
import homestead.core.structures.Region;
import homestead.utils.others.NumberUtils;
import homestead.utils.player.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class RegionCommand implements TabExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Non-player senders get false, which Bukkit treats as a usage failure and answers with
		// the command's usage text.
		if(sender instanceof Player) {
			if(args.length > 0) {
				// Lowercasing lets "Flags" or "FLAGS" dispatch the same way as "flags".
				String subCommand = args[0].toLowerCase();
				
				switch(subCommand) {
				case "borders":
					// Each handler receives the unchanged args, so index 0 still holds the
					// subcommand word and its own parameters start at index 1.
					new RegionBordersSubCommand().onCommand(sender, command, label, args);
					break;
				case "flags":
					new RegionFlagsSubCommand().onCommand(sender, command, label, args);
					break;
				case "rename":
					new RenameRegionSubCommand().onCommand(sender, command, label, args);
					break;
				case "delete":
					new RegionDeleteSubCommand().onCommand(sender, command, label, args);
					break;
				case "info":
					new RegionInfoSubCommand().onCommand(sender, command, label, args);
					break;
				case "setspawn":
					new RegionSetSpawnSubCommand().onCommand(sender, command, label, args);
					break;
				case "visit":
					new RegionVisitSubCommand().onCommand(sender, command, label, args);
					break;
				case "edit":
					new RegionEditSubCommand().onCommand(sender, command, label, args);
					break;
				case "create":
					new RegionCreateSubCommand().onCommand(sender, command, label, args);
					break;
				case "members":
					new RegionMembersSubCommand().onCommand(sender, command, label, args);
					break;
				case "bank":
					new RegionBankSubCommand().onCommand(sender, command, label, args);
					break;
				case "invites":
					new RegionInvitesSubCommand().onCommand(sender, command, label, args);
					break;
				case "setdescription":
					new RegionSetDescriptionSubCommand().onCommand(sender, command, label, args);
					break;
				case "leave":
					new RegionLeaveSubCommand().onCommand(sender, command, label, args);
					break;
				case "top":
					new RegionTopSubCommand().onCommand(sender, command, label, args);
					break;
				case "help":
					new RegionHelpSubCommand().onCommand(sender, command, label, args);
					break;
				case "rent":
					new RentRegionSubCommand().onCommand(sender, command, label, args);
					break;
				case "taxes":
					new RegionTaxesSubCommand().onCommand(sender, command, label, args);
					break;
				case "map":
					new RegionMapSubCommand().onCommand(sender, command, label, args);
					break;
				case "chat":
					new RegionChatSubCommand().onCommand(sender, command, label, args);
					break;
				case "rate":
					new RateRegionSubCommand().onCommand(sender, command, label, args);
					break;
				default:
					// The sender is known to be a Player here, so the cast cannot fail.
					PlayerUtils.sendMessageFromConfig((Player) sender, "general.unknownCommand");
				}
			} else {
				// Reached only when args is empty, so the GUI handler gets an empty array.
				new GUICommand().onCommand(sender, command, label, args);
			}
			// True is returned even for unknown subcommands, so Bukkit never adds its usage text
			// on top of the configured message.
			return true;
		} else {
			return false;
		}
		
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> arraylist = new ArrayList<>();
		// i is the 1-based position of the word being completed, so args[i - 1] is the partial
		// text used for filtering.
		int i = 0;
		
		if(args.length == 1) {
			// The first word is completed from the same names the dispatch switch accepts.
			arraylist = getSubcommands();
			
			i = 1;
		} else if(args.length == 2) {
			// args[0] is not lowercased here, unlike in onCommand, so only the exact lowercase
			// subcommand gets second-word suggestions.
			switch(args[0]) {
				case "borders":
					arraylist.add("stop");
					break;
				case "flags":
					arraylist.add("players");
					arraylist.add("world");
					break;
				case "delete":
					arraylist.add("confirm");
					break;
				case "info":
					arraylist = RegionsManager.getAllRegionNames();
					
					break;
				case "visit":
					arraylist = RegionsManager.getAllRegionNames();
					break;
				case "edit":
					// A non-player sender keeps the empty list and so ends with the "?" result.
					if(sender instanceof Player) arraylist = RegionsManager.getAllRegionNamesOwnedByPlayer((Player) sender);
					break;
				case "members":
					arraylist.add("add");
					arraylist.add("remove");
					arraylist.add("ban");
					arraylist.add("unban");
					arraylist.add("flags");
					break;
				case "bank":
					arraylist.add("deposit");
					arraylist.add("withdraw");
					break;
				case "rate":
					arraylist = RegionsManager.getAllRegionNames();
					break;
				case "invites":
					arraylist.add("accept");
					arraylist.add("deny");
					break;
				case "leave":
					arraylist = RegionsManager.getAllRegionNames();
					break;
				case "top":
					arraylist.add("bank");
					arraylist.add("chunks");
					break;
				case "chat":
					arraylist = RegionsManager.getAllRegionNames();
					break;
				case "rent":
					arraylist.add("get");
					arraylist.add("cancel");
					break;
				// Unlisted subcommands leave the list empty; i is still set to 2, so the filter
				// finds nothing and "?" is returned.
				default:
					
			}
			
			i = 2;
		} else if(args.length == 3) {
			// For "/region bank deposit " args is ["bank", "deposit", ""], so the length is 3, i
			// becomes 3 and the empty prefix keeps "all".
			if(args[0].equals("members")) {
				for(Player player : Bukkit.getOnlinePlayers()) {
					arraylist.add(player.getName());
				}
				
				i = 3;
			} else if(args[0].equals("bank")) {
				arraylist.add("all");
				
				i = 3;
			} else if(args[0].equals("invites")) {
				if(sender instanceof Player) {
					for(Region requestedRegion : PlayerUtils.getRequestedRegions((Player) sender)) {
						arraylist.add(requestedRegion.getName());
					}
				}
				
				i = 3;
			} else if(args[0].equals("flags")) {
				// An unrecognised category leaves the list empty, so the result is "?".
				switch(args[1]) {
					case "players":
						arraylist = PlayerFlags.getFlags(true);
						break;
					case "world":
						arraylist = WorldFlags.getFlags(true);
						break;
				}
				
				i = 3;
			} else if(args[0].equals("rate")) {
				arraylist.add("1");
				arraylist.add("2");
				arraylist.add("3");
				arraylist.add("4");
				arraylist.add("5");
				
				i = 3;
			}
		} else if(args.length == 4) {
			if(args[0].equals("members")) {
				if(args[1].equals("flags")) {
					// Here args[2] holds a player name and args[3] the flag being typed, so only
					// player flags are offered.
					arraylist = PlayerFlags.getFlags(true);
					
					i = 4;
				}
			}  else if(args[0].equals("flags")) {
				// allow/deny is offered for any category word in args[1], not just "players" or
				// "world".
				arraylist.add("allow");
				arraylist.add("deny");
				
				i = 4;
			} else if(args[0].equals("rent")) {
				// The word being typed is echoed back with each time-unit suffix once it parses as
				// a long. For example, "30" yields "30s", "30m", "30h", "30d" and "30w", and all
				// of them pass the prefix filter because they begin with "30".
				if(NumberUtils.isValidLong(args[3])) {
					arraylist.add(args[3] + "s");
					arraylist.add(args[3] + "m");
					arraylist.add(args[3] + "h");
					arraylist.add(args[3] + "d");
					arraylist.add(args[3] + "w");
				}
				
				i = 4;
			}
		} else if(args.length == 5) {
			if(args[0].equals("members")) {
				if(args[1].equals("flags")) {
					arraylist.add("allow");
					arraylist.add("deny");
					
					i = 5;
				}
			}
		}

		List<String> filteredlist = new ArrayList<>();
				
		// i stays 0 when no completion applies to the typed arguments
		if(i > 0) {
			for(String string : arraylist) {
				// Both sides are lowercased, so typing "RE" still matches "rename" and mixed-case
				// region names.
				if(string.toLowerCase().startsWith(args[i - 1].toLowerCase())) {
					filteredlist.add(string);
				}
			}
		}
		
		// The result is never empty: when nothing matches, a single "?" entry is returned instead.
		if(filteredlist.size() == 0) filteredlist.add("?");
		
		return filteredlist;
	}

	/**
	 * The order and contents match the dispatch switch in onCommand, so a new subcommand must be
	 * added in both places to be both reachable and suggested.
	 */
	private List<String> getSubcommands() {
		List<String> arraylist = new ArrayList<>();

	    arraylist.add("borders");
	    arraylist.add("flags");
	    arraylist.add("rename");
	    arraylist.add("delete");
	    arraylist.add("info");
	    arraylist.add("setspawn");
	    arraylist.add("visit");
	    arraylist.add("edit");
	    arraylist.add("create");
	    arraylist.add("members");
	    arraylist.add("bank");
	    arraylist.add("invites");
	    arraylist.add("setdescription");
	    arraylist.add("leave");
	    arraylist.add("top");
	    arraylist.add("help");
	    arraylist.add("rent");
	    arraylist.add("taxes");
	    arraylist.add("map");
	    arraylist.add("chat");
	    arraylist.add("rate");
		
		return arraylist;
	}
	
}

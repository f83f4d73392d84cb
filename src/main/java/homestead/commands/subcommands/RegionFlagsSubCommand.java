package homestead.commands.subcommands;

import homestead.core.flags.FlagsCalculator;
import homestead.core.flags.PlayerFlags;
import homestead.core.flags.WorldFlags;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sets or toggles one flag in the edited region's world or player flag set. The flag name must be
 * one of the names the chosen set lists.
 */
public class RegionFlagsSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            boolean world = args.length > 1 && args[1].equals("world");
            if (args.length < 3 || !world && !args[1].equals("players")) { PlayerUtils.sendUsage(player, "flags"); return true; }

            String flagInput = args[2];
            // getFlags(true) returns the accepted names. An unknown name is reported back with the
            // text as typed.
            if (!(world ? WorldFlags.getFlags(true) : PlayerFlags.getFlags(true)).contains(flagInput)) {
                PlayerUtils.sendMessageFromConfig(player, "commands.flagNotFound", Map.of("{flag}", flagInput));
                return true;
            }

            long flag = world ? WorldFlags.valueOf(flagInput, true) : PlayerFlags.valueOf(flagInput, true);
            long flags = world ? region.getWorldFlags() : region.getPlayerFlags();
            boolean allow;
            // With no fourth argument the flag toggles. For example, a flag that is not set
            // becomes allowed.
            if (args.length == 3) allow = !FlagsCalculator.isFlagSet(flags, flag);
            else if (args[3].equals("allow") || args[3].equals("deny")) allow = args[3].equals("allow");
            else { PlayerUtils.sendUsage(player, "flags"); return true; }

            // allow goes through calculate and deny goes through removeFlag. The result replaces
            // the whole world or player flag value.
            long newFlags = allow ? FlagsCalculator.calculate(flags, flag) : FlagsCalculator.removeFlag(flags, flag);
            if (world) region.setWorldFlags(newFlags);
            else region.setPlayerFlags(newFlags);

            PlayerUtils.sendMessageFromConfig(player, "commands.flagRegionUpdateSuccess",
                    Map.of("{flag}", flagInput, "{value}", Formatters.getFlagValue(allow), "{region}", region.getName()));
            return true;
        }
        return false;
    }

}

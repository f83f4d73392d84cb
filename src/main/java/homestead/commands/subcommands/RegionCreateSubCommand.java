/*
 * Creates a region owned by the player with the given name and claims the chunk they stand in. The
 * new region becomes their edit target. Name, uniqueness, limit and claim checks all run before
 * anything is created.
 */
package homestead.commands.subcommands;

import homestead.core.ChunksManager;
import homestead.core.RegionsManager;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.others.StringUtils;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegionCreateSubCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length < 2) { PlayerUtils.sendUsage(player, "create"); return true; }
            String regionName = args[1];

            if (!StringUtils.isValidRegionName(regionName)) { PlayerUtils.sendMessageFromConfig(player, "commands.regionNameIsNotValid"); return true; }
            if (RegionsManager.isRegionNameUsed(regionName)) { PlayerUtils.sendMessageFromConfig(player, "commands.regionNameTaken"); return true; }
            if (PlayerUtils.hasReachedLimit(player, "regions")) { PlayerUtils.sendMessageFromConfig(player, "general.limitReached"); return true; }

            Chunk chunk = player.getLocation().getChunk();
            // The chunk is checked before the region is created, so a failure leaves no region
            // without land.
            if (ChunksManager.isChunkClaimed(chunk)) { PlayerUtils.sendMessageFromConfig(player, "commands.chunkAlreadyClaimed"); return true; }

            // The region must exist first, because the claim stores its id.
            Region region = RegionsManager.createRegion(regionName, player);
            ChunksManager.claimChunk(region.getId(), chunk);
            // The spawn starts where the player stood.
            region.setSpawn(player.getLocation());
            // Later edit-session commands such as bank, flags or taxes act on the new region right
            // away.
            RegionEditSession.setRegion(player, region);
            PlayerUtils.sendMessageFromConfig(player, "commands.createRegionSuccess", Map.of("{region}", regionName));
            return true;
        }
        return false;
    }

}

/*
 * Shows the outline of the edited region to its player with flame particles once per second until
 * "stop" or a new borders command. Each player has at most one running display task, held in
 * shownBorders.
 */
package homestead.commands.subcommands;

import homestead.Plugin;
import homestead.core.ChunksManager;
import homestead.core.ChunksManager.ClaimedChunk;
import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class RegionBordersSubCommand implements CommandExecutor {
    /**
     * Maps each player's UUID to the repeating task that draws their borders, so "stop" or a new
     * request can cancel it.
     */
    private static final Map<UUID, BukkitTask> shownBorders = new HashMap<>();
    /**
     * Offsets to the four neighbouring chunks: +x, -x, +z and -z.
     */
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length > 1 && args[1].equals("stop")) {
                BukkitTask shown = shownBorders.remove(player.getUniqueId());
                if (shown == null) { PlayerUtils.sendMessageFromConfig(player, "commands.bordersNotShown"); return true; }
                shown.cancel();
                PlayerUtils.sendMessageFromConfig(player, "commands.bordersStopped");
                return true;
            }

            Region region = RegionEditSession.getRegion(player);
            if (region == null) { PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions"); return true; }

            // A new /region borders replaces the one that runs.
            BukkitTask shown = shownBorders.put(player.getUniqueId(), Bukkit.getScheduler().runTaskTimer(Plugin.instance, () -> showBorders(player, region), 0, 20));
            if (shown != null) shown.cancel();
            PlayerUtils.sendMessageFromConfig(player, "commands.bordersShown", Map.of("{region}", region.getName()));
            return true;
        }
        return false;
    }

    // A particle every 4 blocks along each chunk edge that no chunk of the same region lies behind.
    private static void showBorders(Player player, Region region) {
        // The claimed chunks are read again on every run, so new claims and unclaims show up
        // within a second.
        List<ClaimedChunk> chunks = ChunksManager.getRegionChunks(region.getId());
        for (ClaimedChunk chunk : chunks) {
            for (int[] side : SIDES) {
                // A neighbour counts only if it is claimed by this region in the same world,
                // because record equality compares world, x and z.
                if (chunks.contains(new ClaimedChunk(chunk.world(), chunk.x() + side[0], chunk.z() + side[1]))) continue;
                // Steps 0, 4, 8, 12 and 16 give five particles per edge, with both corners
                // included.
                for (int step = 0; step <= 16; step += 4) {
                    // Example: for chunk x = 2 and side {1, 0}, x is 2 * 16 + 16 = 48 at every
                    // step, while z moves along the edge by the step.
                    double x = chunk.x() * 16 + (side[0] == 0 ? step : side[0] > 0 ? 16 : 0);
                    double z = chunk.z() * 16 + (side[1] == 0 ? step : side[1] > 0 ? 16 : 0);
                    // Particles use the player's current world and height, not the height of the
                    // chunk.
                    player.spawnParticle(Particle.FLAME, new Location(player.getWorld(), x, player.getLocation().getY(), z), 1);
                }
            }
        }
    }

}

/*
 * Builds and opens a four-button main menu for a player. Each button's action runs when that
 * button is clicked, and each opens another menu. Senders that are not players get false and see
 * no menu.
 */
package homestead.commands;

import homestead.core.sessions.RegionEditSession;
import homestead.core.structures.Region;
import homestead.menus.Menu;
import homestead.menus.PlayerReceivedInvitesMenu;
import homestead.menus.RegionManagePlayersMenu;
import homestead.menus.TopRegionsByBankMenu;
import homestead.menus.TopRegionsByChunksMenu;
import homestead.utils.player.PlayerUtils;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GUICommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // The title and item texts are language keys, and Map.of() supplies no placeholders.
            Menu menu = new Menu(player, "menus.main.title", Map.of());
            menu.setItem(10, Material.PAPER, "menus.main.invites", Map.of(), event -> new PlayerReceivedInvitesMenu(player));
            // The edited region is looked up when the button is clicked, not when the menu is
            // built. The button therefore follows whatever /region edit or /region create set
            // last, and it reports no region if none is set.
            menu.setItem(12, Material.PLAYER_HEAD, "menus.main.players", Map.of(), event -> {
                Region region = RegionEditSession.getRegion(player);
                if (region == null) PlayerUtils.sendMessageFromConfig(player, "commands.playerHasNoRegions");
                else new RegionManagePlayersMenu(player, region, true);
            });
            menu.setItem(14, Material.GRASS_BLOCK, "menus.main.top-chunks", Map.of(), event -> new TopRegionsByChunksMenu(player));
            menu.setItem(16, Material.GOLD_INGOT, "menus.main.top-bank", Map.of(), event -> new TopRegionsByBankMenu(player));
            menu.open();
            return true;
        }
        return false;
    }

}

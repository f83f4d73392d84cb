/*
 * Lists the regions that have invited the player, up to 45, each with its name and owner. A right
 * click denies the invite and any other click accepts it, both through the invites subcommand,
 * after which the menu is rebuilt without the answered invite.
 */
package homestead.menus;

import homestead.commands.subcommands.RegionInvitesSubCommand;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerReceivedInvitesMenu extends Menu {

    public PlayerReceivedInvitesMenu(Player player) {
        super(player, "menus.invites.title", Map.of());
        List<Region> regions = PlayerUtils.getRequestedRegions(player);
        for (int slot = 0; slot < Math.min(regions.size(), LIST_SIZE); slot++) {
            Region region = regions.get(slot);
            setItem(slot, Material.PAPER, "menus.invites.region",
                    Map.of("{region}", region.getName(), "{owner}", Bukkit.getOfflinePlayer(region.getOwnerId()).getName()), event -> {
                String action = event.isRightClick() ? "deny" : "accept";
                new RegionInvitesSubCommand().onCommand(player, null, "region", new String[] {"invites", action, region.getName()});
                // A new menu reads the invites again; after accepting slot 0, the next invite
                // moves into slot 0.
                new PlayerReceivedInvitesMenu(player);
            });
        }
        open();
    }
}

/*
 * Lists a region's members as player heads, up to 45 in join order; clicking one opens that
 * member's flags menu with a back item. With fromMenu, slot 49 reruns the region command with no
 * arguments to return to the main menu.
 */
package homestead.menus;

import homestead.commands.GUICommand;
import homestead.core.structures.Region;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class RegionManagePlayersMenu extends Menu {

    public RegionManagePlayersMenu(Player player, Region region, boolean fromMenu) {
        super(player, "menus.players.title", Map.of("{region}", region.getName()));
        // Copied to a list so members can be taken by index.
        List<UUID> members = List.copyOf(region.getMembers().keySet());
        for (int slot = 0; slot < Math.min(members.size(), LIST_SIZE); slot++) {
            OfflinePlayer member = Bukkit.getOfflinePlayer(members.get(slot));
            setItem(slot, Material.PLAYER_HEAD, "menus.players.member", Map.of("{player}", member.getName()),
                    event -> new MemberFlagsMenu(player, region, member, true));
        }
        if (fromMenu) setItem(BACK_SLOT, Material.ARROW, "menus.back", Map.of(), event -> new GUICommand().onCommand(player, null, "region", new String[0]));
        open();
    }
}

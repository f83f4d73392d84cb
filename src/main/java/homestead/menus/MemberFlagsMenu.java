/*
 * Shows one dye per PlayerFlags constant for a region member, lime when set in the member's
 * bitmask and gray when not. Clicking a dye runs the members flags subcommand for that flag and
 * then builds a fresh menu, so the shown state is read again after the change. With fromMenu, a
 * back item leads to the members menu.
 */
package homestead.menus;

import homestead.commands.subcommands.RegionMembersSubCommand;
import homestead.core.RegionsManager;
import homestead.core.flags.FlagsCalculator;
import homestead.core.flags.PlayerFlags;
import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class MemberFlagsMenu extends Menu {

    public MemberFlagsMenu(Player player, Region region, OfflinePlayer member, boolean fromMenu) {
        super(player, "menus.member-flags.title", Map.of("{player}", member.getName()));
        long memberFlags = RegionsManager.getMemberFlags(region.getId(), member);
        List<String> flags = PlayerFlags.getFlags(true);
        // Slots follow the constant order, so PVP sits in slot 4.
        for (int slot = 0; slot < flags.size(); slot++) {
            String flag = flags.get(slot);
            boolean isSet = FlagsCalculator.isFlagSet(memberFlags, PlayerFlags.valueOf(flag, true));
            setItem(slot, isSet ? Material.LIME_DYE : Material.GRAY_DYE, "menus.member-flags.flag",
                    Map.of("{flag}", flag, "{value}", Formatters.getFlagValue(isSet)), event -> {
                // No value follows the flag, so the subcommand picks the new value as it does for
                // a typed command with the value left out.
                new RegionMembersSubCommand().onCommand(player, null, "region", new String[] {"members", "flags", member.getName(), flag});
                new MemberFlagsMenu(player, region, member, fromMenu);
            });
        }
        if (fromMenu) setItem(BACK_SLOT, Material.ARROW, "menus.back", Map.of(), event -> new RegionManagePlayersMenu(player, region, true));
        open();
    }
}

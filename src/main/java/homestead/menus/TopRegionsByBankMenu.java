/*
 * Ranks regions by bank balance, highest first, showing each with two decimals, so 1000000 reads
 * 1000000.00.
 */
package homestead.menus;

import homestead.core.structures.Region;
import homestead.utils.formatters.Formatters;

import java.util.Map;

import org.bukkit.entity.Player;

public class TopRegionsByBankMenu extends Menu {

    public TopRegionsByBankMenu(Player player) {
        super(player, "menus.top-bank.title", Map.of());
        setRanking("menus.top-bank.region", Region::getBank, Formatters::getBalance);
        open();
    }
}

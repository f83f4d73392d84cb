/*
 * Ranks regions by how many chunks ChunksManager holds for them; the count travels as a double and
 * is shown cast back to int, so 1.0 reads 1.
 */
package homestead.menus;

import homestead.core.ChunksManager;

import java.util.Map;

import org.bukkit.entity.Player;

public class TopRegionsByChunksMenu extends Menu {

    public TopRegionsByChunksMenu(Player player) {
        super(player, "menus.top-chunks.title", Map.of());
        setRanking("menus.top-chunks.region", region -> ChunksManager.getRegionChunks(region.getId()).size(), chunks -> String.valueOf((int) chunks));
        open();
    }
}

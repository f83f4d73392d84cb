/*
 * Builds a 54-slot chest inventory with itself as holder, fills slots with named items and keeps a
 * click action per slot. ClickListener finds a Menu through the clicked inventory's holder,
 * cancels the click and runs the action stored for the raw slot. Subclasses fill slots in their
 * constructors and call open last; setRanking fills the list slots with regions sorted by a
 * figure.
 */
package homestead.menus;

import homestead.core.RegionsManager;
import homestead.core.structures.Region;
import homestead.utils.player.PlayerUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;
import java.util.function.ToDoubleFunction;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A chest menu whose items can't be taken: a click runs the clicked item's action, if it has one.
 */
public class Menu implements InventoryHolder {
    // Lists fill the first five rows; the last row holds the back item.
    protected static final int LIST_SIZE = 45;
    /**
     * Slot 4 of the sixth row: 5 × 9 + 4.
     */
    protected static final int BACK_SLOT = 49;

    private final Player player;
    private final Inventory inventory;
    /**
     * Raw slot to action; slots set with a null action get no entry.
     */
    private final Map<Integer, Consumer<InventoryClickEvent>> actions = new HashMap<>();

    public Menu(Player player, String titlePath, Map<String, String> replacements) {
        this.player = player;
        this.inventory = Bukkit.createInventory(this, 54, PlayerUtils.getMessage(titlePath, replacements));
    }

    @Override
    public Inventory getInventory() { return inventory; }

    // The item's name and lore are the language file's <path>.name and <path>.lore.
    public void setItem(int slot, Material material, String path, Map<String, String> replacements, Consumer<InventoryClickEvent> action) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(PlayerUtils.getMessage(path + ".name", replacements));
        meta.setLore(PlayerUtils.getMessages(path + ".lore", replacements));
        item.setItemMeta(meta);
        inventory.setItem(slot, item);
        // Ranking items pass null, so clicking them only cancels the click.
        if (action != null) actions.put(slot, action);
    }

    public void open() { player.openInventory(inventory); }

    protected void setRanking(String path, ToDoubleFunction<Region> figure, DoubleFunction<String> format) {
        // Highest figure first, at most 45 regions; the sort is stable, so ties keep creation
        // order. Example: banks 5, 20, 10 fill slots 0, 1, 2 with 20, 10, 5 as ranks #1, #2, #3.
        List<Region> regions = RegionsManager.getRegions().stream().sorted(Comparator.comparingDouble(figure).reversed()).limit(LIST_SIZE).toList();
        for (int slot = 0; slot < regions.size(); slot++) {
            Region region = regions.get(slot);
            setItem(slot, Material.PAPER, path, Map.of("{rank}", String.valueOf(slot + 1), "{region}", region.getName(),
                    "{owner}", Bukkit.getOfflinePlayer(region.getOwnerId()).getName(), "{value}", format.apply(figure.applyAsDouble(region))), null);
        }
    }

    public static class ClickListener implements Listener {

        @EventHandler
        public void onInventoryClick(InventoryClickEvent event) {
            // The event's inventory is the top one, so any click while a Menu is open is
            // cancelled, even in the player's own inventory, whose raw slots above 53 have no
            // action.
            if (event.getInventory().getHolder() instanceof Menu menu) {
                event.setCancelled(true);
                Consumer<InventoryClickEvent> action = menu.actions.get(event.getRawSlot());
                if (action != null) action.accept(event);
            }
        }
    }
}

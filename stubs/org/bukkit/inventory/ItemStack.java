// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private ItemMeta meta;

    public ItemStack(Material type) {
        // Lore starts empty here, not null as Bukkit's getLore gives for a stack with none.
        this.meta = new Meta(type.name(), List.of());
    }

    public ItemMeta getItemMeta() { return new Meta(meta.getDisplayName(), meta.getLore()); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    private static class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        Meta(String name, List<String> lore) {
            this.name = name;
            this.lore = lore;
        }

        public String getDisplayName() { return name; }
        public void setDisplayName(String name) { this.name = name; }
        public List<String> getLore() { return lore; }
        public void setLore(List<String> lore) { this.lore = lore; }
    }
}

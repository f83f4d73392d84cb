// Stand-in for the Bukkit server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final boolean rightClick;
    private boolean cancelled;

    /**
     * Takes these values directly; Bukkit's constructor takes an InventoryView, slot type, click
     * type and action instead.
     */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot, boolean rightClick) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }
    public boolean isRightClick() { return rightClick; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}

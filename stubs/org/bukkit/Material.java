// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
    ARROW, GOLD_INGOT, GRASS_BLOCK, LIME_DYE, GRAY_DYE, PAPER, PLAYER_HEAD
}

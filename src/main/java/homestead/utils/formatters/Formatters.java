/*
 * Turns values into the text shown to players: flag states and member-request actions from the
 * language file, and amounts with two decimals.
 */
package homestead.utils.formatters;

import homestead.Plugin;
import homestead.core.structures.Region;

import java.util.Locale;

import org.bukkit.entity.Player;

public class Formatters {

    public static String getFlagValue(boolean value) {
        return (String) Plugin.language.get(value ? "formatters.flag-allowed" : "formatters.flag-denied");
    }

    // The accept and deny parts that PlayerUtils.sendMultiStringMessageWithComponents makes clickable.
    public static String getMemberRequestActions(Player player, Region region) {
        return ((String) Plugin.language.get("formatters.member-request-actions")).replace("{region}", region.getName());
    }

    public static String getBalance(double amount) {
        // Locale.ROOT keeps a dot separator whatever the server locale: 119.5 becomes "119.50".
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}

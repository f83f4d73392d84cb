/*
 * Turns & colour codes into Minecraft's section-sign codes, so "&a" becomes green.
 */
package homestead.utils.chat;

import net.md_5.bungee.api.ChatColor;

public class ChatColorTranslator {

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}

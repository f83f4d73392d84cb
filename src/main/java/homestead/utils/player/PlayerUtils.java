/*
 * Gets messages from the language map and sends them to players. Each message passes through
 * format, which swaps every placeholder key for its value and then translates & colour codes;
 * multi-line paths must hold lists. sendMultiStringMessageWithComponents splits each formatted
 * line into plain and clickable parts. The remaining helpers check limits against the config and
 * forward invitation lookups to RegionRequestPlayerInvitation.
 */
package homestead.utils.player;

import homestead.Plugin;
import homestead.core.RegionsManager;
import homestead.core.sessions.RegionEditSession;
import homestead.core.sessions.RegionRequestPlayerInvitation;
import homestead.core.structures.Region;
import homestead.utils.chat.ChatColorTranslator;
import homestead.utils.region.RegionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class PlayerUtils {
    // "[text](/command)" in a component line is a part that runs the command when clicked.
    private static final Pattern CLICKABLE = Pattern.compile("\\[([^]]*)]\\((/[^)]*)\\)");

    public static String getMessage(String path, Map<String, String> replacements) {
        return format((String) Plugin.language.get(path), replacements);
    }

    public static List<String> getMessages(String path, Map<String, String> replacements) {
        // The language value must be a list; each element is cast to String and formatted alone.
        return ((List<?>) Plugin.language.get(path)).stream().map(line -> format((String) line, replacements)).toList();
    }

    private static String format(String message, Map<String, String> replacements) {
        for (Map.Entry<String, String> replacement : replacements.entrySet()) {
            // Every occurrence of each key is replaced literally, not as a regular expression.
            message = message.replace(replacement.getKey(), replacement.getValue());
        }
        // Translation runs after substitution, so & codes inside substituted values are translated
        // too.
        return ChatColorTranslator.translate(message);
    }

    public static void sendMessageFromConfig(Player player, String path) {
        sendMessageFromConfig(player, path, Map.of());
    }

    public static void sendMessageFromConfig(Player player, String path, Map<String, String> replacements) {
        player.sendMessage(getMessage(path, replacements));
    }

    public static void sendMultiStringMessageFromConfig(Player player, String path, Map<String, String> replacements) {
        getMessages(path, replacements).forEach(player::sendMessage);
    }

    public static void sendMultiStringMessageWithComponents(Player player, String name, Map<String, String> replacements) {
        for (String line : getMessages("special-components." + name, replacements)) {
            List<BaseComponent> parts = new ArrayList<>();
            Matcher clickable = CLICKABLE.matcher(line);
            int start = 0;
            // Example: "Join? [ACCEPT](/region invites accept moHome) or [DENY](/region invites
            // deny moHome)" yields "Join? ", a clickable ACCEPT, " or ", a clickable DENY and a
            // final empty part.
            while (clickable.find()) {
                parts.add(TextComponent.fromLegacy(line.substring(start, clickable.start())));
                BaseComponent part = TextComponent.fromLegacy(clickable.group(1));
                part.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, clickable.group(2)));
                parts.add(part);
                // The next plain part starts right after the closing parenthesis.
                start = clickable.end();
            }
            // Text after the last link, or the whole line when there is none, is added every time.
            parts.add(TextComponent.fromLegacy(line.substring(start)));
            // Each line goes out as one chat message built from its parts.
            player.spigot().sendMessage(parts.toArray(new BaseComponent[0]));
        }
    }

    public static void sendUsage(Player player, String subcommand) {
        sendMessageFromConfig(player, "usage." + subcommand);
    }

    public static void sendMap(Player player, String path, Map<String, String> replacements, TextComponent map) {
        sendMultiStringMessageFromConfig(player, path, replacements);
        // The map component follows the header lines as its own message.
        player.spigot().sendMessage(map);
    }

    // "regions" counts the regions the player owns; any other limit counts the members of their edit-session region.
    public static boolean hasReachedLimit(Player player, String name) {
        // For other limits the player's edit-session region is passed on, so the player needs an
        // owned or chosen region.
        if (!name.equals("regions")) return RegionUtils.hasReachedLimit(RegionEditSession.getRegion(player), name);
        // The limit must be stored as an integer; with a limit of 3, owning 3 regions already
        // counts as reached.
        return RegionsManager.getRegionsOwnedByPlayer(player).size() >= (int) Plugin.config.get("limits." + name);
    }

    public static List<Region> getRequestedRegions(Player player) {
        return RegionRequestPlayerInvitation.getRequestedRegions(player);
    }

    public static Region getRequestedRegionByName(Player player, String regionName) {
        return RegionRequestPlayerInvitation.getRequestedRegionByRegionName(player, regionName);
    }
}

// Stand-in for the Bukkit server API.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    // As Bukkit does, a false return sends the usage from plugin.yml.
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor.onCommand(sender, this, label, args);
        if (!handled) sender.sendMessage(usage.replace("<command>", label));
        return handled;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // With no completer set this throws, unlike Bukkit, which falls back to completing online
        // player names.
        return completer.onTabComplete(sender, this, alias, args);
    }
}

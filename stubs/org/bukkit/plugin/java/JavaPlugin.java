// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private File dataFolder;

    // The plug-in loader's part, done by the console host before onEnable.
    public void init(File dataFolder) { this.dataFolder = dataFolder; }

    public File getDataFolder() { return dataFolder; }
    public PluginCommand getCommand(String name) { return Bukkit.getPluginCommand(name); }

    public void onEnable() {
    }

    // Copies a resource of the plug-in's jar into the data folder; replace is not needed here.
    public void saveResource(String path, boolean replace) {
        try {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(getClass().getResourceAsStream("/" + path), dataFolder.toPath().resolve(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

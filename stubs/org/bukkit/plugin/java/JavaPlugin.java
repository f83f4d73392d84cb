// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        if (file.exists() && !replace) return;
        try (InputStream in = getClass().getResourceAsStream("/" + path)) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

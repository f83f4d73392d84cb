/*
 * Starts the plugin: loads config.yml and en-US.yml from the data folder, registers the region
 * command and the menu click listener, looks up the Vault economy provider and schedules repeated
 * tax collection. The static fields it fills are read by the command classes, so they hold values
 * only after onEnable has run.
 */
package homestead;

import homestead.commands.RegionCommand;
import homestead.commands.subcommands.RegionTaxesSubCommand;
import homestead.menus.Menu;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {
    public static Plugin instance;
    public static FileConfiguration config;
    public static FileConfiguration language;
    public static Economy economy;

    @Override
    public void onEnable() {
        instance = this;
        config = loadFile("config.yml");
        language = loadFile("en-US.yml");

        RegionCommand regionCommand = new RegionCommand();
        getCommand("region").setExecutor(regionCommand);
        getCommand("region").setTabCompleter(regionCommand);
        Bukkit.getPluginManager().registerEvents(new Menu.ClickListener(), this);

        economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        // taxes-interval is read as whole minutes and turned into ticks at 20 per second. For
        // example, 30 gives 30 * 60 * 20 = 36000 ticks. The int cast needs the YAML value to be an
        // integer.
        long taxesInterval = (int) config.get("taxes-interval") * 60 * 20L;
        // The same value is used as the first delay and the period, so the first collection comes
        // one full interval after enable.
        Bukkit.getScheduler().runTaskTimer(this, RegionTaxesSubCommand::collectTaxes, taxesInterval, taxesInterval);
    }

    private FileConfiguration loadFile(String name) {
        File file = new File(getDataFolder(), name);
        // saveResource with false copies the bundled file only when it is absent, so an edited
        // file on the server is kept.
        if (!file.exists()) saveResource(name, false);
        return YamlConfiguration.loadConfiguration(file);
    }
}

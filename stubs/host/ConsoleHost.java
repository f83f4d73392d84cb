// Stand-in for the Bukkit server and for Vault's economy: the console host. It loads the plug-in named in plugin.yml,
// runs each line typed on standard input as a player's or the console's action, and prints what players are shown.
package host;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.milkbowl.vault.economy.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class ConsoleHost implements Server, BukkitScheduler, PluginManager, ServicesManager, Economy {
    private final PrintStream out;
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    // The names of all players that joined, as the server's user cache keeps them across restarts.
    private static final Map<UUID, String> userCache = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private final World world = new World() {
        public String getName() { return "world"; }
        public Chunk getChunkAt(int x, int z) { return new ConsoleChunk(this, x, z); }
    };
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print("console", message); }
        public String getName() { return "CONSOLE"; }
    };

    @SuppressWarnings("unchecked")
    public ConsoleHost(File dataFolder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(ConsoleHost.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        register(Economy.class, this, null, ServicePriority.Normal);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(dataFolder);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(new File("target/server"), System.out);
        Timer ticker = new Timer(true);
        ticker.schedule(new TimerTask() { public void run() { host.tick(1); } }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) host.run(line);
        System.exit(0);
    }

    // "/command", or a player's "/command", "tab /partial", "click slot [right]", "tp x y z [yaw]", "money amount", "quit".
    public synchronized void run(String line) {
        try {
            if (line.startsWith("/")) { dispatch(console, line.substring(1)); return; }
            String[] words = line.split(" ");
            ConsolePlayer player = players.computeIfAbsent(words[0].toLowerCase(), name -> new ConsolePlayer(words[0], UUID.nameUUIDFromBytes(name.getBytes())));
            player.online = true;
            userCache.put(player.id, player.name);
            String commandLine = line.substring(line.indexOf('/') + 1);
            switch (words[1]) {
                case "tab" -> {
                    String[] parts = commandLine.split(" ", -1);
                    print(player.name, "tab: " + String.join(", ", commands.get(parts[0]).tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length))));
                }
                case "click" -> player.click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
                case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        words.length > 5 ? Float.parseFloat(words[5]) : 0, 0));
                case "money" -> balances.put(player.id, Double.parseDouble(words[2]));
                case "quit" -> player.online = false;
                default -> dispatch(player, commandLine);
            }
        } catch (Exception e) {
            print("host", "cannot run \"" + line + "\": " + e);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private void print(String who, String text) {
        out.println("[" + who + "] " + text);
    }

    public synchronized void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!tasks.contains(task) || task.next > currentTick) continue;
                if (task.period > 0) task.next += task.period;
                else tasks.remove(task);
                task.runnable.run();
            }
        }
    }

    /**
     * Only an exact name, in any case, matches here; Bukkit's getPlayer(String) also falls back to
     * an online player whose name starts with the given text.
     */
    public Player getPlayer(String name) {
        ConsolePlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    public Player getPlayer(UUID id) {
        ConsolePlayer player = (ConsolePlayer) getOfflinePlayer(id);
        return player.online ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        // An unknown name gives a new player whose UUID comes from the lower-cased name alone,
        // while an offline-mode Bukkit server hashes "OfflinePlayer:" plus the name as typed.
        return players.getOrDefault(name.toLowerCase(), new ConsolePlayer(name, UUID.nameUUIDFromBytes(name.toLowerCase().getBytes())));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(player -> player.id.equals(id)).findFirst().orElse(new ConsolePlayer(userCache.get(id), id));
    }

    public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().filter(player -> player.online).toList(); }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public BukkitScheduler getScheduler() { return this; }
    public PluginManager getPluginManager() { return this; }
    public ServicesManager getServicesManager() { return this; }
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new ConsoleInventory(owner, new ItemStack[size], title); }
    /**
     * The plugin argument is ignored, and handlers are looked up only when a menu slot is clicked,
     * the one event this host fires.
     */
    public void registerEvents(Listener listener, org.bukkit.plugin.Plugin plugin) { listeners.add(listener); }
    /**
     * Registering again replaces the earlier provider, while Bukkit keeps every registration and
     * hands out the one of highest priority.
     */
    public <T> void register(Class<T> service, T provider, org.bukkit.plugin.Plugin plugin, ServicePriority priority) { services.put(service, provider); }
    /**
     * An unregistered service gives a registration holding null here, while Bukkit's
     * getRegistration returns null itself.
     */
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return new RegisteredServiceProvider<>(service.cast(services.get(service))); }
    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
    /**
     * Withdrawals always succeed and can take the balance below zero, and the empty response has
     * none of the amount, balance or success fields that Vault's EconomyResponse carries.
     */
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) { return depositPlayer(player, -amount); }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse();
    }

    public BukkitTask runTaskLater(org.bukkit.plugin.Plugin plugin, Runnable runnable, long delay) { return runTaskTimer(plugin, runnable, delay, 0); }

    /**
     * A period of zero runs the task once here, whereas Bukkit repeats a zero-period timer every
     * tick.
     */
    public BukkitTask runTaskTimer(org.bukkit.plugin.Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, period);
        task.next = currentTick + Math.max(delay, 1);
        tasks.add(task);
        return task;
    }

    private class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long period) {
            this.runnable = runnable;
            this.period = period;
        }

        public void cancel() { tasks.remove(this); }
    }

    record ConsoleChunk(World getWorld, int getX, int getZ) implements Chunk {
    }

    record ConsoleInventory(InventoryHolder getHolder, ItemStack[] items, String title) implements Inventory {
        public void setItem(int index, ItemStack item) { items[index] = item; }
    }

    class ConsolePlayer implements Player {
        private final String name;
        private final UUID id;
        private Location location = new Location(world, 0.5, 64, 0.5);
        private ConsoleInventory menu;
        boolean online;

        ConsolePlayer(String name, UUID id) {
            this.name = name;
            this.id = id;
        }

        public UUID getUniqueId() { return id; }
        public String getName() { return name; }
        public boolean isOnline() { return online; }
        public Location getLocation() { return location; }
        public World getWorld() { return world; }
        public void sendMessage(String message) { print(name, ChatColor.stripColor(message)); }
        public void playSound(Location at, Sound sound, float volume, float pitch) { print(name, "sound " + sound); }
        public void spawnParticle(Particle particle, Location at, int count) { print(name, "particle " + particle + " at " + at.getX() + " " + at.getY() + " " + at.getZ()); }

        public boolean teleport(Location to) {
            location = to;
            print(name, "teleported to " + to.getX() + " " + to.getY() + " " + to.getZ());
            return true;
        }

        // Components keep their colours as &-codes (the map is drawn in colours); a clickable part shows its command.
        public Spigot spigot() {
            return new Spigot() {
                public void sendMessage(BaseComponent... components) {
                    StringBuilder line = new StringBuilder();
                    for (BaseComponent component : components) {
                        line.append(component.toLegacyText().replace(ChatColor.COLOR_CHAR, '&'));
                        if (component.getClickEvent() != null) line.append(" (").append(component.getClickEvent().getValue()).append(")");
                    }
                    print(name, line.toString());
                }
            };
        }

        public InventoryView openInventory(Inventory inventory) {
            menu = (ConsoleInventory) inventory;
            print(name, "menu " + ChatColor.stripColor(menu.title()));
            for (int slot = 0; slot < menu.items().length; slot++) {
                if (menu.items()[slot] == null) continue;
                ItemMeta meta = menu.items()[slot].getItemMeta();
                List<String> text = new ArrayList<>(List.of(meta.getDisplayName()));
                text.addAll(meta.getLore());
                print(name, "  " + slot + ": " + ChatColor.stripColor(String.join(" | ", text)));
            }
            // Always returns null, unlike Bukkit, which returns the view of the opened inventory.
            return null;
        }

        void click(int slot, boolean right) throws ReflectiveOperationException {
            InventoryClickEvent event = new InventoryClickEvent(this, menu, slot, right);
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
                }
            }
            if (event.isCancelled()) return;
            print(name, "took the item in slot " + slot);
            menu.setItem(slot, null);
        }
    }
}

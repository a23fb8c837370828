// Stand-in server: loads one plug-in, then plays what standard input says, one line at a time.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Reads plugin.yml from a jar or a classes directory and fills the command and permission tables
 * from it. It then instantiates and enables the main class. After that it reads standard input
 * line by line, echoing each line and turning it into joins, inventory or balance changes, plug-in
 * commands or events fired through the plug-in manager, and printing whether each event went
 * through. "stop" or the end of input disables the plug-in and exits.
 */
public final class StandInServer implements Server {
    private final List<StandInWorld> worlds = new CopyOnWriteArrayList<>();
    /** Online players by lower-case name, in the order they joined; read from the plug-in's timer too. */
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final StandInConsole console = new StandInConsole();
    private final StandInEconomy economy;
    /** Commands from plugin.yml by lower-case name and alias. */
    private final Map<String, Command> commands = new HashMap<>();
    /** Declared permissions and their default: "true", "false", "op" or "not op". */
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private JavaPlugin plugin;

    private StandInServer(boolean withEconomy) {
        worlds.add(new StandInWorld("world", this));
        economy = withEconomy ? new StandInEconomy() : null;
        if (economy != null) {
            servicesManager.register(Economy.class, economy);
        }
    }

    public static void main(String[] args) throws IOException {
        Out.setUp();
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        boolean withEconomy = !rest.remove("--no-economy");
        if (rest.size() != 1) {
            System.err.println("usage: java -jar server.jar [--no-economy] <plugin.jar or classes directory>");
            System.exit(2);
        }
        StandInServer server = new StandInServer(withEconomy);
        try {
            server.load(new File(rest.get(0)));
        } catch (IOException e) {
            Out.line("[SEVERE] Cannot load " + rest.get(0) + ": " + e);
            System.exit(1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Out.line("> " + line);
            if (line.equals("stop")) {
                break;
            }
            try {
                server.run(line);
            } catch (NumberFormatException e) {
                Out.line("Bad arguments.");
            }
        }
        server.stop();
    }

    // ---- plug-in loading

    private void load(File file) throws IOException {
        Map<?, ?> description = readPluginYml(file);
        Map<?, ?> commandMap = description.get("commands") instanceof Map<?, ?> m ? m : Map.of();
        for (Map.Entry<?, ?> entry : commandMap.entrySet()) {
            String name = String.valueOf(entry.getKey());
            Map<?, ?> spec = entry.getValue() instanceof Map<?, ?> m ? m : Map.of();
            List<String> aliases = new ArrayList<>();
            if (spec.get("aliases") instanceof List<?> list) {
                list.forEach(alias -> aliases.add(String.valueOf(alias)));
            } else if (spec.get("aliases") != null) {
                aliases.add(String.valueOf(spec.get("aliases")));
            }
            Command command = new Command(spec.get("usage") == null ? "" : String.valueOf(spec.get("usage")));
            commands.put(name.toLowerCase(Locale.ROOT), command);
            for (String alias : aliases) {
                commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
            }
        }
        Map<?, ?> permissionMap = description.get("permissions") instanceof Map<?, ?> m ? m : Map.of();
        for (Map.Entry<?, ?> entry : permissionMap.entrySet()) {
            Map<?, ?> spec = entry.getValue() instanceof Map<?, ?> m ? m : Map.of();
            Object def = spec.get("default");
            permissionDefaults.put(String.valueOf(entry.getKey()),
                    def == null ? "op" : String.valueOf(def).toLowerCase(Locale.ROOT));
        }
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
            // Only main is read from the description. Bukkit also requires name and version and
            // rejects a description without them. Here a missing main only makes this class lookup
            // fail, so the plug-in is logged and never enabled.
            Class<?> main = Class.forName(String.valueOf(description.get("main")), true, loader);
            plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            Out.severe(t);
            return;
        }
        plugin.initialize(this);
        pluginManager.enablePlugin(plugin);
    }

    private static Map<?, ?> readPluginYml(File file) throws IOException {
        String text;
        if (file.isDirectory()) {
            text = Files.readString(new File(file, "plugin.yml").toPath(), StandardCharsets.UTF_8);
        } else {
            try (JarFile jar = new JarFile(file)) {
                if (jar.getEntry("plugin.yml") == null) {
                    throw new IOException(file + " has no plugin.yml");
                }
                try (InputStream in = jar.getInputStream(jar.getEntry("plugin.yml"))) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
        if (!(data instanceof Map<?, ?> map)) {
            throw new IOException("plugin.yml is not a map");
        }
        return map;
    }

    private void stop() {
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
        System.exit(0);
    }

    /** An undeclared permission is held by ops alone; a declared one follows its default. */
    boolean hasPermission(String name, String permission) {
        boolean op;
        synchronized (ops) {
            op = ops.contains(name.toLowerCase(Locale.ROOT));
        }
        // Only the spelling "not op" means not-op here, so forms Bukkit also accepts for that
        // default, such as "notop" or "!op", fall to the op case.
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    // ---- Server

    public World getWorld(String name) {
        for (StandInWorld world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    public List<Player> matchPlayer(String name) {
        List<Player> matches = new ArrayList<>();
        for (StandInPlayer player : onlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return new ArrayList<>(List.of(player));
            }
        }
        for (StandInPlayer player : onlinePlayers()) {
            // Partial names match only as prefixes here, while Bukkit's matchPlayer also accepts a
            // name that contains the text anywhere.
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) {
                matches.add(player);
            }
        }
        return matches;
    }

    public Player[] getOnlinePlayers() {
        return onlinePlayers().toArray(new Player[0]);
    }

    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    List<StandInPlayer> onlinePlayers() {
        synchronized (online) {
            return new ArrayList<>(online.values());
        }
    }

    private StandInPlayer player(String name) {
        synchronized (online) {
            return online.get(name.toLowerCase(Locale.ROOT));
        }
    }

    // ---- console

    private void run(String line) {
        String[] word = line.split("\\s+");
        switch (word[0]) {
            case "join" -> join(word);
            case "quit" -> quit(word);
            case "op" -> {
                if (word.length != 2) {
                    Out.line("Bad arguments.");
                    return;
                }
                synchronized (ops) {
                    ops.add(word[1].toLowerCase(Locale.ROOT));
                }
                Out.line(word[1] + " is op");
            }
            case "world" -> {
                if (word.length != 2) {
                    Out.line("Bad arguments.");
                } else if (getWorld(word[1]) != null) {
                    Out.line("World " + word[1] + " already exists.");
                } else {
                    worlds.add(new StandInWorld(word[1], this));
                    Out.line("World " + word[1] + " added");
                }
            }
            case "give" -> give(word);
            case "money" -> money(word);
            case "spawn" -> spawn(word);
            case "explode" -> {
                if (word.length != 4) {
                    Out.line("Bad arguments.");
                    return;
                }
                Location at = new Location(worlds.get(0), Double.parseDouble(word[1]),
                        Double.parseDouble(word[2]), Double.parseDouble(word[3]));
                fire(new EntityExplodeEvent(null, at));
            }
            default -> {
                if (word.length < 2) {
                    Out.line("Unknown console command.");
                } else if (word[1].startsWith("/")) {
                    command(word);
                } else {
                    act(line);
                }
            }
        }
    }

    private void join(String[] word) {
        if (word.length != 2) {
            Out.line("Bad arguments.");
            return;
        }
        synchronized (online) {
            if (online.containsKey(word[1].toLowerCase(Locale.ROOT))) {
                Out.line(word[1] + " is already online.");
                return;
            }
            // No PlayerJoinEvent is fired, unlike Bukkit, which fires one for every joining
            // player.
            online.put(word[1].toLowerCase(Locale.ROOT), new StandInPlayer(word[1], this, worlds.get(0).getSpawnLocation()));
        }
        Out.line(word[1] + " joined");
    }

    private void quit(String[] word) {
        StandInPlayer player = word.length == 2 ? player(word[1]) : null;
        if (player == null) {
            Out.line(word.length == 2 ? word[1] + " is not online." : "Bad arguments.");
            return;
        }
        synchronized (online) {
            // No PlayerQuitEvent is fired, unlike Bukkit.
            online.remove(word[1].toLowerCase(Locale.ROOT));
        }
        player.setOffline();
        Out.line(player.getName() + " left");
    }

    private void give(String[] word) {
        if (word.length != 4 || Integer.parseInt(word[3]) < 0) {
            Out.line("Bad arguments.");
            return;
        }
        StandInPlayer player = player(word[1]);
        Material material = Material.getMaterial(word[2].toUpperCase(Locale.ROOT));
        if (player == null) {
            Out.line(word[1] + " is not online.");
        } else if (material == null) {
            Out.line("Unknown material " + word[2] + ".");
        } else {
            int left = player.inventory().add(material, Integer.parseInt(word[3]));
            if (left > 0) {
                Out.line(left + " did not fit");
            }
            Out.line(player.getName() + " inventory: " + player.inventory().describe());
        }
    }

    private void money(String[] word) {
        if (word.length != 3) {
            Out.line("Bad arguments.");
        } else if (economy == null) {
            Out.line("No economy.");
        } else {
            economy.setBalance(word[1], Double.parseDouble(word[2]));
            Out.line(word[1] + " balance: " + economy.format(economy.getBalance(word[1])));
        }
    }

    private void spawn(String[] word) {
        if (word.length != 5) {
            Out.line("Bad arguments.");
            return;
        }
        CreatureType type;
        try {
            type = CreatureType.valueOf(word[1].toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            Out.line("Unknown creature " + word[1] + ".");
            return;
        }
        StandInWorld world = worlds.get(0);
        Location at = new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]),
                Double.parseDouble(word[4]));
        StandInCreature creature = new StandInCreature(type, at);
        if (fire(new CreatureSpawnEvent(creature, type, at))) {
            world.addCreature(creature);
        }
    }

    /** "<name> /<label> [args...]" or "console /<label> [args...]". */
    private void command(String[] word) {
        CommandSender sender = word[0].equals("console") ? console : player(word[0]);
        if (sender == null) {
            Out.line(word[0] + " is not online.");
            return;
        }
        String label = word[1].substring(1);
        Command command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null || plugin == null || !pluginManager.isEnabled(plugin)) {
            Out.line("Unknown command.");
            return;
        }
        String[] args = Arrays.copyOfRange(word, 2, word.length);
        try {
            // As in Bukkit, usage is shown only when onCommand returns false and the usage text is
            // non-empty. Here it goes out as one message, whereas Bukkit sends each line of a
            // multi-line usage separately.
            if (!plugin.onCommand(sender, command, label, args) && !command.getUsage().isEmpty()) {
                sender.sendMessage(command.getUsage().replace("<command>", label));
            }
        } catch (Throwable t) {
            Out.severe(t);
        }
    }

    /** "<name> <action> ..." */
    private void act(String line) {
        String[] word = line.split("\\s+");
        StandInPlayer player = player(word[0]);
        if (player == null) {
            Out.line(word[0] + " is not online.");
            return;
        }
        switch (word[1]) {
            case "chat" -> {
                if (word.length < 3) {
                    Out.line("Bad arguments.");
                    return;
                }
                PlayerChatEvent event = new PlayerChatEvent(player, line.split("\\s+", 3)[2]);
                if (fire(event)) {
                    for (StandInPlayer receiver : onlinePlayers()) {
                        // The event's format and recipients are not used: every online player gets
                        // "name: message". Bukkit instead formats with the event's format, which
                        // is "<name> message" by default, and sends only to the event's
                        // recipients.
                        receiver.sendMessage(player.getName() + ": " + event.getMessage());
                    }
                }
            }
            case "move" -> move(player, word);
            case "break" -> fire(new BlockBreakEvent(block(player, word, Material.STONE), player));
            case "place" -> fire(new BlockPlaceEvent(block(player, word, Material.STONE), player));
            case "sign" -> {
                if (word.length < 5 || word.length > 9) {
                    Out.line("Bad arguments.");
                    return;
                }
                String[] lines = {"", "", "", ""};
                System.arraycopy(word, 5, lines, 0, word.length - 5);
                SignChangeEvent event = new SignChangeEvent(block(player, word, Material.SIGN_POST), player, lines);
                fire(event);
                Out.line("sign: " + Out.stripColours(String.join(" | ", event.getLines())));
            }
            case "use" -> {
                Material material = word.length == 6 ? Material.getMaterial(word[5].toUpperCase(Locale.ROOT)) : null;
                if (material == null) {
                    Out.line(word.length == 6 ? "Unknown material " + word[5] + "." : "Bad arguments.");
                    return;
                }
                fire(new PlayerInteractEvent(player, block(player, word, material)));
            }
            case "empty" -> fire(new PlayerBucketEmptyEvent(player, block(player, word, Material.STONE)));
            case "fill" -> fire(new PlayerBucketFillEvent(player, block(player, word, Material.STONE)));
            case "hit", "rightclick" -> {
                StandInPlayer other = word.length == 3 ? player(word[2]) : null;
                if (other == null) {
                    Out.line(word.length == 3 ? word[2] + " is not online." : "Bad arguments.");
                } else if (word[1].equals("hit")) {
                    fire(new EntityDamageByEntityEvent(player, other));
                } else {
                    fire(new PlayerInteractEntityEvent(player, other));
                }
            }
            case "die" -> {
                fire(new EntityDeathEvent(player));
                Location spawn = worlds.get(0).getSpawnLocation();
                PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn);
                fire(event);
                Location to = event.getRespawnLocation();
                if (to == null || to.getWorld() == null) {
                    to = spawn;
                }
                player.teleport(to);
                Out.line(player.getName() + " respawns at " + to.getWorld().getName() + " " + to.getX() + " "
                        + to.getY() + " " + to.getZ());
            }
            default -> Out.line("Unknown console command.");
        }
    }

    private void move(StandInPlayer player, String[] word) {
        if (word.length < 5 || word.length > 7) {
            Out.line("Bad arguments.");
            return;
        }
        Location from = player.getLocation();
        World world = word.length == 7 ? getWorld(word[6]) : from.getWorld();
        if (world == null) {
            Out.line("Unknown world " + word[6] + ".");
            return;
        }
        float yaw = word.length >= 6 ? Float.parseFloat(word[5]) : from.getYaw();
        Location to = new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]),
                Double.parseDouble(word[4]), yaw, from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        if (fire(event)) {
            player.teleport(event.getTo());
        }
    }

    /** The block at word[2..4] in the player's world; a NumberFormatException when they are missing. */
    private static StandInBlock block(StandInPlayer player, String[] word, Material type) {
        if (word.length < 5) {
            throw new NumberFormatException("block coordinates missing");
        }
        return new StandInBlock(player.getWorld(), Integer.parseInt(word[2]), Integer.parseInt(word[3]),
                Integer.parseInt(word[4]), type);
    }

    /** Calls the listeners, prints "<TYPE> went through" or "<TYPE> cancelled"; true when it went through. */
    private boolean fire(Event event) {
        pluginManager.callEvent(event);
        boolean cancelled = event.isCancelled();
        Out.line(event.getType().name() + (cancelled ? " cancelled" : " went through"));
        return !cancelled;
    }
}

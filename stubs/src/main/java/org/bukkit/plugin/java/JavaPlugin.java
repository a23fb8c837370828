// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Base of a plug-in's main class; the server calls initialize before onEnable. */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private FileConfiguration config;

    public final void initialize(Server server) {
        this.server = server;
    }

    public final Server getServer() {
        return server;
    }

    /** An empty configuration at first, kept for the plug-in's life. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
        }
        return config;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Returning false makes the server show the command's usage. */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}

// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    World getWorld(String name);

    List<World> getWorlds();

    /** Online players whose name equals (ignoring case) or else starts with the given text. */
    List<Player> matchPlayer(String name);

    Player[] getOnlinePlayers();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();
}

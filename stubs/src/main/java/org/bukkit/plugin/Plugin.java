// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    void onEnable();

    void onDisable();
}

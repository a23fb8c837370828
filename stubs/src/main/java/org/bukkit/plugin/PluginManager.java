// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Events of this type go to the listener, in the order of registration. */
    void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin);

    /** Calls the plug-in's onDisable once; it gets no more events or commands. */
    void disablePlugin(Plugin plugin);
}

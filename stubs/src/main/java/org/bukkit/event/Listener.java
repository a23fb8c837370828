// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event;

public interface Listener {
}

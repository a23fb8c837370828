// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}

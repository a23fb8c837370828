// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}

// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.command;

/** A command a plug-in declares in its plugin.yml. */
public class Command {
    private final String usage;

    public Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}

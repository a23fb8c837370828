// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.command;

import java.util.List;

/** A command a plug-in declares in its plugin.yml. */
public class Command {
    private final String name;
    private final List<String> aliases;
    private final String usage;

    public Command(String name, List<String> aliases, String usage) {
        this.name = name;
        this.aliases = List.copyOf(aliases);
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getUsage() {
        return usage;
    }
}

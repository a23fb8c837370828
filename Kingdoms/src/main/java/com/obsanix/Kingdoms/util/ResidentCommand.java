/*
 * Base for resident commands, field for field like the kingdom and village bases but with the type
 * fixed to RESIDENT. CommandHandler therefore lists it under /resident and dispatches it only for
 * the "r"/"resident" label. Subclasses provide execute and fill in help text, permission, argument
 * range, rank and identifiers through the setters.
 */
package com.obsanix.Kingdoms.util;

import org.bukkit.entity.Player;

/**
 * Abstracts the {@code KCommand} interface, implementing common methods.
 */
public abstract class ResidentCommand implements KCommand {

    private String name;
    private String description = "";
    private String usage = "";
    /**
     * Empty means CommandHandler checks no permission node.
     */
    private String permission = "";
    private int minArguments = 0;
    private int maxArguments = 0;
	private CommandType type;
	/**
	 * A rank of 0 skips the rank checks in dispatch.
	 */
	private int rank = 0;
    private String[] identifiers = new String[0];

    public ResidentCommand(String name) {
        this.name = name;
		this.type = CommandType.RESIDENT;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setPermission(String perm) {
        this.permission = perm;
    }

    public void setArgumentRange(int min, int max) {
        this.minArguments = min;
        this.maxArguments = max;
    }

	public void setRank(int rank) {
		this.rank = rank;
	}

    /**
     * Keeps the given array itself, so later changes to it change which inputs match.
     */
    public void setIdentifiers(String[] identifiers) {
        this.identifiers = identifiers;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return description;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }

    public int getMinArguments() {
        return minArguments;
    }

    public int getMaxArguments() {
        return maxArguments;
    }

	public CommandType getType() {
		return type;
	}

	public int getRank() {
		return rank;
	}

    /**
     * Returns true at the first identifier equal to unknown, ignoring case; executor is not used.
     */
    public boolean isIdentifier(Player executor, String unknown) {
        for (String s : identifiers) {
            if (unknown.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

}

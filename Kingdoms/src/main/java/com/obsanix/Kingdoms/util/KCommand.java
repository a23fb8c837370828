package com.obsanix.Kingdoms.util;

import org.bukkit.entity.Player;

/**
 * Denotes a command.
 */
public interface KCommand {

	 /**
	  * Chooses the top-level label a command is listed under: KINGDOM for k/kingdom, VILLAGE for
	  * v/village, RESIDENT for r/resident. The help listing filters on this value. Dispatch
	  * instead checks the implementing class (KingdomCommand, VillageCommand or ResidentCommand),
	  * so a command needs both to be found and listed under the same label.
	  */
	 public enum CommandType {
   	 	KINGDOM,
   	 	VILLAGE,
   	 	RESIDENT,
	}
	

    /**
     * Returns the name of this command.
     *
     * @return The name of this command.
     */
    String getName();

    /**
     * Returns a description of this command. This should NOT include usage
     * information, but only a brief description of what the command does. This
     * should return an empty {@code String} if no description is specified.
     *
     * @return A description of this command.
     */
    String getDesc();

    /**
     * Returns a usage statement for this command. This is a typical way of
     * representing command arguments in a documentation form.
     *
     * @return A usage statement.
     */
    String getUsage();

    /**
     * Returns a permission required to execute this command. Returning an empty
     * {@code String} indicates that no permission is required.
     *
     * @return The required permission for this command; an empty {@code String}
     *         if not required.
     */
    String getPermission();

    /**
     * Returns the minimum number of arguments that this command accepts.
     *
     * @return The minimum number of arguments for this command.
     */
    int getMinArguments();

    /**
     * Returns the maximum number of arguments that this command accepts.
     *
     * @return The maximum number of arguments for this command.
     */
    int getMaxArguments();

    /**
     * Returns the type of command (eg resident, village, kingdom).
     *
     * @return The type of command
     */

	CommandType getType();

	/**
	 * Returns the rank required to use the command
	 *
	 * @return 0 for no rank
	 */

	int getRank();

    /**
     * Checks whether the given input names this command.
     *
     * @return true if the input matches one of this command's identifiers.
     */
    boolean isIdentifier(Player executor, String unknown);

    /**
     * Instructs the command to perform its execution procedures.
     */
    boolean execute(Player executor, String identifier, String[] arguments);

}

// Stand-in server: the console as a command sender.
package standin;

import org.bukkit.command.ConsoleCommandSender;

final class StandInConsole implements ConsoleCommandSender {
    public void sendMessage(String message) {
        Out.line("[console] " + Out.stripColours(message));
    }

    public boolean hasPermission(String permission) {
        return true;
    }
}

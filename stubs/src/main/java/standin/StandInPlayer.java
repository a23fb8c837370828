// Stand-in server: an online player, driven from the console.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.entity.Player;

final class StandInPlayer implements Player {
    private final String name;
    private final StandInServer server;
    private final StandInInventory inventory = new StandInInventory();
    /** Read from the plug-in's timer thread too. */
    private volatile Location location;
    private volatile boolean online = true;

    StandInPlayer(String name, StandInServer server, Location location) {
        this.name = name;
        this.server = server;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    /** Printed as "[name] text" without colour codes; an offline player gets nothing. */
    public void sendMessage(String message) {
        if (online) {
            Out.line("[" + name + "] " + Out.stripColours(message));
        }
    }

    public boolean hasPermission(String permission) {
        return server.hasPermission(name, permission);
    }

    public boolean isOnline() {
        return online;
    }

    void setOffline() {
        online = false;
    }

    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    StandInInventory inventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Printed like a creature's removal; the player stays in the world. */
    public void remove() {
        Out.line(name + " at " + location.getX() + " " + location.getY() + " " + location.getZ() + " removed");
    }
}

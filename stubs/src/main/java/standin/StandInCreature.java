// Stand-in server: a creature standing still in a world.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.LivingEntity;

final class StandInCreature implements LivingEntity {
    private final CreatureType type;
    private final Location location;

    StandInCreature(CreatureType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Takes the creature out of its world. */
    public void remove() {
        if (((StandInWorld) location.getWorld()).removeCreature(this)) {
            Out.line(type + " at " + location.getX() + " " + location.getY() + " " + location.getZ() + " removed");
        }
    }
}

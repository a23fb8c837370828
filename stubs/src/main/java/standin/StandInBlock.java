// Stand-in server: a block made for one event; the world keeps no blocks.
package standin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

final class StandInBlock implements Block {
    private final Location location;
    private final Material type;

    StandInBlock(World world, int x, int y, int z, Material type) {
        this.location = new Location(world, x, y, z);
        this.type = type;
    }

    public Material getType() {
        // Fixed at construction, whereas a Bukkit block reads the world's current type.
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public Chunk getChunk() {
        return location.getWorld().getChunkAt(location);
    }

    public World getWorld() {
        return location.getWorld();
    }
}

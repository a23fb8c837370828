// Stand-in server: a chunk, equal to any other chunk of the same world and coordinates.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;

/**
 * Tests chunk equality by world identity plus coordinates. getEntities scans every entity of the
 * world and keeps those whose location maps to an equal chunk.
 */
final class StandInChunk implements Chunk {
    private final StandInWorld world;
    private final int x;
    private final int z;

    StandInChunk(StandInWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Entity[] getEntities() {
        List<Entity> inside = new ArrayList<>();
        for (Entity entity : world.entities()) {
            if (equals(world.getChunkAt(entity.getLocation()))) {
                inside.add(entity);
            }
        }
        return inside.toArray(new Entity[0]);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StandInChunk)) {
            return false;
        }
        StandInChunk chunk = (StandInChunk) other;
        return chunk.world == world && chunk.x == x && chunk.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, z);
    }
}

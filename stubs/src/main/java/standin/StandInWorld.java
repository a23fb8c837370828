// Stand-in server: a flat, empty world that only keeps its creatures.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

final class StandInWorld implements World {
    private final String name;
    private final StandInServer server;
    /** Read from the plug-in's timer thread too. */
    private final List<StandInCreature> creatures = new CopyOnWriteArrayList<>();

    StandInWorld(String name, StandInServer server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public Chunk getChunkAt(Location location) {
        return getChunkAt(Math.floorDiv(location.getBlockX(), 16), Math.floorDiv(location.getBlockZ(), 16));
    }

    public Chunk getChunkAt(int x, int z) {
        return new StandInChunk(this, x, z);
    }

    /** Chunk 0,0 and every chunk a creature or an online player stands in. */
    public Chunk[] getLoadedChunks() {
        Set<Chunk> chunks = new LinkedHashSet<>();
        chunks.add(getChunkAt(0, 0));
        for (Entity entity : entities()) {
            chunks.add(getChunkAt(entity.getLocation()));
        }
        return chunks.toArray(new Chunk[0]);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    void addCreature(StandInCreature creature) {
        creatures.add(creature);
    }

    boolean removeCreature(StandInCreature creature) {
        return creatures.remove(creature);
    }

    /** The creatures and the online players in this world. */
    List<Entity> entities() {
        List<Entity> all = new ArrayList<>(creatures);
        for (StandInPlayer player : server.onlinePlayers()) {
            if (player.getWorld() == this) {
                all.add(player);
            }
        }
        return all;
    }
}

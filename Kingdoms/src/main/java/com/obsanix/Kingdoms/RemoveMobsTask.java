package com.obsanix.Kingdoms;

import java.util.TimerTask;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Only loaded chunks are scanned. In any chunk whose kingdom block is not WILDERNESS, every living
 * entity but a player is removed.
 */
public class RemoveMobsTask extends TimerTask 
{
  private World world;

  public RemoveMobsTask(World world) 
  {
    this.world = world;
  }

  public void run()
  {
	  Chunk[] chunks = world.getLoadedChunks();
	  for(Chunk chunk : chunks)
	  {
		  int x = chunk.getX();
		  int z = chunk.getZ();
		
		  KingdomBlock kb = database.getKingdomBlock(x, z);
	
		  if(!(kb.getType().equals(KingdomBlock.Type.WILDERNESS)))
		  {
			  for(Entity ent : chunk.getEntities())
			  {
				  if(ent instanceof LivingEntity && !(ent instanceof Player))
				  {
					  ent.remove();
				  }
			  }
		  }	  
	  }
  }
}

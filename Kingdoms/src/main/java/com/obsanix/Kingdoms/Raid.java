/*
 * Holds the state of one raid between a raiding and a raided village: the raided village's chunk
 * count and a bank amount at the start, the players taking part, a score and the chunks destroyed.
 * setDestroyed removes a chunk's village block through database and lowers the raided village's
 * chunk count. isSide tells edge chunks of the raided village from inner ones by counting owned
 * neighbours.
 */
package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.util.Messaging;

import java.util.ArrayList;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Raid {

	private Kingdoms plugin;
	private Village raided;
	private Village raider;
	private double startBank;
	private int startChunks;
	private int destroyed;
	private boolean started;
	private ArrayList<Player> players;
	private World world;
	private int score; 
	private int lastScore;

	public Raid(Kingdoms plugin, Village raided, Village raider, double startBank,World world) 
	{
		this.plugin = plugin;
		this.raided = raided;
		this.raider = raider;
		// Snapshot taken at construction; later setDestroyed calls lower the village's count but
		// never this value.
		this.startChunks = this.raided.getChunks();
		this.startBank = startBank;
		this.players = new ArrayList<Player>();
		this.world = world;
		this.destroyed = 0;
		this.score = 0;
		this.lastScore = 0;
		this.started = false;
	}


	public int getStartChunks() 
	{
		return this.startChunks;
	}
	
	public int getLastScore() 
	{
		return this.lastScore;
	}
	
	public void setLastScore(int i) 
	{
		this.lastScore = i;
	}
	public int getScore()
	{
		return this.score;
	}
	
	public void setScore(int i) 
	{
		// The message depends on the change: a lower score reports a death, any other a kill.
		boolean died = i < this.score;
		this.score = i;
		if(died) {
			Messaging.msgList(this.players,  "&9One of us has died. Our score is now at &b" + this.score);
		}else {
			Messaging.msgList(this.players, "&9We have killed an enemy. Our score is now at &b" + this.score);
		}
	}
	
	public void addPlayer(Player p)
	{
		this.players.add(p);
	}
	
	public ArrayList<Player> getPlayers()
	{
		return this.players;
	}
	
	public boolean isStarted() 
	{
		return this.started;
	}
	
	public void start() 
	{
		this.started = true;
	}
	
	
	public boolean isSide(Chunk chunk) 
	{
		int[] tempx = {-1, 0, 1, -1, 1, -1, 0, 1};
		int[] tempz = {-1, -1, -1, 0, 0, 1, 1, 1};

		int x = chunk.getX();
		int z = chunk.getZ();

		// Count the surrounding chunks that belong to the raided village; few neighbours means an edge chunk
		int numAdj = 0;
		for (int i=0;i<8;i++) 
		{
			// Index 1 of the returned array is compared with the raided village's name; a null
			// result does not count.
			if (database.getVillageBlock(x+tempx[i], z+tempz[i]) != null && database.getVillageBlock(x+tempx[i], z+tempz[i])[1].equals(this.raided.getName())) {
				numAdj++;
			}
		}
		
		// A chunk with all 8 neighbours owned gives 8 and is not a side; the corner of a 3x3 block
		// has 3 and the middle of its edge has 5, so both count as sides.
		if (numAdj <= 5 ) 
		{
			return true;
		}
		
		return false;
	}

	public void setDestroyed(Chunk chunk) 
	{
		// Deletes the block first, then lowers the raided village's chunk count by one and counts
		// the loss in destroyed.
		database.deleteVillageBlock(chunk.getX(), chunk.getZ());
		this.raided.setChunks(this.raided.getChunks()-1);
		this.destroyed++;  
	}
	
	public int getDestroyed() 
	{
		return this.destroyed;
	}
	
	public Village getRaided()
	{
		return this.raided;
	}
	
	public Village getRaider()
	{
		return this.raider;
	}
	
	public double getStartBank()
	{
		return this.startBank;
	}
	
	public void setRaided(Village raided)
	{
		this.raided = raided;
	}
	
	public void setRaider(Village raider) 
	{
		this.raider = raider;
	}
	
	public void setStartBank(double startBank)
	{
		this.startBank = startBank;
	}
}

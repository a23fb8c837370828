/*
 * Tracks, for one village, a path chunk count and the x,z of the last path chunk, stored under
 * villages.<village>.path and villages.<village>.lastpath in the kingdom's .kd file. Each setter
 * updates memory, then re-reads the file, sets its key and saves at once; save() writes both keys
 * together.
 */
package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.util.CustomConfigurationHandler;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public class Path {
	private Kingdoms plugin;
	private String name;
	private String kingdom;
	private int chunks;
	/**
	 * Holds x at index 0 and z at index 1; the array passed in is kept, not copied, so setLastPath
	 * also changes the caller's array.
	 */
	private int[] lastPath;

	public Path(Kingdoms plugin, String kingdom,String village, int chunks, int[] lastPath) {
		this.plugin = plugin;
		this.name = village;
		this.kingdom = kingdom;
		this.chunks = chunks;
		this.lastPath = lastPath;
	}
	
	/**
	 * Only redirects later saves to the new kingdom's file; keys already written to the old file
	 * stay there.
	 */
	public void setKingdom(String kingdom) {
		this.kingdom = kingdom;
	}

	public String getName() {
		return this.name;	
	}

	public int[] getLastPath() {
		return this.lastPath;
	}
	
	public String getKingdom() {
		return this.kingdom;
	}

	public void changeChunks(int i) {
		// This adds to the count rather than replacing it, and saves at once. For example, 4
		// chunks plus changeChunks(2) gives 6.
		this.chunks += i;
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
    	config.set("villages." + this.name + ".path", this.chunks);
    	CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
	}
	
	public void setLastPath(Integer x, Integer z) {
		this.lastPath[0] = x; 
		this.lastPath[1] = z; 
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		// Stored as "x,z", so x 12 and z -7 give "12,-7".
		config.set("villages." + this.name + ".lastpath", this.lastPath[0] +","+ this.lastPath[1]);
    	CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
	}
	
	public int getChunks() {
		return this.chunks;
	}
	
	public void save() 
	{
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		config.set("villages." + this.name + ".path",this.chunks);
		config.set("villages." + this.name + ".lastpath", this.lastPath[0] +","+ this.lastPath[1]);
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
	}
	
	private File getSaveFile() 
	{
		return new File(this.plugin.kingdomsdir + this.kingdom + ".kd");
	}
}

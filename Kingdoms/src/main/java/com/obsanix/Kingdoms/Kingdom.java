/*
 * Holds one kingdom's state in memory and writes each change into that kingdom's own .kd
 * configuration file through CustomConfigurationHandler. The constructor calls load, which reads
 * the semicolon-joined "active-villages" list and builds a Village and a Path for each name under
 * the "villages.<name>" keys. Each setter and add method opens the file, sets its keys and saves
 * it right away, so the file and the fields stay in step. save rewrites only king, score and
 * spawn.
 */
package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.util.CustomConfigurationHandler;
import com.obsanix.Kingdoms.util.Messaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class Kingdom {

	private Kingdoms plugin;
	private String name;
	private String king;
	private int score;
	/**
	 * Both maps are keyed by village name and are public; KWorker.removeVillage removes entries
	 * from villages directly.
	 */
	public Map<String, Village> villages = new HashMap<String, Village>();
	public Map<String, Path> paths = new HashMap<String, Path>();
	private Location spawn;

	public Kingdom(Kingdoms plugin, String name, String king, int score, Location spawn) {
		this.plugin = plugin;
		this.name = name;
		this.king = king;
		this.score = score;
		this.spawn = spawn;
		// load runs last because getSaveFile needs plugin and name to be set already.
		load();
	}

	public Map<String, Path> getPaths() {
		return paths;
	}
	
	public void addPath(String name) {
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		// load reads this key back as the path's chunk count.
		config.set("villages." + name + ".path", Settings.maxPathSize);
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
		// A path made here has no last position yet, -1,-1, as a loaded one without it.
		int[] xz = {-1,-1};
		paths.put(name, new Path(plugin, this.name, name, Settings.maxPathSize, xz));
	}
	
	public void setSpawn(Location loc) {
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		// Only the world name and x, y, z are stored, as "world,x,y,z"; yaw and pitch are not
		// written.
		config.set("spawn", loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ());
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
		spawn = loc;
	}
	
	public void setScore(int score) {
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		config.set("score", score);
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
		this.score = score;
	}

	public void changeScore(int dif) {
		// The field is updated before writing, so the file holds the new total: for example, score
		// 10 and dif -3 saves 7.
		score += dif;
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		config.set("score", score);
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
	}
	
	public void setKing(String king) {
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		config.set("king", king);
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
		this.king = king;
	}
	
	public void addVillage(Village village) {
		villages.put(village.getName(), village);
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		// Null means no village has been added yet, so the first name goes in without a leading
		// ';', for example "North" and then "North;South".
		String newVill = config.getString("active-villages");
		if(newVill == null)
			newVill = village.getName();
		else
			newVill += ";" + village.getName();
		config.set("active-villages", newVill);
		config.set("villages." + village.getName() + ".leader", village.getLeader());
		config.set("villages." + village.getName() + ".bank", village.getBank());
		// A new village is saved as pending with one member, matching the defaults that load uses.
		config.set("villages." + village.getName() + ".pending", true);
		config.set("villages." + village.getName() + ".members", 1);
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
	}
	
	public Location getSpawn() {
		return spawn;
	}
	
	public int getScore() {
		return score;
	}

	public String getName() {
		return name;
	}
	
	public String getKing() {
		return king;
	}
	
	public Map<String, Village> getVillages() {
		return villages;
	}
	
	public Village getVillage(String villagename) {
		return villages.get(villagename);
	}

	public final void load() {
		List<String> kds = new ArrayList<String>();
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		String list = config.getString("active-villages");
		if (list == null) {
			return;
		}
		for (String kvillage : list.split(";")) {
			String leader = config.getString("villages." + kvillage + ".leader");
			// Missing keys fall back to defaults: bank becomes Settings.villageChunks, pending
			// becomes true and the path size becomes 5.
			double bank = config.getDouble("villages." + kvillage + ".bank", Settings.villageChunks);
			boolean pending = config.getBoolean("villages." + kvillage + ".pending", true);
			int pathchunks = config.getInt("villages." + kvillage + ".path", 5);
			// "lastpath" is stored as "x,z". The default "n,l" marks a village with no last
			// position and maps to -1,-1. Any other text must parse as two integers, or parseInt
			// throws NumberFormatException.
			String[] lastPath = config.getString("villages." + kvillage + ".lastpath", "n,l").split(",");
			int[] xz = new int[2];
			if(lastPath[0].equals("n") && lastPath[1].equals("l")) {
				xz[0] = -1;
				xz[1] = -1;
			}
			else {
				xz[0] = Integer.parseInt(lastPath[0]);
				xz[1] = Integer.parseInt(lastPath[1]);
			}
			paths.put(kvillage, new Path(plugin, name, kvillage, pathchunks, xz));
			int numMem = config.getInt("villages." + kvillage + ".members", 1);
			int chunks = config.getInt("villages." + kvillage + ".chunks", 0);
			// A village with no saved homeblock gets 0,0.
			String[] savedHome = config.getString("villages." + kvillage + ".homeblock", "0,0").split(",");
			int[] homeblock = new int[2];		
			homeblock[0] = Integer.parseInt(savedHome[0]);
			homeblock[1] = Integer.parseInt(savedHome[1]);
			Village newVill = new Village(plugin, kvillage, leader, bank, pending, numMem, name, chunks, homeblock);
			villages.put(kvillage, newVill);
			kds.add(kvillage);
		}
		// The count is taken from the map after the loop, so a village name listed twice is
		// counted once.
		Messaging.log("loaded " + villages.size() + " Villages: " + kds.toString() + " in " + name);
	}

	public void save() {
		FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
		config.set("king", king);
		config.set("score", score);
		// spawn must be non-null here. Villages are not written by save; their keys are written by
		// addVillage.
		String strSpawn = spawn.getWorld().getName() + "," + spawn.getX() + "," + spawn.getY() + "," + spawn.getZ();
		config.set("spawn", strSpawn);
		CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());		
	}
	
	private File getSaveFile() {
		// The file name is kingdomsdir joined directly to the kingdom name plus ".kd", with no
		// separator added in between.
		return new File(plugin.kingdomsdir + name + ".kd");
	}
}

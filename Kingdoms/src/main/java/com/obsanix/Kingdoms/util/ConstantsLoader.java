/*
 * Loads per-item values and Bukkit materials from ItemValues.kd in the plugin's main directory,
 * and writes a default file with four entries when none exists. Each data line has the form
 * key:value:MATERIAL and fills both public maps under the same key.
 */
package com.obsanix.Kingdoms.util;

import com.obsanix.Kingdoms.Kingdoms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;

import org.bukkit.Material;

public class ConstantsLoader {

	private Kingdoms 		plugin;
	public HashMap<String,Double> itemValues = new HashMap<String,Double>();
	public HashMap<String,Material> itemMats = new HashMap<String,Material>();
	
	
	public ConstantsLoader(Kingdoms instance) {
		plugin = instance;
		// When the file was missing, the first load only writes the defaults, so this second load
		// reads them back; "diamond" is one of the default keys.
		loadConstants();
		if (!itemValues.containsKey("diamond")) {
			loadConstants();
			}
		
	}

	public void reloadConstants() {
		
		// Only itemValues is cleared; itemMats keeps its earlier keys, and those still in the file
		// are overwritten.
		itemValues.clear();
		loadConstants();
		
	}
	
	private void loadConstants () {
		
		File itemFile = new File(plugin.maindir + "ItemValues.kd");
		
		//Check if the config file exists
		if (itemFile.exists()) {
			Messaging.log("Loading item file");
			// One bad line, such as a missing field or a non-numeric value, throws out of the
			// loop, so the lines after it are not read.
			try (BufferedReader reader = new BufferedReader(new FileReader(itemFile))) {
				
			    String line = null;
			    while((line = reader.readLine()) != null) {
			    	// A line containing '#' anywhere is skipped, as are empty lines. Example:
			    	// "diamond:0.05:DIAMOND" stores 0.05 and Material.DIAMOND under "diamond".
			    	if (!line.contains("#") && !line.equalsIgnoreCase("")) {
			    	String[] lines = line.split(":");
			    	itemValues.put(lines[0],Double.valueOf(lines[1]));
			    	itemMats.put(lines[0], (Material.getMaterial(lines[2])));
                
			    	}
			    }
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		//This is the default setup for the item values.
		//To remove an item, just delete or comment out it's entry.
			
		} else {
			Messaging.log("No Item file exists, creating default config file");
			
			try {
				
				itemFile.createNewFile();
				BufferedWriter out = new BufferedWriter(new FileWriter(itemFile));
				
				out.write("#this is a comment");
				out.newLine();
				out.write("#Item Values");
				out.newLine();
				out.write("diamond:0.05:DIAMOND");
				out.newLine();
				out.write("gold:0.05:GOLD_INGOT");
				out.newLine();
				out.write("obsidian:0.05:OBSIDIAN");
				out.newLine();
				out.write("iron:0.05:IRON_INGOT");
				out.newLine();
				out.close();
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

	public HashMap<String,Double> getItemValues() {
		
		return itemValues;
		
		
	}
	
}

package com.obsanix.Kingdoms.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Static helpers that read a YAML configuration from a file and save one back; a failed save is
 * logged at SEVERE with the path and message rather than thrown.
 */
public class CustomConfigurationHandler {
	
	public static FileConfiguration getCustomConfig(File f) {
		return YamlConfiguration.loadConfiguration(f);
	}
	public static void saveCustomConfig(FileConfiguration config, File location) {
		try {
			config.save(location);
		} catch (IOException ex) {
			Messaging.log(Level.SEVERE, "Could not save config to " + location + ": " + ex.getMessage());
		}
	}
}

/*
 * Bukkit plugin entry point that, on enable, makes the data folders and default config, loads
 * settings, picks the kingdom world, connects to MySQL or SQLite and creates three tables if
 * absent, looks up a Vault economy, registers listeners and commands, loads every .kd kingdom file
 * into the kingdoms map, and starts a five-second mob-removal timer. On disable it stops the timer
 * and writes each kingdom, its villages and its paths back to their .kd files. Order in onEnable
 * matters: a failed database setup returns early, so listeners, commands, kingdoms and the timer
 * are then never set up. Every command reaches the shared CommandHandler through onCommand.
 */
package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.Commands.AddCommand;
import com.obsanix.Kingdoms.Commands.AddKingdomAssistantCommand;
import com.obsanix.Kingdoms.Commands.AddVillageAssistantCommand;
import com.obsanix.Kingdoms.Commands.AddVillageCommand;
import com.obsanix.Kingdoms.Commands.ChatCommand;
import com.obsanix.Kingdoms.Commands.ClaimCommand;
import com.obsanix.Kingdoms.Commands.CreateKingdomCommand;
import com.obsanix.Kingdoms.Commands.CostCommand;
import com.obsanix.Kingdoms.Commands.CreatePathCommand;
import com.obsanix.Kingdoms.Commands.CreateVillageCommand;
import com.obsanix.Kingdoms.Commands.DeleteKingdomCommand;
import com.obsanix.Kingdoms.Commands.DeleteVillageCommand;
import com.obsanix.Kingdoms.Commands.DemoteCommand;
import com.obsanix.Kingdoms.Commands.DemoteKingdomAssistantCommand;
import com.obsanix.Kingdoms.Commands.DemoteVillageAssistantCommand;
import com.obsanix.Kingdoms.Commands.DonateCommand;
import com.obsanix.Kingdoms.Commands.ItemListCommand;
import com.obsanix.Kingdoms.Commands.KickCommand;
import com.obsanix.Kingdoms.Commands.KingdomListCommand;
import com.obsanix.Kingdoms.Commands.LeaveCommand;
import com.obsanix.Kingdoms.Commands.MapCommand;
import com.obsanix.Kingdoms.Commands.MyKingdomCommand;
import com.obsanix.Kingdoms.Commands.PromoteCommand;
import com.obsanix.Kingdoms.Commands.RaidCommand;
import com.obsanix.Kingdoms.Commands.SetHomeBlockCommand;
import com.obsanix.Kingdoms.Commands.SetSpawnCommand;
import com.obsanix.Kingdoms.Commands.ShowClaimedCommand;
import com.obsanix.Kingdoms.Commands.SpawnCommand;
import com.obsanix.Kingdoms.Commands.UnclaimCommand;
import com.obsanix.Kingdoms.Listener.BListener;
import com.obsanix.Kingdoms.Listener.EListener;
import com.obsanix.Kingdoms.Listener.PListener;
import com.obsanix.Kingdoms.util.CommandHandler;
import com.obsanix.Kingdoms.util.ConstantsLoader;
import com.obsanix.Kingdoms.util.CustomConfigurationHandler;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.MySQL;
import com.obsanix.Kingdoms.util.SQLite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Kingdoms extends JavaPlugin
{
	private String authors = "Alex Example and Sam Sample";
	private String name = "Kingdoms (alpha)";
	private String version = "0.2.1";
	/**
	 * Set in onEnable and handed out by getKDServer; it is null until onEnable has run.
	 */
	private static Server serv;

	public static final Logger log = Logger.getLogger("Minecraft");
	public static String logPrefix = "[Kingdoms] ";
	public String maindir = "plugins/kingdoms/";
	/**
	 * Built from maindir once at construction ("plugins/kingdoms/kingdoms/"), so reassigning
	 * maindir later does not change it.
	 */
	public String kingdomsdir = this.maindir + "kingdoms/";	
	public File config = new File(maindir + "config.yml");
	/**
	 * Settings is only constructed here; its static fields such as world, MySQL and the db values
	 * hold loaded values only after setting.load() in onEnable.
	 */
	public Settings setting = new Settings(config, this);
	
	/**
	 * Only one of these two managers is created, chosen by Settings.MySQL in onEnable.
	 */
	private static MySQL manageMySQL;
	private static SQLite manageSQLite;

	public CommandHandler commandHandler = new CommandHandler();
	/**
	 * Keyed by kingdom name, which is the .kd file name without its extension.
	 */
	public Map<String, Kingdom> kingdoms = new HashMap<String, Kingdom>();
	public ConstantsLoader constantsLoader;
	public Map<String, Raid> raids = new HashMap<String, Raid>();
	public HashMap<Player, Raid> pendingInvites = new HashMap<Player, Raid>();
	private World world = null;
	public static Economy economy= null;
	public static HashMap<Player,Integer> chatUsers = new HashMap<Player,Integer>();
	/**
	 * Runs RemoveMobsTask on a daemon thread while the plugin is enabled.
	 */
	private final Timer removeMobsTimer = new Timer(true);

	@Override
	public void onDisable() 
	{
		// The timer is stopped before saving so no further mob scan is scheduled; Timer.cancel
		// does not interrupt a run already in progress.
		removeMobsTimer.cancel();
		save();
		logStatus("disabled");
	}

	@Override
	public void onEnable() 
	{
		Messaging.log("############################");
		Messaging.log("#         Kingdoms         #");
		Messaging.log("############################");
		
		serv = getServer();

		Messaging.log("Checking config...");
		// Must come before setting.load() so the config file exists to be read.
		checkConfig();
		Messaging.log("Loading config...");
		try 
		{
			setting.load();
		} 
		catch (IOException ex) 
		{
			// A load failure is only logged; enabling goes on with whatever values Settings
			// already holds.
			Messaging.log(Level.SEVERE, "ERROR at loading config file: " + ex.getMessage());
		}

		if (this.world == null) 
		{
			World w = getServer().getWorld(Settings.world);

			if (w != null)
			{
				world = w;
			} 
			else 
			{
				// Used when the configured world name matches no loaded world: the server's first
				// world is taken instead.
				world = getServer().getWorlds().get(0);
			}
		}

		Messaging.log(world.getName() + " set a Kingdom world!");

		constantsLoader = new ConstantsLoader(this);
		if(Settings.MySQL)
		{
			Messaging.log("Setting up MySQL...");
			// On failure setupMysql has already asked the plugin manager to disable the plugin;
			// returning here skips every later step.
			if(!(setupMysql())){
				Messaging.log("############################");
				return;
			}	
		}
		else
		{
			Messaging.log("Setting up SQLite...");
			if(!(setupSqlite())){
				Messaging.log("############################");
				return;
			}	
		}	
		Messaging.log("Checking for Vault...");
		// The result is not checked, so the plugin runs on with economy left null when Vault or a
		// provider is missing.
		setupEconomy();

		registerEvents();
		registerCommands();
		KWorker.initialize(this);
		Messaging.log("Loading Kingdoms...");
		loadKingdoms();
		// First run after 5000 ms, then every 5000 ms, on the Timer's own daemon thread rather
		// than the server's main thread.
		removeMobsTimer.schedule(new RemoveMobsTask(world), 5000, 5000);

		logStatus("enabled");
		Messaging.log("############################");
	}

	public void logStatus(String state)
	{
		// Joins the name, version and authors fields with the given state word, for example
		// "enabled" or "disabled".
		Messaging.log(Level.INFO, this.name + " v:" + this.version + " by " + this.authors + " is " + state + "!");
	}

	public void checkConfig()
	{
		// mkdirs creates maindir and the kingdoms subfolder in one call and leaves folders that
		// already exist alone.
		new File(kingdomsdir).mkdirs();
		if(!this.config.exists()) 
		{
			try 
			{
				// The bundled /config.yml resource is copied only when no config exists, so an
				// edited config is never overwritten.
				this.setting.writeResource(this.config, "/config.yml");
				Messaging.log("Config created!");
			} 
			catch (IOException e) 
			{
				Messaging.log(Level.SEVERE, "Error at writing config file: " + e.getMessage());
			}
		} 
		else 
		{
			Messaging.log("Config found!");
		}
	}

	private boolean setupMysql()
	{
		// Host, database and user must be set; the password is passed on even when null.
		if (Settings.dbHost != null && Settings.dbDatabase != null && Settings.dbUser != null)
		{
			// Split limit 2 separates an optional port: "dbhost:3307" gives host "dbhost" and port
			// "3307", while "dbhost" alone falls back to port 3306.
			String host[] = Settings.dbHost.split(":", 2);
			String port;

			if (host.length == 1)
				port = "3306";
			else
				port = host[1];

			manageMySQL = new MySQL(log, logPrefix, host[0], port, Settings.dbDatabase, Settings.dbUser, Settings.dbPass);


			Messaging.log("MySQL Initializing");

			if (manageMySQL.checkConnection())
			{
				Messaging.log("MySQL connection succesful!");

				// Each table is created only when checkTable reports it absent, so existing rows
				// survive restarts.
				if (!manageMySQL.checkTable("CityBlocks"))
				{
					Messaging.log("Creating table: CityBlocks");
					String query = "CREATE TABLE CityBlocks (id INT NOT NULL AUTO_INCREMENT, x INT, z INT, village VARCHAR(255), PRIMARY KEY (id));";
					manageMySQL.createTable(query);
				}
				if (!manageMySQL.checkTable("KingdomPlayers"))
				{
					Messaging.log("Creating table: KingdomPlayers");
					String query = "CREATE TABLE KingdomPlayers (id INT NOT NULL AUTO_INCREMENT, player VARCHAR(255), village VARCHAR(255), lvl INT, PRIMARY KEY (id));";
					manageMySQL.createTable(query);
				}
				if (!manageMySQL.checkTable("PathBlocks"))
				{
					Messaging.log("Creating table: PathBlocks");
					String query = "CREATE TABLE PathBlocks (id INT NOT NULL AUTO_INCREMENT, x INT, z INT, village VARCHAR(255), PRIMARY KEY (id));";
					manageMySQL.createTable(query);
				}

				// database receives the plugin and the connected manager only after all three
				// tables are in place.
				database.init(this, manageMySQL);
				Messaging.log("MySQL setup complete!");
			}
			else
			{
				Messaging.log(Level.SEVERE, "MySQL connection failed");
				Messaging.log(Level.SEVERE, "Disabling plugin!!");
				// Disabling the plugin and returning false lets onEnable stop before registering
				// anything.
				this.getServer().getPluginManager().disablePlugin(this);
				return false;
			}
		}	
		else
		{
			Messaging.log(Level.SEVERE, "You left some important information empty in the config file!");
			Messaging.log(Level.SEVERE, "Disabling plugin!!");
			this.getServer().getPluginManager().disablePlugin(this);
			return false;
		}
		return true;
	}
	private boolean setupSqlite()
	{
		// Constructed with the name "Kingdoms" and maindir; table checks run only if
		// checkConnection succeeds.
		manageSQLite = new SQLite(log, logPrefix, "Kingdoms", maindir);
		if(manageSQLite.checkConnection())
		{
			Messaging.log("SQLite connection succesful!");


			if (!manageSQLite.checkTable("CityBlocks"))
			{
				Messaging.log("Creating table: CityBlocks");
				String query = "CREATE TABLE CityBlocks (id INT AUTO_INCREMENT PRIMARY_KEY, x INT, z INT, village VARCHAR(255));";
				manageSQLite.createTable(query);
			}
			if (!manageSQLite.checkTable("KingdomPlayers"))
			{
				Messaging.log("Creating table: KingdomPlayers");
				String query = "CREATE TABLE KingdomPlayers (id INT AUTO_INCREMENT PRIMARY_KEY, player VARCHAR(255), village VARCHAR(255), lvl int);";
				manageSQLite.createTable(query);
			}
			if (!manageSQLite.checkTable("PathBlocks"))
			{
				Messaging.log("Creating table: PathBlocks");
				String query = "CREATE TABLE PathBlocks (id INT AUTO_INCREMENT PRIMARY_KEY, x INT, z INT, village VARCHAR(255));";
				manageSQLite.createTable(query);
			}


			database.init(this, manageSQLite);	
			Messaging.log("SQLite setup complete!");
		} 
		else 
		{
			Messaging.log(Level.SEVERE, "SQLite connection failed");
			Messaging.log(Level.SEVERE, "Disabling plugin!!");
			this.getServer().getPluginManager().disablePlugin(this);
			return false;
		}
		return true;
	}

	/**
	 * Static so other code can reach the server without a plugin reference; returns null before
	 * onEnable.
	 */
	public static Server getKDServer()
	{
		return serv;
	}

	public CommandHandler getCMDHandler() 
	{
		return this.commandHandler;
	}

	public World getKingdomWorld()
	{
		return this.world;
	}

	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) 
	{
		// Every command label goes to the CommandHandler; its boolean answer is returned to Bukkit
		// unchanged.
		return this.commandHandler.dispatch(sender, commandLabel, args);
	}

	/**
	 * Listeners are built at field initialization with this plugin and registered later in
	 * registerEvents.
	 */
	private final PListener playerlistener = new PListener(this);
	private final EListener entitylistener = new EListener(this);
	private final BListener blocklistener = new BListener(this);

	public void registerEvents()
	{
		PluginManager pm = getServer().getPluginManager();

		// Each event type is registered separately at Normal priority, so a listener only receives
		// the types listed here.
		pm.registerEvent(Event.Type.PLAYER_MOVE, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_RESPAWN, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_BUCKET_EMPTY, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_BUCKET_FILL, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_INTERACT, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_INTERACT_ENTITY, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_CHAT, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_BREAK, this.blocklistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_PLACE, this.blocklistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.SIGN_CHANGE, this.blocklistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.ENTITY_DEATH, this.entitylistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.CREATURE_SPAWN, this.entitylistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.ENTITY_EXPLODE, this.entitylistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.ENTITY_DAMAGE, this.entitylistener, Event.Priority.Normal, this);
	}

	public void registerCommands() 
	{
		commandHandler.add(new CreateKingdomCommand(this));
		commandHandler.add(new AddVillageCommand(this));
		commandHandler.add(new MyKingdomCommand(this));
		commandHandler.add(new ClaimCommand(this));
		commandHandler.add(new DonateCommand(this));
		commandHandler.add(new CreateVillageCommand(this));
		commandHandler.add(new CreatePathCommand(this));
		commandHandler.add(new AddCommand(this));
		commandHandler.add(new SpawnCommand(this));
		commandHandler.add(new SetSpawnCommand(this));
		commandHandler.add(new KickCommand(this));
		commandHandler.add(new PromoteCommand(this));
		commandHandler.add(new DemoteCommand(this));
		commandHandler.add(new AddVillageAssistantCommand(this));
		commandHandler.add(new AddKingdomAssistantCommand(this));
	    commandHandler.add(new DemoteVillageAssistantCommand(this));
	    commandHandler.add(new DemoteKingdomAssistantCommand(this));
	    commandHandler.add(new RaidCommand(this));
	    commandHandler.add(new DeleteVillageCommand(this));
	    commandHandler.add(new UnclaimCommand(this));
	    commandHandler.add(new MapCommand(this));
	    commandHandler.add(new DeleteKingdomCommand(this));
	    commandHandler.add(new KingdomListCommand(this));
	    commandHandler.add(new SetHomeBlockCommand(this));
	    commandHandler.add(new LeaveCommand(this));
	    commandHandler.add(new ChatCommand(this));
	    commandHandler.add(new ItemListCommand(this));
	    commandHandler.add(new CostCommand(this));
	    commandHandler.add(new ShowClaimedCommand(this));
	  }


	public void loadKingdoms()
	{
		List<String> kds = new ArrayList<String>();
		File f = new File(kingdomsdir);
		// Only names ending in ".kd" are read; other files in the folder are ignored.
		for (String kname : f.list()) 
		{
			if (kname.endsWith(".kd"))
			{
				FileConfiguration conf = CustomConfigurationHandler.getCustomConfig(new File(kingdomsdir + kname));
				String king = conf.getString("king");
				// A kingdom file without a score key gets the default 2.
				int score = conf.getInt("score", 2);
				String tempLoc = conf.getString("spawn");
				// The spawn value has the form "world,x,y,z": "world,100.5,64,-20" gives a
				// Location in world "world" at 100.5, 64, -20 with yaw and pitch 0.
				String tLoc[] = tempLoc.split(",");
				Location loc = new Location(getServer().getWorld(tLoc[0]),Double.valueOf(tLoc[1]),Double.valueOf(tLoc[2]),Double.valueOf(tLoc[3]));
				// The kingdom name comes from the file name: "north.kd" becomes "north".
				addKingdom(kname.replace(".kd", ""),king,score,loc);
				kds.add(kname);	
			}	
		}
		// kds holds file names with their extension, while the count comes from the kingdoms map.
		Messaging.log("loaded " + kingdoms.size() + " Kingdoms: " + kds.toString());
	}

	public void addKingdom(String name,String king,Integer score,Location spawn)
	{
		Kingdom newKingdom = new Kingdom(this,name,king,score,spawn);
		// A kingdom with a name already in the map replaces the earlier entry.
		this.kingdoms.put(name, newKingdom);
	}

	private void save()
	{
		for (Kingdom kingdom : kingdoms.values())
		{
			FileConfiguration conf = CustomConfigurationHandler.getCustomConfig(new File(kingdomsdir + kingdom.getName() + ".kd"));
			// Stays null when the kingdom has no villages, so null is what gets stored under
			// active-villages.
			String vills = null;
			for (Village village : kingdom.getVillages().values()) 
			{    
				village.save();
				// Names are joined with ";" in map iteration order: villages A then B give "A;B".
				if(vills != null)
				{
					vills = vills + ";" + village.getName();
				}
				else 
				{
					vills = village.getName();
				}
			}
			conf.set("active-villages",vills);
			// Written before the paths save, since Path.save reads the same .kd file afresh and
			// adds its own keys to it.
			CustomConfigurationHandler.saveCustomConfig(conf, new File(kingdomsdir + kingdom.getName() + ".kd"));
			for (Path path : kingdom.getPaths().values())
			{
				path.save();
			}
			kingdom.save();
	    } 
	}
	
	private Boolean setupEconomy()
	{
		try
		{
		// Looking up Economy throws NoClassDefFoundError when Vault's classes are not on the
		// server; the catch below handles that.
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);

		if (economyProvider != null)
		{
			economy = economyProvider.getProvider();
		}

		}
		catch(Exception | NoClassDefFoundError ex)
		{
			Messaging.log("Vault not found!");
		}
		
		// Returns true only when a Vault economy provider was found. Any exception during lookup,
		// or Vault's classes missing from the server, leaves economy null.
		return (economy != null);
	}


}

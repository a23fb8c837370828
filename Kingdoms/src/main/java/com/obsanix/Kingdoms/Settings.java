/*
 * Reads the plugin's configuration file into public static fields that other classes can read once
 * load has run. It also offers two helpers that write a file to disk: one copies a bundled
 * resource and the other downloads from a URL while logging progress. The static fields stay unset
 * until load is called, and a later load overwrites all of them. Errors from a missing or
 * malformed file are logged rather than thrown, so the reads still run against whatever the
 * configuration object holds.
 */
package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.util.Messaging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.logging.Level;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;

public class Settings {

    private File file;
    private Kingdoms plugin;
    private FileConfiguration config;
    public static boolean MySQL;
    public static String dbHost;
    public static String dbUser;
    public static String dbPass;
    public static String dbDatabase;
    public static String world;
    public static Double villageChunks;
    public static int startScore;
    public static int villageMembers;
    public static int maxVillageChunks;
    public static int maxPathSize;
    public static int capitalSize;
    public static int deathPenalty;
    public static double raidCost;
    public static boolean spawnPermission;

    public Settings(File f, Kingdoms instance) {
        file = f;
        plugin = instance;
    }

    public void load() throws IOException {
        // The plugin's own configuration object is reused and reloaded from the given file, so the
        // values read below come from that file when it loads.
        config = plugin.getConfig();

        try {
            config.load(file);
        } catch (FileNotFoundException ex) {
            Messaging.log(Level.SEVERE, ex.getMessage());
        } catch (InvalidConfigurationException ex) {
            Messaging.log(Level.SEVERE, ex.getMessage());
        }

        // Mysql
        MySQL = config.getBoolean("MySQL");
        dbHost = config.getString("host");
        dbUser = config.getString("username");
        dbPass = config.getString("password");
        dbDatabase = config.getString("database");

        // Kingdom-world
        world = config.getString("kingdom-world");

        //General
        villageChunks = config.getDouble("default-village-chunks", 9);
        startScore = config.getInt("default-kingdom-score", 2);
        villageMembers = config.getInt("max-village-members", 10);
        maxVillageChunks = config.getInt("max-village-chunks", 20);
        // capital-size is taken as an area and reduced to a side length by a truncated square
        // root: the default 225 gives 15, and 200 gives 14 because 14.14 is cut down.
        capitalSize = (int) Math.sqrt(config.getInt("capital-size", 225));
        maxPathSize = config.getInt("max-path-chunk-size", 10);
        deathPenalty = config.getInt("village-death-penalty", 1);
        // raid-cost is read with getInt, so this double field gets a whole number from this read.
        raidCost = config.getInt("raid-cost", 3);
        spawnPermission = config.getBoolean("permission-for-spawn", false);
    }

    /**
     * Copies a resource to a location on disk
     *
     * @param file
     * @param resx
     */
    public void writeResource(File file, String resx) throws IOException {
        // An existing file is replaced rather than appended to; the copy always starts from an
        // empty file.
        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();

        InputStream res = Settings.class
                .getResourceAsStream(resx);
        OutputStream tx = new FileOutputStream(file);
        int i = 0;

        try {
            // Bytes are copied as they are, up to the end of the stream.
            while ((i = res.read()) != -1) {
                tx.write(i);
            }
        } finally {
            // Both streams are closed whether or not the copy loop throws.
            tx.flush();
            tx.close();
            res.close();
        }
    }

    /**
     * Downloads file to selected location
     *
     * @param url URL to download
     * @param file File to save
     * @throws IOException
     */
    public void download(URL url, File file) throws IOException {
        // mkdir creates only the immediate parent directory when it is missing.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
       
        // The length reported by the server is used only for the size message and the percentage
        // below.
        int size = url.openConnection().getContentLength();

        Messaging.log("Downloading " + file.getName() + " (" + (size / 1024) + "kb) ...");
        InputStream in = url.openStream();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        byte[] buffer = new byte[1024];
        int len;
        int downloaded = 0;
        int msgs = 0;
        long start = System.currentTimeMillis();
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
            downloaded += len;
            // Logs at most one message per pass, and only after another half second has passed: at
            // 1200 ms, 1200 / 500 = 2, so a message is logged while msgs is below 2. The
            // percentage is bytes so far over the reported size, so 512000 of 1024000 logs 50%.
            if ((int) ((System.currentTimeMillis() - start) / 500) > msgs) {
                Messaging.log((int) ((double) downloaded / (double) size * 100d) + "%");
                msgs++;
            }
        }
        in.close();
        out.close();
        Messaging.log("Download finished");
    }

}

/*
 * Holds one village's state in memory and mirrors most of it in the villages.<name> section of its
 * kingdom's .kd file in the plugin's kingdoms directory. Each persisting setter loads that file,
 * writes one key, saves it, and only then updates the field, so disk and memory agree when the
 * call returns. save rewrites all the persisted keys together, and removeConfig drops the whole
 * section. The raider and the raid flag live only in memory. Because kingdomName is never
 * reassigned, an object always writes to the same file.
 */
package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.util.CustomConfigurationHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.bukkit.configuration.file.FileConfiguration;

public class Village {

    private String leader;
    private Kingdoms plugin;
    private String name;
    private boolean pending;
    private double bank;
    private String kingdomName;
    private int numMembers;
    private int chunks;
    private Village raider;
    private boolean inRaid;
    /**
     * Needs at least two elements, read as the first and second coordinate; setHomeBlock and save
     * store them as text, so {4, -7} becomes "4,-7".
     */
    private int[] homeBlock;

    /**
     * Raid state always starts cleared whatever else is passed, and nothing is written to disk
     * here.
     */
    public Village(Kingdoms plugin, String name, String leader, double bank, boolean pending, int numMembers, String kingdomName, int chunks, int[] homeBlock) {
        this.plugin = plugin;
        this.name = name;
        this.leader = leader;
        this.bank = bank;
        this.pending = pending;
        this.kingdomName = kingdomName;
        this.numMembers = numMembers;
        this.chunks = chunks;
        this.raider = null;
        inRaid = false;
        this.homeBlock = homeBlock;
    }

    public boolean isInRaid() {
        return inRaid;
    }

    public void setRaid(boolean inRaid) {
        this.inRaid = inRaid;
    }

    public String getKingdomName() {
        return kingdomName;
    }

    public int[] getHomeBlock() {
        return homeBlock;
    }

    public void setHomeBlock(int[] homeBlock) {
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        // The home block is saved only as "x,z" text built from the first two elements; the array
        // itself is kept only in the field.
        config.set("villages." + name + ".homeblock", homeBlock[0] + "," + homeBlock[1]);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

        this.homeBlock = homeBlock;
    }

    public void setRaider(Village raider) {
        this.raider = raider;
    }

    public Village getRaider() {
        return raider;
    }

    public void setMembers(int i) {
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        config.set("villages." + name + ".members", i);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

        numMembers = i;
    }

    public void setChunks(int i) {
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        config.set("villages." + name + ".chunks", i);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

        chunks = i;
    }

    public int getMembers() {
        return numMembers;
    }

    public int getChunks() {
        return chunks;
    }

    public String getName() {
        return name;
    }

    public boolean isPending() {
        return pending;
    }

    // sets the village to not pending
    public void changePending() {
        // Only false is ever written here, so a village can leave the pending state through this
        // method but not return to it.
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        config.set("villages." + name + ".pending", false);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

        pending = false;
    }

    public String getLeader() {
        return leader;
    }

    public Double getBank() {
        return bank;
    }

    public void setName(String name) {
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        // The new name is stored in the village's section, which then moves to villages.<new name>,
        // where every later write from this object goes.
        config.set("villages." + this.name + ".name", name);
        // The old section must be copied before it is cleared, and this.name is assigned last
        // because every path on these lines is built from the old name.
        config.set("villages." + name, config.get("villages." + this.name));
        config.set("villages." + this.name, null);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

        this.name = name;
    }

    public void setLeader(String leader) {
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        config.set("villages." + name + ".leader", leader);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

        this.leader = leader;
    }

    public void setBank(Double bank) {
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        // Stores the value exactly as given, without the two-decimal rounding that changeBank
        // applies.
        config.set("villages." + name + ".bank", bank);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

        this.bank = bank;
    }

    /**
     * Changes the banks balance
     *
     * @param ammount ammount to change bank by
     */
    public void changeBank(double ammount) {
        // The sum is rounded before it is stored, so the field and the file hold the same rounded
        // balance.
        bank += ammount;

        // Rounds to at most two decimals with DecimalFormat's default half-even mode: 2.3456
        // becomes 2.35. The root locale's symbols keep the point that Double.valueOf reads.
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        bank = Double.valueOf(twoDForm.format(bank));

        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        config.set("villages." + name + ".bank", bank);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
    }

    /**
     * What the next claim takes from the bank
     *
     * @return claim cost
     */
    public double getClaimCost() {
        // A fixed cost of 1.0, whatever the village's size, members or chunk count.
        return 1.0;
    }

    /**
     * Checks if village bank empty
     *
     * @return is protected, or not
     */
    public boolean isProtected() {
        // Zero and negative balances count as protected: 0.0 and -1.5 both give true, while 0.01
        // gives false.
        return bank <= 0;
    }

    /**
     * Saves data to disk
     */
    public void save() {
        // Rewrites every persisted field in one save; the name key, the raider and the raid flag
        // are not part of it.
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        config.set("villages." + name + ".bank", bank);
        config.set("villages." + name + ".leader", leader);
        config.set("villages." + name + ".pending", pending);
        config.set("villages." + name + ".members", numMembers);
        config.set("villages." + name + ".chunks", chunks);
        config.set("villages." + name + ".homeblock", homeBlock[0] + "," + homeBlock[1]);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());

    }

    public void removeConfig() {
        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(getSaveFile());
        // Each known key is cleared first, and the last set then removes the whole villages.<name>
        // entry, including any other keys under it such as name.
        config.set("villages." + name + ".bank", null);
        config.set("villages." + name + ".leader", null);
        config.set("villages." + name + ".pending", null);
        config.set("villages." + name + ".members", null);
        config.set("villages." + name + ".chunks", null);
        config.set("villages." + name + ".homeblock", null);
        config.set("villages." + name, null);
        CustomConfigurationHandler.saveCustomConfig(config, getSaveFile());
    }

    private File getSaveFile() {
        // The kingdoms directory string is joined directly to the kingdom name, with no separator
        // added here, so "kingdoms/" and North give kingdoms/North.kd.
        return new File(plugin.kingdomsdir + kingdomName + ".kd");
    }
}

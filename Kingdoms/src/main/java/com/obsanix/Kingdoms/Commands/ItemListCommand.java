/*
 * Lists every donatable item from the loaded constants, one line each with the material's numeric
 * id, the name it is donated under and its value per item.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ItemListCommand extends ResidentCommand {

	private Kingdoms plugin;

	public ItemListCommand(Kingdoms plugin){
        super("ItemListCommand");
		this.plugin = plugin;
        setDescription("See a list of item you can donate + there values.");
        setUsage("itemlist");
        setArgumentRange(0, 0);
        setIdentifiers(new String[] {"itemlist", "il"});
        setPermission("kingdoms.resident");
        setRank(1);
	}

	public boolean execute(Player player, String identifier, String[] args){

		Messaging.send(player, "§9ID    §bNAME    §9VALUE");

		// Names come from itemMats and values from itemValues under the same key, so each listed
		// name needs an entry in both maps.
		for (String matName : plugin.constantsLoader.itemMats.keySet()){
			Material mat = plugin.constantsLoader.itemMats.get(matName);
			double itemWorth = plugin.constantsLoader.itemValues.get(matName);
			Messaging.send(player, "§9" + mat.getId() + "    §b" + matName + "    §9" + itemWorth);
		}
		return true;
	}
}

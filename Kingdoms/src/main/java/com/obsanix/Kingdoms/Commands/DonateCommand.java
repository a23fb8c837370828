/*
 * Handles a resident's donation of money or a listed item to a village bank. The player's kingdom
 * and village come from their database record; a member of the capital must name the target
 * village as the last argument, while anyone else donates to their own village. Items come out of
 * the first matching inventory stack and are credited at their configured value per item. Money is
 * withdrawn through the Vault economy and credited after dividing by 100. Bad input is reported
 * and stops the command before anything is taken.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DonateCommand extends ResidentCommand{

    private final Kingdoms plugin;

    /**
     * Registers the identifier, the permission, rank 1 and a range of two to four arguments with
     * the base command.
     */
    public DonateCommand(Kingdoms plugin){
        super("DonateCommand");
        this.plugin = plugin;
        setDescription("Donate items or money to village bank.");
        setUsage("donate money <number> [village] or donate item <name> <number> [village]");
        setArgumentRange(2, 4);
        setIdentifiers(new String[] {"donate"});
        setPermission("kingdoms.resident");
        setRank(1);
    }

    public boolean execute(Player player, String identifier, String[] args){

        if (database.getPlayerVillage(player.getName()) == null){
		    Messaging.send(player, "&cYou aren't in a Kingdom.");
		    return true;
		}
        // The database record holds the kingdom name at index 0 and the village name at index 1;
        // the lookup is repeated for each part rather than kept.
        String kingdomName = database.getPlayerVillage(player.getName())[0];
		String villageName = database.getPlayerVillage(player.getName())[1];

        Village village = null;
        String type = args[0].toLowerCase();
        // An item donation needs both the item name and the amount.
        if (type.equals("item") && args.length < 3){
            Messaging.send(player, "&cUsage: &7/r " + getUsage());
            return true;
        }
        // Capital members have no single village, so the target village is read from the argument
        // just past the usual ones: args[2] for money and args[3] for item. For example, "money
        // 50" has 2 arguments, which equals argsL - 1 = 2, so the player is asked for the village
        // name.
        if (villageName.equals("capital")){
            int argsL = 1;
            if (type.equals("money")){
                argsL = 3;
            } else if (type.equals("item")){
                argsL = 4;
            } else {
                Messaging.send(player, "&cThe type you input must be equal to &bmoney&9 or &bitem&c.");
                return true;
            }
            if (args.length == argsL - 1){
                Messaging.send(player, "&cYou must type in the village name you want to donate to because you are king.");
                return true;
            }
            villageName = args[argsL - 1];
            village = plugin.kingdoms.get(kingdomName).getVillage(villageName);
            if (village == null){
                Messaging.send(player, "&cThe village you inputed does not exist.");
                return true;
            }
        } else {
            village = plugin.kingdoms.get(kingdomName).getVillage(villageName);
        }

        if (type.equals("item")){

            String itemName = args[1];
            // Only materials listed in the loaded constants can be donated, and they are looked up
            // by the exact text typed.
            Material mat = plugin.constantsLoader.itemMats.get(itemName);
            if (mat == null){
                Messaging.send(player, "&cYou can not donate that material.");
                return true;
            }
            // args[2] holds the count; parseAmount has already reported a non-number, so a null
            // just ends the command.
            Integer amount = parseAmount(player, args[2]);
            if (amount == null){
                return true;
            }
            if (amount <= 0){
                Messaging.send(player, "&cThe amount you donate must be greater than zero.");
                return true;
            }
            double itemWorth = plugin.constantsLoader.itemValues.get(itemName);
            // contains counts the material across the whole inventory, but only the first matching
            // stack is used. Two stacks of 40 therefore pass a request for 50 here and then fail
            // the one-stack check below.
            if (player.getInventory().contains(mat, amount)){
                int first = player.getInventory().first(mat);
                ItemStack is = player.getInventory().getItem(first);
                if (is.getAmount() < amount){
                    Messaging.send(player, "&cYou do not have enough of the item in one stack!");
                    return true;
                }
                // The stack keeps its data, and the slot is emptied when the whole stack is donated.
                is.setAmount(is.getAmount() - amount);
                player.getInventory().setItem(first, is.getAmount() > 0 ? is : null);
                Messaging.send(player, "&9Thank you for your donation.");
                // The bank gains the count times the configured value, so 10 items worth 2.5 each
                // add 25.0.
                village.changeBank((amount * itemWorth));
                Messaging.send(player, "&9Your villages bank is now at: &b" + village.getBank());
            } else {
                Messaging.send(player, "&cYou do not have the item you promised to donate.");
            }
            return true;

        } else if (type.equals("money")){
            if (Kingdoms.economy == null){
                Messaging.send(player, "§cNo economy system found, only item donation!");
                return false;
            }

            Integer ammount = parseAmount(player, args[1]);
            if (ammount == null){
                return true;
            }
            if (ammount <= 0){
                Messaging.send(player, "&cThe amount you donate must be greater than zero.");
                return true;
            }

            // Money is taken from the player's account before the bank is credited, and a failed
            // withdrawal ends the command with the economy's error message.
            EconomyResponse r = Kingdoms.economy.withdrawPlayer(player.getName(), ammount);
            if(r.transactionSuccess()) {
                Messaging.send(player, (String.format("§9You have given§b %s §9and now have§b %s", Kingdoms.economy.format(r.amount), Kingdoms.economy.format(r.balance))));
            } else {
                Messaging.send(player, (String.format("§cAn error occured: %s", r.errorMessage)));
                return true;
            }
            // The credit is the amount divided by 100 in integer arithmetic before widening, so
            // donating 250 adds 2 to the bank.
            village.changeBank((ammount/100));
            Messaging.send(player, "&9Thank you for your donation.");
            Messaging.send(player, "&9Your villages bank is now at: &b" + village.getBank());
            return true;

        }
        // Outside the capital, a type other than money or item reaches here and the command ends
        // without a message.
        return true;

    }

    /** The whole number in text, or null once the player is told that it is not one. */
    private Integer parseAmount(Player player, String text){
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            Messaging.send(player, "&cPlease input a valid amount.");
            return null;
        }
    }
}

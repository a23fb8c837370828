// Stand-in server: a player's 36 inventory slots.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Holds 36 slots. add tops up matching stacks before it uses empty slots, and setItem turns a
 * stack of zero or fewer items into null.
 */
final class StandInInventory implements PlayerInventory {
    /**
     * Every material stacks to 64 here, whereas Bukkit uses each material's own maximum stack
     * size, which is 1 for tools.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots = new ItemStack[36];

    public boolean contains(Material material, int amount) {
        int total = 0;
        for (ItemStack item : slots) {
            if (item != null && item.getType() == material) {
                total += item.getAmount();
            }
        }
        return total >= amount;
    }

    public int first(Material material) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == material) {
                return i;
            }
        }
        return -1;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    /** A stack of no items empties the slot. */
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getAmount() <= 0 ? null : item;
    }

    /** Fills stacks of the material up to 64, then empty slots; returns what did not fit. */
    int add(Material material, int amount) {
        for (int i = 0; i < slots.length && amount > 0; i++) {
            if (slots[i] != null && slots[i].getType() == material && slots[i].getAmount() < MAX_STACK) {
                int moved = Math.min(amount, MAX_STACK - slots[i].getAmount());
                slots[i] = new ItemStack(material, slots[i].getAmount() + moved);
                amount -= moved;
            }
        }
        for (int i = 0; i < slots.length && amount > 0; i++) {
            if (slots[i] == null) {
                int moved = Math.min(amount, MAX_STACK);
                slots[i] = new ItemStack(material, moved);
                amount -= moved;
            }
        }
        return amount;
    }

    /** "0:DIAMOND x64, 1:DIAMOND x6", or "empty". */
    String describe() {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                parts.add(i + ":" + slots[i].getType() + " x" + slots[i].getAmount());
            }
        }
        return parts.isEmpty() ? "empty" : String.join(", ", parts);
    }
}

// Stand-in server: a plain in-memory economy, one balance per player name.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

/**
 * Keeps balances in a map keyed by exact name. Unknown names hold 0, and negative or overdrawing
 * withdrawals fail without changing anything.
 */
final class StandInEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    synchronized double getBalance(String name) {
        return balances.getOrDefault(name, 0.0);
    }

    synchronized void setBalance(String name, double amount) {
        balances.put(name, amount);
    }

    public synchronized EconomyResponse withdrawPlayer(String name, double amount) {
        double balance = getBalance(name);
        if (amount < 0) {
            return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw a negative amount");
        }
        if (amount > balance) {
            return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
        }
        setBalance(name, balance - amount);
        return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
    }

    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}

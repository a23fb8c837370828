// Stand-in for the economy service API: only what Kingdoms calls.
package net.milkbowl.vault.economy;

public interface Economy {
    EconomyResponse withdrawPlayer(String playerName, double amount);

    String format(double amount);
}

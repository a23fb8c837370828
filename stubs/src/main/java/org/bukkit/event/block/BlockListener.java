// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

/** Does nothing with any event; plug-ins override what they handle. */
public class BlockListener implements Listener {
    public void onBlockBreak(BlockBreakEvent event) {
    }

    public void onBlockPlace(BlockPlaceEvent event) {
    }

    public void onSignChange(SignChangeEvent event) {
    }
}

/*
 * Checks how commands are answered before they run: the help is filtered by what the player may
 * use, and refusals cover wrong arguments, missing permission, no kingdom, low rank and the
 * console. Each test runs a script of lines and asserts on the order of the printed output.
 */
package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C1: how CommandHandler answers /k, /v and /r before a command runs.
 */
class CommandHandlerTest {

    @TempDir
    Path dir;

    @Test
    void helpListsOnlyTheSubCommandsThePlayerMayUse() throws Exception {
        String out = new StandIn(dir).small().run(StandIn.with(StandIn.NORTH, "Alice /k", "Bob /kingdom", "Bob /k nosuchcommand", "Bob /r"));
        // Each help block is cut from its line's echo to the next echo. The trailing newline
        // matches only the bare /k line.
        String kingHelp = out.substring(out.indexOf("> Alice /k\n"), out.indexOf("> Bob /kingdom"));
        String bobHelp = out.substring(out.indexOf("> Bob /kingdom"), out.indexOf("> Bob /k nosuchcommand"));
        assertInOrder(kingHelp, "-------------Kingdom Commands-------------", "/kingdom addvillage <name> <player>");
        assertInOrder(bobHelp, "-------------Kingdom Commands-------------", "/kingdom kingdomlist");
        // addvillage is in the king's help but not in Bob's, so the listing depends on who asks.
        assertFalse(bobHelp.contains("addvillage"), bobHelp);
        assertFalse(out.contains("/kingdom createkingdom"), out);
        // An unknown subcommand prints the same help as a bare /k, and /r prints its own resident
        // list.
        assertInOrder(out, "> Bob /k nosuchcommand", "[Bob] -------------Kingdom Commands-------------", "[Bob] /kingdom kingdomlist",
                "> Bob /r", "[Bob] -------------Resident Commands-------------", "[Bob] /resident mykingdom");
    }

    @Test
    void wrongArgumentsPermissionRankAndConsoleAreRefused() throws Exception {
        String out = new StandIn(dir).small().run(StandIn.with(StandIn.NORTH, "join Zed", "Alice /k addvillage Elm", "Alice /k addvillage ?", "Zed /k createkingdom South",
                "Zed /v claim", "Bob /k addvillage Elm Zed", "console /k kingdomlist"));
        assertInOrder(out, "> Alice /k addvillage Elm", "[Alice] Command: AddVillageCommand", "[Alice] Usage: addvillage <name> <player>",
                "> Alice /k addvillage ?", "[Alice] Command: AddVillageCommand", "[Alice] Description: Adds a village to the kingdom.",
                "> Zed /k createkingdom South", "[Zed] Insufficient permission.",
                "> Zed /v claim", "[Zed] You aren't part of a Kingdom!",
                "> Bob /k addvillage Elm Zed", "[Bob] Your rank isn't high enough!",
                "> console /k kingdomlist", "You can not use this command from the console.");
        // None of the refused lines may go on to create the village.
        assertFalse(out.contains("The village Elm"), out);
    }
}

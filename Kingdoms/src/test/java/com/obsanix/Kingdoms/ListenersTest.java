/*
 * Drives the event listeners through scripted runs on one fixed map of two kingdoms. For each line
 * it checks the echo, the messages sent and whether the event was cancelled or went through.
 * Covers land protection by rank, signs, border messages, respawns, chat and raid answers, PvP,
 * spawns, explosions, death penalties and the creature sweep.
 */
package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * E1-E10: the listeners. North (king Alice, capital chunks -1..1) has the village Oak (leader Bob,
 * member Eve; path chunks 2,0 and 3,0, village chunks 4,0 and 5,0) and the village Elm (leader Dan;
 * path 0,2, village 0,3). South (king Carol, capital around chunk 20,0) has the village Pine (leader
 * Gus). Zed is in no kingdom; Admin is op.
 */
class ListenersTest {

    /**
     * A chunk is 16 blocks wide. So x 8 is capital chunk 0, x 40 is path chunk 2, x 72 is Oak
     * chunk 4, z 56 is Elm chunk 0,3, x 200 is wilderness chunk 12 and x 328 is South's chunk 20.
     */
    private static final String CAPITAL = " 8 64 8", PATH = " 40 64 8", OAK = " 72 64 8", ELM = " 8 64 56", WILD = " 200 64 8",
            SOUTH = " 328 64 8";

    /**
     * Bob claims chunk 5 for Oak, Dan builds Elm's path at chunk 0,2 and its village at 0,3, and
     * Gus builds Pine's path at chunk 22 and its village at chunk 23.
     */
    private static final String[] SETUP = StandIn.with(StandIn.OAK, "join Eve", "join Dan", "join Carol", "join Gus",
        "join Zed", "Alice /k addvillage Elm Dan", "Bob move 88 64 8", "Bob /v claim", "Bob /v add Eve",
        "Dan move 8 64 40", "Dan /v createpath", "Dan move 8 64 56", "Dan /v createvillage", "Carol move 328 64 8",
        "Admin /k createkingdom South Carol", "Carol /k addvillage Pine Gus", "Gus move 360 64 8", "Gus /v createpath",
        "Gus move 376 64 8", "Gus /v createvillage");

    /** The guarded actions: the line (%s the block), what the refusal names, the event. */
    private static final String[][] ACTIONS = {{"break%s", "destroy blocks", "BLOCK_BREAK"},
        {"place%s", "place blocks", "BLOCK_PLACE"}, {"sign%s x", "edit signs", "SIGN_CHANGE"},
        {"empty%s", "empty buckets", "PLAYER_BUCKET_EMPTY"}, {"fill%s", "fill buckets", "PLAYER_BUCKET_FILL"},
        {"use%s CHEST", "open chests", "PLAYER_INTERACT"}, {"use%s WOODEN_DOOR", "open doors", "PLAYER_INTERACT"}};

    @TempDir
    Path dir;

    /** The setup and then the lines, on a small capital with a death penalty of 2; no exception. */
    private String run(String... lines) throws Exception {
        // capital-size 9 keeps North's capital to chunks -1..1, so x 40 is already path land. The
        // penalty of 2 sets the bank figures checked below.
        return new StandIn(dir).config("capital-size: 9", "village-death-penalty: 2").run(StandIn.with(SETUP, lines));
    }

    /** What a line prints: its echo, the messages (if any) and the event's outcome. */
    private static String reply(String line, String messages, String outcome) {
        // With null messages, the echo is followed directly by the outcome.
        return "> " + line + "\n" + (messages == null ? "" : messages + "\n") + outcome;
    }

    /** "[name] text" for each name, one a line. */
    private static String each(String text, String... names) {
        // each("hi", "Bob", "Eve") gives "[Bob] hi" and "[Eve] hi" on two lines.
        return Arrays.stream(names).map(name -> "[" + name + "] " + text).collect(Collectors.joining("\n"));
    }

    @Test
    void landProtectionFollowsTheRanks() throws Exception {
        // {player, where, allowed} for each action; {rank}: Bob promotes Eve to it
        String[][] table = {{"Eve", OAK, "no"}, {"Eve", WILD, "yes"}, {"Zed", OAK, "no"},
            {"2"}, {"Eve", OAK, "yes"}, {"Eve", PATH, "no"}, {"Eve", ELM, "no"}, {"Eve", CAPITAL, "no"},
            {"3"}, {"Eve", ELM, "yes"}, {"Eve", PATH, "no"}, {"Eve", CAPITAL, "no"},
            {"4"}, {"Eve", PATH, "yes"}, {"Eve", CAPITAL, "yes"}, {"Eve", SOUTH, "no"}, {"Admin", SOUTH, "yes"}};
        // At rank 2 Eve may act only on Oak's village land. Rank 3 adds Elm, and rank 4 adds paths
        // and the capital but still not South, which only the op may touch.
        List<String> lines = new ArrayList<>(), replies = new ArrayList<>();
        for (String[] row : table) {
            // A one-cell row is a promotion with no reply of its own, so it only adds a line.
            if (row.length == 1) {
                lines.add("Bob /v promote Eve " + row[0]);
                continue;
            }
            for (String[] action : ACTIONS) {
                // For example, the row {"Eve", OAK} and the break action give the line "Eve break
                // 72 64 8".
                String line = row[0] + " " + String.format(action[0], row[1]);
                lines.add(line);
                // An allowed action prints no message, while a refused one names the action before
                // the cancel.
                replies.add(row[2].equals("yes") ? reply(line, null, action[2] + " went through")
                        : reply(line, "[" + row[0] + "] You aren't allowed to " + action[1] + " here!", action[2] + " cancelled"));
            }
        }
        assertInOrder(run(lines.toArray(String[]::new)), replies.toArray(String[]::new));
    }

    @Test
    void kingdomsSignIsTaggedOnClaimedLandAndBlankedInTheWilderness() throws Exception {
        // On claimed land a first line of [Kingdoms], in any case, becomes kingdom, ~ and then the
        // village or capital. In the wilderness that first line is blanked. A sign without
        // brackets is kept as written, with missing lines shown empty.
        String out = run("Bob sign" + OAK + " [Kingdoms] x y z", "Alice sign" + CAPITAL + " [kingdoms]",
                "Bob sign" + WILD + " [Kingdoms] x y z", "Bob sign" + OAK + " Kingdoms x");
        assertInOrder(out, "sign: [Kingdoms] | North | ~ | Oak", "sign: [Kingdoms] | North | ~ | capital",
                "sign:  | x | y | z", "sign: Kingdoms | x |  | ");
    }

    @Test
    void crossingChunkBordersAnnouncesTheLandEntered() throws Exception {
        // {where Eve goes, what she is told}: none within one chunk, one path or one village
        String[][] moves = {{CAPITAL, null}, {PATH, "You entered The Path to Oak ~ North"}, {" 56 64 8", null},
            {OAK, "You entered  Oak ~ North"}, {" 88 64 8", null}, {ELM, "You entered  Elm ~ North"}, {WILD, "Wilderness"},
            {CAPITAL, "You entered The Capital of North"}, {SOUTH, "You entered The Capital of South"}};
        // x 56 is chunk 3, on the same path as chunk 2, and x 88 is chunk 5, in the same village
        // as chunk 4, so neither move prints anything.
        String[] lines = new String[moves.length], replies = new String[moves.length];
        for (int i = 0; i < moves.length; i++) {
            lines[i] = "Eve move" + moves[i][0];
            replies[i] = reply(lines[i], moves[i][1] == null ? null : "[Eve] " + moves[i][1], "PLAYER_MOVE went through");
        }
        assertInOrder(run(lines), replies);
    }

    @Test
    void membersRespawnAtTheirKingdomsSpawn() throws Exception {
        // Gus respawns at South's spawn, where Carol stood when the kingdom was made. Zed, in no
        // kingdom, gets the world spawn.
        String out = run("Alice move 20 64 -10", "Alice /k setspawn", "Eve die", "Gus die", "Zed die");
        assertInOrder(out, "[Alice] Spawn has been set.", "Eve respawns at world 20.0 64.0 -10.0",
                "Gus respawns at world 328.0 64.0 8.0", "Zed respawns at world 0.5 64.0 0.5");
    }

    @Test
    void chatAnswersRaidInvitesAndKeepsKingdomAndRaidChannels() throws Exception {
        // Gil's hello is not an answer and goes through as chat, and his later yes is passed on
        // with no reply. /r chat sends Eve's text to all six North members, while raid team chat
        // reaches only Bob and Eve.
        String out = run("join Fay", "join Gil", "Bob /v add Fay", "Bob /v add Gil", "Bob /v raid initiate South Pine",
                "Eve chat yes", "Fay chat no", "Gil chat hello", "Gil chat yes", "Eve /r chat", "Eve chat hi",
                "Eve /v raid team chat", "Eve chat go");
        assertInOrder(out, each("Your village leader has invited you to a raid, do you accept?(yes or no)", "Eve", "Fay", "Gil"),
                reply("Eve chat yes", "[Eve] You have been added to the raid.\n" + each("Eve has joined the raid.", "Bob", "Eve"),
                        "PLAYER_CHAT cancelled"),
                reply("Fay chat no", "[Fay] You declined the raid invitation.", "PLAYER_CHAT cancelled"),
                reply("Gil chat hello", null, "PLAYER_CHAT went through"), reply("Gil chat yes", null, "PLAYER_CHAT went through"),
                reply("Eve chat hi", each("[Oak] Eve: hi", "Alice", "Bob", "Eve", "Dan", "Fay", "Gil"), "PLAYER_CHAT cancelled"),
                reply("Eve chat go", each("[Raid] Eve: go", "Bob", "Eve"), "PLAYER_CHAT cancelled"));
    }

    @Test
    void pvpIsRefusedWithinAKingdomAndInCapitalsAndRightClicksOnClaimedLand() throws Exception {
        // Damage is judged at the victim's chunk. Carol in South's capital is protected, but on
        // Oak land she is not. Bob, of Eve's own kingdom, is protected even in the wilderness,
        // where the right click goes through.
        String out = run("Eve hit Carol", "Carol move" + OAK, "Eve hit Carol", "Eve hit Bob", "Eve rightclick Bob",
                "Bob move" + WILD, "Eve hit Bob", "Eve rightclick Bob");
        assertInOrder(out, reply("Eve hit Carol", null, "ENTITY_DAMAGE cancelled"),
                reply("Eve hit Carol", null, "ENTITY_DAMAGE went through"), reply("Eve hit Bob", null, "ENTITY_DAMAGE cancelled"),
                reply("Eve rightclick Bob", null, "PLAYER_INTERACT_ENTITY cancelled"),
                reply("Eve hit Bob", null, "ENTITY_DAMAGE cancelled"),
                reply("Eve rightclick Bob", null, "PLAYER_INTERACT_ENTITY went through"));
    }

    @Test
    void hostileCreaturesDoNotSpawnOnClaimedLand() throws Exception {
        // the sweep may print between a line and its outcome, so each outcome is checked before the next line
        String out = run("spawn ZOMBIE" + OAK, "spawn ZOMBIE" + WILD, "spawn COW" + OAK, "spawn OCELOT" + CAPITAL);
        // The ocelot goes through in the capital because its type is on the allowed list, like the
        // cow's.
        assertInOrder(out, "> spawn ZOMBIE" + OAK, "CREATURE_SPAWN cancelled", "> spawn ZOMBIE" + WILD,
                "CREATURE_SPAWN went through", "> spawn COW" + OAK, "CREATURE_SPAWN went through",
                "> spawn OCELOT" + CAPITAL, "CREATURE_SPAWN went through", "is disabled!");
    }

    @Test
    void explosionsAreCancelledOnClaimedLand() throws Exception {
        String out = run("explode" + CAPITAL, "explode" + OAK, "explode" + WILD);
        assertInOrder(out, reply("explode" + CAPITAL, null, "ENTITY_EXPLODE cancelled"),
                reply("explode" + OAK, null, "ENTITY_EXPLODE cancelled"), reply("explode" + WILD, null, "ENTITY_EXPLODE went through"));
    }

    @Test
    void deathCostsTheVillageBankThePenalty() throws Exception {
        // With a penalty of 2, Oak's bank ends at 5.0 and Elm's at 6.0. Alice belongs to the
        // capital, so her death prints nothing.
        String out = run("Eve die", "Dan die", "Alice die", "Eve /r mykingdom", "Dan /r mykingdom");
        assertInOrder(out, reply("Eve die", "[Eve] You have died causing your village to loose bank.\n"
                + "[Eve] Your villages bank is now at 5.0", "ENTITY_DEATH went through"),
                "[Dan] Your villages bank is now at 6.0", reply("Alice die", null, "ENTITY_DEATH went through"),
                "[Eve] Village: Oak with leader: Bob and bank: 5.0", "[Dan] Village: Elm with leader: Dan and bank: 6.0");
    }

    @Test
    void sweepRemovesCreaturesButNoPlayersOnClaimedLand() throws Exception {
        // The sleeps give the sweep time to run. It removes the cow on Oak and the pig on the path
        // but leaves the wilderness cow and Bob.
        String out = run("#sleep 2", "spawn COW" + OAK, "spawn PIG" + PATH, "spawn COW" + WILD, "#sleep 6");
        assertInOrder(out, "> spawn COW" + WILD, "CREATURE_SPAWN went through");
        assertInOrder(out, "COW at 72.0 64.0 8.0 removed");
        assertInOrder(out, "PIG at 40.0 64.0 8.0 removed");
        assertFalse(out.contains("COW at 200.0") || out.contains("Bob at 88.0 64.0 8.0 removed"), out);
    }
}

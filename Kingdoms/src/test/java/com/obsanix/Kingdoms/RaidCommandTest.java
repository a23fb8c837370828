/*
 * Drives one whole raid through the StandIn server and checks its messages in order, from a failed
 * and a good initiation to the victory, the transfer of bank and score, and a fresh raid.
 * Invitations are answered with plain chat ("yes", "no"). Deaths and kills move the raiders'
 * score, and each /v raid destroy needs that score to reach a target.
 */
package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V13: a raid by Oak (North, leader Bob, members Eve and Frank) on Elm (South, leader Dave), whose
 * home block is chunk 23,0 with claims 24,0 and 23,1 (3 chunks, bank 6) east of South's capital.
 * West's own village Elm has the path chunk 32,0, within the raid map but not raided.
 */
class RaidCommandTest {

    /**
     * Both South and West hold a village named Elm, so the kingdom given to /v raid initiate
     * decides which Elm is meant. Dave's claims at block x 392 and at block z 24 become chunks
     * 24,0 and 23,1.
     */
    private static final String[] TWO_KINGDOMS = StandIn.with(VillageCommandsTest.OAK,
            "Bob /v add Eve", "Bob /v add Frank", "join Carol", "join Dave", "Carol move 328 64 8",
            "Admin /k createkingdom South Carol", "Carol /k addvillage Elm Dave", "Dave move 360 64 8",
            "Dave /v createpath", "Dave move 376 64 8", "Dave /v createvillage", "Dave move 392 64 8", "Dave /v claim",
            "Dave move 376 64 24", "Dave /v claim", "join Gina", "join Hank", "Gina move 488 64 8",
            "Admin /k createkingdom West Gina", "Gina /k addvillage Elm Hank", "Hank move 520 64 8", "Hank /v createpath");

    @TempDir
    Path dir;

    @Test
    void raidWonByKillsAndDestroyedChunksTakesTheBankShareAndAScorePointAndFreesBothVillages() throws Exception {
        // The output is cut after the setup. Bob moves onto chunk 23,0 before drawing the map. In
        // its first row the centre column is Bob (v) with Elm's path 22 and land 24 (x) on either
        // side, and 23,1 is the x in the next row. South's capital (chunks 19..21) and West's path
        // (chunk 32) still show o.
        String out = VillageCommandsTest.run(new StandIn(dir).small(), TWO_KINGDOMS, "Bob /r mykingdom",
                "Dave /r mykingdom", "Bob /v raid initiate South Pine", "Bob /v raid initiate South Elm", "Frank chat no",
                "Eve chat yes", "Bob /v raid start", "Bob /r mykingdom", "Bob /v raid team list", "Eve /v raid team chat",
                "Eve chat hello", "Bob move 376 64 8", "Bob /v raid team map", "Eve die", "Eve move 392 64 8",
                "Eve /v raid destroy", "Dave die", "Dave die", "Dave die", "Dave die", "Eve /v raid destroy",
                "Bob /v raid destroy", "Dave die", "Dave die", "Dave die", "Eve move 376 64 8", "Eve /v raid destroy", "Bob /r mykingdom",
                "Dave /r mykingdom", "Eve die", "Dave /v raid initiate North Oak", "Dave /v raid end");
        // Bank 8.0 drops to 5.0 between initiate and start. Eve's death puts the score at -1. Four
        // of Dave's deaths bring it to 3, which meets the target, so Eve can destroy 24,0. The
        // target then rises to 6, three more deaths reach it, and Eve's destroy on the home block
        // ends the raid with 23,1 untouched. Afterwards Oak has 7.0 and Elm 4.0, so 2 moved
        // between them, and North's score is 2.
        assertInOrder(out, "[Bob] Village: Oak with leader: Bob and bank: 8.0",
                "[Dave] Village: Elm with leader: Dave and bank: 6.0",
                "[Bob] The village you are trying to raid does not exsist.",
                "[Eve] Your village leader has invited you to a raid", "[Frank] Your village leader has invited you",
                "[Bob] Raid initiated.", "[Frank] You declined the raid invitation.",
                "[Eve] You have been added to the raid.", "[Bob] Eve has joined the raid.",
                "[Carol] Oak started a raid against Elm.", "[Bob] Village: Oak with leader: Bob and bank: 5.0",
                "[Bob] Party Members:", "[Bob] Bob", "[Bob] Eve", "> Eve /v raid team chat",
                "[Bob] [Raid] Eve: hello", "[Eve] [Raid] Eve: hello", "PLAYER_CHAT cancelled",
                "[Bob] o o o o o o o o o o o o x v x o o o o o o o o o o o o",
                "[Bob] o o o o o o o o o o o o o x o o o o o o o o o o o o o",
                "[Eve] One of us has died. Our score is now at -1",
                "[Eve] Raise your score more by killing. Score: -1 Target: 3",
                "[Eve] We have killed an enemy. Our score is now at 3", "[Eve] Block destoryed.",
                "[Bob] Raise your score more by killing. Score: 3 Target: 6", "[Bob] We have killed an enemy. Our score is now at 6",
                "[Carol] Raid ended. Oak is the victor.", "[Bob] Kingdom: North with king: Alice and score: 2",
                "[Bob] Village: Oak with leader: Bob and bank: 7.0", "[Dave] Kingdom: South with king: Carol and score: 1",
                "[Dave] Village: Elm with leader: Dave and bank: 4.0", "[Eve] Your villages bank is now at 6.0",
                "[Dave] Raid initiated.", "[Alice] Raid ended.");
        // Frank, who declined, is not listed in the party, and neither Alice nor Frank receives
        // raid chat.
        assertFalse(out.contains("[Bob] Frank\n") || out.contains("[Alice] [Raid]") || out.contains("[Frank] [Raid]"), out);
    }
}

/*
 * Tests the /village commands for land, ranks and members on the StandIn server, one new server
 * per test. The static run feeds the setup and the test's lines, then drops the output before the
 * last setup line, so asserts do not hit setup messages. The rank tests read BLOCK_BREAK results
 * to see where each rank may build. RaidCommandTest reuses OAK and run.
 */
package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V1-V12: the /village commands for land and members. North's capital is chunks -1..1 around
 * Alice; Oak (leader Bob) gets path chunks 2,0 and 3,0 and home block 4,0.
 */
class VillageCommandsTest {

    /** Kingdom North (king Alice) with the pending village Oak led by Bob; Eve and Frank online. */
    static final String[] NORTH = StandIn.with(StandIn.NORTH, "join Eve", "join Frank");
    /** Oak made (bank 8); Bob then stands in the wilderness chunk 5,0. */
    static final String[] OAK = StandIn.with(StandIn.OAK, "join Eve", "join Frank", "Bob move 88 64 8");

    @TempDir
    Path dir;

    /** Runs the setup and the lines, checks that nothing threw, and returns the output after the setup. */
    static String run(StandIn server, String[] setup, String... lines) throws Exception {
        String out = server.run(StandIn.with(setup, lines));
        int at = 0;
        // Each setup line's echo "> line" is searched from just past the previous match, so
        // repeated lines such as "Bob /v createpath" each find their own echo. The cut starts
        // inside the last setup echo and keeps its replies. An echo that is not found gives -1,
        // and the search goes back to 0.
        for (String line : setup) {
            at = out.indexOf("> " + line, at) + 1;
        }
        return out.substring(at);
    }

    private String run(String[] setup, String... lines) throws Exception {
        return run(new StandIn(dir).small(), setup, lines);
    }

    /** A small capital, and villages full at three members. */
    private StandIn three() throws Exception {
        return new StandIn(dir).config("capital-size: 9", "max-village-members: 3");
    }

    @Test
    void createPathStartsNextToTheCapitalAndFollowsTheLastBlock() throws Exception {
        // Block x 56 is chunk 3, which is not next to the capital -1..1, so the path starts at 40
        // (chunk 2). Chunk 4 is not next to chunk 2, but once Alice adds chunk 3 for Oak by name,
        // Bob's retry at chunk 4 works. The remaining count goes 9, 8, 7.
        String out = run(NORTH, "Bob move 56 64 8", "Bob /v createpath", "Bob move 40 64 8", "Bob /v createpath",
                "Bob /v createpath", "Bob move 72 64 8", "Bob /v createpath", "Alice move 56 64 8",
                "Alice /v createpath Elm", "Alice /v createpath Oak", "Bob /v createpath");
        assertInOrder(out, "[Bob] You have to be next to your kingdom to start a path.",
                "[Bob] Path block has been added. You have 9 blocks remaining.",
                "[Bob] You cannot create a path on top of a path.",
                "[Bob] You need to be next to the last path to continue it.",
                "[Alice] The village you are trying to create paths for does not exsist",
                "[Alice] Path block has been added. You have 8 blocks remaining.",
                "[Bob] Path block has been added. You have 7 blocks remaining.");
    }

    @Test
    void createVillageNextToItsPathEndsPendingAndCostsOne() throws Exception {
        // No claim is allowed while Oak is pending, and the village cannot sit on path chunk 3,0
        // or on diagonal chunk 4,1. Once it is made at 4,0, a second creation, more path or
        // unclaiming the home block are all refused.
        String out = run(NORTH, "Bob move 40 64 8", "Bob /v createpath", "Bob move 56 64 8", "Bob /v createpath",
                "Bob /v claim", "Bob /v createvillage", "Bob move 72 64 24", "Bob /v createvillage", "Bob move 72 64 8",
                "Bob /v createvillage", "Bob /v createvillage", "Bob /v createpath", "Bob /v unclaim", "Bob /r mykingdom");
        assertInOrder(out, "[Bob] The village needs to be created before you can claim land.",
                "[Bob] You cannot create a village on top of a path.",
                "[Bob] The village that you are trying to claim must be adjacent to your kingdoms land.",
                "[Alice] The village Oak with leader Bob created!", "[Bob] Your village has already been created.",
                "[Bob] The path for your village has already been created.", "[Bob] You can't destroy the homeblock!",
                "Village: Oak with leader: Bob and bank: 8.0");
    }

    @Test
    void claimTakesAdjacentChunksAndChargesTheClaimCost() throws Exception {
        String out = run(new StandIn(dir).config("capital-size: 9", "default-village-chunks: 3.5"), OAK,
                "Bob move 120 64 8", "Bob /v claim", "Bob move 88 64 8", "Bob /v claim", "Alice move 88 64 24",
                "Alice /v claim", "Alice /v claim Elm", "Alice /v claim Oak", "Bob move 104 64 8", "Bob /v claim",
                "Bob /r mykingdom");
        // Chunk 7,0 is not next to Oak's land, and Alice as king must name the village. After the
        // claims of 5,0 and 5,1 the bank is 0.5, and the refused claim at 6,0 leaves it there.
        assertInOrder(out, "[Bob] The village that you are trying to claim must be adjacent to your villages land.",
                "[Bob] Land claimed!", "Land: 5, 0", "[Alice] You must type in the village name",
                "[Alice] The village you inputed does not exist.", "[Alice] Land claimed!", "Land: 5, 1",
                "[Bob] The village banks balance is not high enough to claim land", "bank: 0.5");
    }

    @Test
    void unclaimRefundsOneButKeepsHomeBlockCapitalAndOtherLand() throws Exception {
        String out = run(OAK, "Bob /v claim", "Bob move 88 64 24", "Bob /v claim", "Bob move 120 64 8",
                "Bob /v unclaim", "Bob move 8 64 8", "Bob /v unclaim", "Bob move 72 64 8", "Bob /v unclaim",
                "Bob move 88 64 8", "Bob /v unclaim", "Alice move 88 64 24", "Alice /v unclaim", "Bob /r mykingdom",
                "Bob /v claim");
        // Two claims and two unclaims bring the bank back to 8.0. Chunk 7,0 is wilderness, 0,0 is
        // capital and 4,0 is the home block, so those three unclaims are refused.
        assertInOrder(out, "[Bob] you aren't on a village block!", "[Bob] This isn't part of your village!",
                "[Bob] You can't destroy the homeblock!", "[Bob] Land unclaimed!", "[Alice] Land unclaimed!",
                "bank: 8.0", "[Bob] Land claimed!");
    }

    @Test
    void setHomeBlockNeedsOwnVillageLandAndIsKeptAfterRestart() throws Exception {
        StandIn server = new StandIn(dir).small();
        String out = run(server, OAK, "Bob /v claim", "Bob move 120 64 8", "Bob /v sethomeblock", "Bob move 88 64 8",
                "Bob /v sethomeblock", "Alice /k setspawn");
        assertInOrder(out, "[Bob] The home block needs to be in the village.", "[Bob] Home block has been set.",
                "[Alice] Spawn has been set.");
        // The same StandIn runs again in its folder, so the first run's saved data is loaded. The
        // home block moved to 5,0 stays protected, and the old one at 4,0 is now ordinary land.
        out = run(server, new String[] {"join Bob"}, "Bob move 88 64 8", "Bob /v unclaim", "Bob move 72 64 8",
                "Bob /v unclaim");
        assertInOrder(out, "[Bob] You can't destroy the homeblock!", "[Bob] Land unclaimed!");
    }

    @Test
    void costShowsTheClaimCostOfOwnOrNamedVillage() throws Exception {
        String out = run(NORTH, "Bob /v cost", "Alice /v cost", "Alice /v cost Elm", "Alice /v cost Oak");
        // A pending village already has a claim cost, 1.0, and the king must name the village.
        assertInOrder(out, "[Bob] Cost of next claim: 1.0",
                "[Alice] Enter the name of the village you wish to know about.",
                "[Alice] The village you are trying to get info on does not exist.", "[Alice] Cost of next claim: 1.0");
    }

    @Test
    void addTakesOnlinePlayersUntilTheVillageIsFull() throws Exception {
        String out = run(three(), NORTH, "Bob /v add Zed", "Bob /v add Eve", "Bob /v add Eve", "Bob /v add Frank Oak",
                "Alice /v add Frank Oak", "join Gus", "Bob /v add Gus", "Bob /r mykingdom");
        // Three members is the limit, so Bob, Eve and Frank fill Oak and Gus is refused. Bob
        // naming his own village is refused as someone else's, while Alice may add by name.
        assertInOrder(out, "[Bob] The person you are trying to add to the village is not online right now.",
                "[Eve] You where added to the Kingdom: North", "[Alice] Eve was added to the kingdom.",
                "[Bob] The person you are trying to add to the town is already in a town.",
                "[Bob] You are not high enough rank to add people to some one elses village.",
                "[Frank] You where added to the Kingdom: North",
                "[Bob] The village you are trying to add a person too is full.", "score: 2",
                "Active Resisdents [3]: Bob, Eve, Frank");
    }

    @Test
    void kickRemovesMembersAndReplacesALeader() throws Exception {
        String out = run(three(), NORTH, "Bob /v add Eve", "Bob /v add Frank", "Bob /v kick Zed", "Bob /v kick Frank",
                "Bob /v add Frank", "Alice /v kick Bob", "Alice /v kick Bob Frank", "Frank /r mykingdom");
        // Frank can be added again after the kick. Kicking a leader needs a replacement, who
        // becomes leader and leaves Eve and Frank as residents.
        assertInOrder(out, "[Bob] The person you are trying to remove from the village is not in a village.",
                "[Frank] You where kicked from the Village: Oak", "[Alice] Frank was kicked from the kingdom.",
                "[Frank] You where added to the Kingdom: North",
                "[Alice] You have to type in the name of the replacement for the town leader.",
                "[Bob] You where kicked from the Village: Oak", "[Frank] You where promoted to the leader of Oak.",
                "[Alice] Frank was promoted to leader of Oak.", "Village: Oak with leader: Frank",
                "Active Resisdents [2]: Eve, Frank");
    }

    @Test
    void promoteRaisesMembersToBuilderOrArchitectOnly() throws Exception {
        String out = run(OAK, "Bob /v add Eve", "Bob /v add Frank", "Bob /v promote Eve 3", "Bob /v promote Frank 4",
                "Bob /v promote Eve 2", "Bob /v promote Eve 5", "Bob /v promote Bob 4", "Eve break 40 64 8",
                "Eve break 72 64 8", "Frank break 40 64 8");
        // Rank 3 is Builder and 4 Architect. Asking 2 for Eve, a Builder, is refused, and 5 points
        // to the assistant and leader commands. A Builder cannot break on path chunk 2,0 but can
        // on home block 4,0, and an Architect can break on the path.
        assertInOrder(out, "[Eve] You where promoted to rank Builder.", "[Bob] You promoted Frank to rank Architect.",
                "[Bob] The person you are trying to promote already has a rank of Resident.",
                "[Bob] For ranks involving assistant or leader please use", "[Bob] You cannot promote yourself.",
                "> Eve break 40 64 8", "BLOCK_BREAK cancelled", "> Eve break 72 64 8", "BLOCK_BREAK went through",
                "> Frank break 40 64 8", "BLOCK_BREAK went through");
    }

    @Test
    void demoteLowersMembersDownToNovice() throws Exception {
        String out = run(OAK, "Bob /v add Eve", "Bob /v add Frank", "Bob /v promote Eve 4", "Bob /v promote Frank 3",
                "Bob /v demote Eve 4", "Bob /v demote Eve 0", "Bob /v demote Eve 2", "Bob /v demote Frank 1",
                "Eve break 40 64 8", "Eve break 72 64 8", "Frank break 72 64 8");
        // Demoting to the current rank 4 or to 0 is refused; 2 is Resident and 1 Novice. A
        // Resident breaks on the home block but not on the path, and a Novice cannot break even on
        // the home block.
        assertInOrder(out, "[Bob] The person you are trying to demote already has a rank of Architect.",
                "[Bob] You cannont demote people to below rank 1", "[Eve] You where demoted to rank Resident.",
                "[Bob] You demoted Frank to rank Novice.", "> Eve break 40 64 8", "BLOCK_BREAK cancelled",
                "> Eve break 72 64 8", "BLOCK_BREAK went through", "> Frank break 72 64 8", "BLOCK_BREAK cancelled");
    }

    @Test
    void addVillageAssistantPromotesMembersAndTellsTheKingdom() throws Exception {
        String out = run(NORTH, "Bob /v add Eve", "Bob /v add Frank", "Alice /v addvillageassistant Eve",
                "Bob /v addvillageassistant Zed", "Bob /v addvillageassistant Eve", "Bob /v addvassistant Frank",
                "Bob /v addvillageassistant Eve", "Bob /r mykingdom");
        // The king cannot add assistants; addvassistant works as an alias. Assistants leave the
        // resident list, so Bob is its only entry.
        assertInOrder(out, "[Alice] Leave the village assistants to the village leaders.",
                "[Bob] The person you are trying to promote is not in your village.",
                "[Eve] You where promoted to Village Assistant.", "[Alice] Eve was promoted to an assistant of Oak.",
                "[Alice] Frank was promoted to an assistant of Oak.",
                "[Bob] The person you are trying to promote is already an assistant.",
                "Active Assistants [2]: Eve, Frank", "Active Resisdents [1]: Bob");
    }

    @Test
    void demoteVillageAssistantIsLeftToTheVillageLeader() throws Exception {
        String out = run(NORTH, "Bob /v add Eve", "Bob /v add Frank", "Bob /v addvillageassistant Eve",
                "Bob /v addvillageassistant Frank", "Alice /v demotevillageassistant Eve",
                "Bob /v demotevillageassistant Eve", "Bob /v dvassistant Frank", "Bob /v dvassistant Frank",
                "Bob /r mykingdom");
        // A demoted assistant becomes architect and goes back to the resident list. A second
        // demotion of the same player is refused.
        assertInOrder(out, "[Alice] Leave the village assistants to the village leaders.",
                "[Eve] You where demoted to architect.", "[Bob] You demoted Frank to architect.",
                "[Bob] The person you are trying to demote isn't an assistant.", "Active Assistants [0]",
                "Active Resisdents [3]: Bob, Eve, Frank");
    }
}

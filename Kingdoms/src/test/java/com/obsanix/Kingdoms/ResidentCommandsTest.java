/*
 * Checks the /resident commands one scenario per test, each on a new StandIn server in the test's
 * own temp folder. Most tests build on the Oak setup below through oak(), which prepends it and
 * returns the whole console output.
 */
package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * R1-R8: the /resident commands.
 */
class ResidentCommandsTest {

    /** North (king Alice, capital chunks -1..1); Oak (leader Bob at chunk 5,0, path 2..3, land 4..5, bank 7) with Eve and Dan. */
    private static final String[] OAK = StandIn.with(StandIn.OAK, "join Eve", "join Dan", "Bob move 88 64 8", "Bob /v claim",
            "Bob /v add Eve", "Bob /v add Dan");

    @TempDir
    Path dir;

    /**
     * Unlike VillageCommandsTest.run, this keeps the setup's output, so asserted texts are
     * searched from the very start of the run.
     */
    private String oak(String... lines) throws Exception {
        return new StandIn(dir).small().run(StandIn.with(OAK, lines));
    }

    @Test
    void myKingdomShowsKingdomVillageAssistantsAndResidents() throws Exception {
        // "mk" and "myking" work as aliases. A king without a village must name one, and an
        // unknown name is refused.
        String out = oak("Bob /v addvassistant Eve", "Bob /r mk", "Alice /r mykingdom", "Alice /r myking Nope",
                "Alice /r mykingdom Oak");
        // Built once with [P] standing for each line's prefix, because every line a player gets
        // carries their name. Eve, once made assistant, leaves the resident list while leader Bob
        // stays in it.
        String info = "Kingdom: North with king: Alice and score: 1\n[P] Village: Oak with leader: Bob and bank: 7.0\n"
                + "[P] Active Assistants [1]: Eve\n[P] Active Resisdents [2]: Bob, Dan\n";
        assertInOrder(out, "[Bob] " + info.replace("[P]", "[Bob]"),
                "[Alice] Enter the name of the village you wish to know about.",
                "[Alice] The village you are trying to get info on does not exist.", "[Alice] " + info.replace("[P]", "[Alice]"));
    }

    @Test
    void claimedShowsTheVillagesChunksAndWhatIsLeft() throws Exception {
        String out = oak("Bob /r claimed", "Alice /r claimed", "Alice /r claimed Oak");
        // The 2 matches the home block and the claim at 5,0; 2 + 18 = 20.
        assertInOrder(out, "[Bob] Claimed blocks: 2", "[Bob] Blocks left: 18",
                "[Alice] Enter the name of the village you wish to know about.", "[Alice] Claimed blocks: 2",
                "[Alice] Blocks left: 18");
    }

    @Test
    void mapDrawsTheLandAroundThePlayer() throws Exception {
        // Carol's block x 168 is chunk 10, so South's capital is 9..11. In the nether the same
        // command answers that the world has no kingdom.
        String out = oak("join Carol", "Carol move 168 64 8", "Admin /k createkingdom South Carol", "Bob move 88 64 8 90",
                "Bob /r map", "world nether", "Bob move 0 64 0 0 nether", "Bob /r map");
        // Chunks -8..18 along x: North's capital -1..1 (#), Oak's path and land 2..5 (+) with Bob at yaw 90 (<)
        // at 5, South's capital 9..11 (x).
        String wild = "[Bob] o o o o o o o o o o o o o o o o o o o o o o o o o o o\n";
        // Only the 3 x 3 capitals reach the rows next to Bob's, since Oak's chunks all lie on z 0.
        String edge = "[Bob] o o o o o o o # # # o o o o o o o x x x o o o o o o o\n";
        assertInOrder(out, "[Kingdoms]---------......_______\n" + wild.repeat(3) + edge
                + "[Bob] o o o o o o o # # # + + + < o o o x x x o o o o o o o\n" + edge + wild, "[Bob] This world has no Kindoms!");
    }

    @Test
    void spawnTakesTheMemberToTheKingdomSpawnWithThePermissionItAsks() throws Exception {
        // Block z 40 is chunk 2, just outside the capital's -1..1, and 56 is chunk 3. The
        // successful /r s prints nothing before the next echo.
        String out = new StandIn(dir).config("capital-size: 9", "permission-for-spawn: true").run("join Admin", "op Admin",
                "join Alice", "Admin /k createkingdom North Alice", "Alice move 8 64 40", "Alice /r spawn", "op Alice",
                "Alice /r s", "Alice move 8 64 56");
        // Only a player brought back to the capital crosses into the wilderness again.
        assertInOrder(out, "> Alice /r spawn\n[Alice] Insufficient permission.", "> Alice /r s\n> Alice move 8 64 56\n[Alice] Wilderness");
    }

    @Test
    void donateMoneyAndItemsFillTheVillageBank() throws Exception {
        // On a server whose language writes decimals with a comma
        String out = new StandIn(dir).small().locale("de").run(StandIn.with(OAK, "money Bob 500", "Bob /r donate money 0",
                "Bob /r donate money 2.5", "Bob /r donate money 250", "give Bob DIAMOND 20", "Bob /r donate item diamond x",
                "Bob /r donate item diamond", "Bob /r donate item diamond 10", "give Bob DIAMOND 0",
                "Alice /r donate money 100", "Alice /r donate item diamond"));
        // 250 money adds 250 / 100 = 2 (integer division); 10 diamonds at 0.05 add 0.5; giving 0 prints the inventory.
        String usage = "Usage: /r donate money <number> [village] or donate item <name> <number> [village]";
        // Under the German locale amounts are still written with a dot (250.00, 9.0, 9.5). "2.5"
        // and "x" are refused as amounts, and a missing item count gives the usage.
        assertInOrder(out, "[Bob] The amount you donate must be greater than zero.", "[Bob] Please input a valid amount.",
                "[Bob] You have given 250.00 and now have 250.00", "[Bob] Your villages bank is now at: 9.0",
                "[Bob] Please input a valid amount.", "[Bob] " + usage, "[Bob] Your villages bank is now at: 9.5",
                "Bob inventory: 0:DIAMOND x10",
                "[Alice] You must type in the village name you want to donate to because you are king.", "[Alice] " + usage);
    }

    @Test
    void itemListShowsTheItemsFromItemValues() throws Exception {
        // small() must run first: writing the config creates plugins/kingdoms, where the item file
        // has to exist before the server starts.
        StandIn server = new StandIn(dir).small();
        Files.writeString(dir.resolve("plugins/kingdoms/ItemValues.kd"), "diamond:2.5:DIAMOND\ngold:0.25:GOLD_INGOT\n");
        String out = server.run("join Admin", "op Admin", "join Alice", "Admin /k createkingdom North Alice", "Alice /r il");
        // Gold is listed before diamond, and the next log line follows, so only the file's two
        // entries are shown.
        assertInOrder(out, "[Alice] ID    NAME    VALUE\n[Alice] 266    gold    0.25\n[Alice] 264    diamond    2.5\n[INFO]");
    }

    @Test
    void kingdomChatReachesOnlyTheKingdom() throws Exception {
        String out = oak("join Carol", "Carol move 328 64 8", "Admin /k createkingdom South Carol", "Bob /r chat",
                "Bob chat hello all", "Bob /r c", "Bob chat bye");
        // The tag is the sender's village. Alice, a king without a village, hears it and Carol of
        // South does not. After leaving the channel, "bye" is ordinary chat that Carol sees.
        assertInOrder(out, "[Bob] You entered your kingdoms chat channel!\n> Bob chat hello all\n[Alice] [Oak] Bob: hello all\n"
                + "[Bob] [Oak] Bob: hello all\n[Eve] [Oak] Bob: hello all\n[Dan] [Oak] Bob: hello all\nPLAYER_CHAT cancelled",
                "[Bob] You left your kingdoms chat channel!", "[Carol] Bob: bye");
    }

    @Test
    void leaveLetsMembersGoAndLeadersHandOver() throws Exception {
        String out = oak("Eve /r leave", "Eve /r mk", "Bob /r leave", "Bob /r leave Zed", "Bob /r leave Dan", "Dan /r mk",
                "Alice /r leave");
        // A leader must name a member of his own village, who becomes leader. After Eve and Bob
        // have left, Dan is the only resident.
        assertInOrder(out, "[Alice] Player: Eve has left the kingdom.", "[Eve] You have left the village.",
                "[Eve] You aren't part of a Kingdom!", "[Bob] Please type the name of the player that you want to take your place.",
                "[Bob] The player that you want to take your place is not in your village", "[Dan] Player: Bob has left the kingdom.",
                "[Dan] Player: Dan is now the Village Leader.", "[Bob] You have left the village.", "[Dan] Village: Oak with leader: Dan",
                "[Dan] Active Resisdents [1]: Dan", "[Alice] You are king. If you want to leave, delete your kingdom.");
    }
}

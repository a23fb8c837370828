/*
 * Runs the /kingdom subcommands through scripted server runs. It checks both the printed replies
 * and the .kd files written under plugins/kingdoms/kingdoms. The village tests depend on score
 * being spent, ranks being checked and state surviving a restart on the same directory.
 */
package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * K1-K8: the /kingdom commands.
 */
class KingdomCommandsTest {

    /** North (king Alice, capital chunks -1..1) with village Oak (leader Bob, home block chunk 4,0) and Eve in it. */
    private static final String[] OAK = StandIn.with(StandIn.OAK, "join Eve", "join Dan", "Bob /v add Eve");

    @TempDir
    Path dir;

    private String run(String... lines) throws Exception {
        return new StandIn(dir).small().run(lines);
    }

    /**
     * Puts the OAK setup first, so the given lines run against an existing kingdom and village.
     */
    private String oak(String... lines) throws Exception {
        return run(StandIn.with(OAK, lines));
    }

    /**
     * The file a kingdom is saved to, one .kd file per kingdom.
     */
    private Path kd(String kingdom) {
        return dir.resolve("plugins/kingdoms/kingdoms/" + kingdom + ".kd");
    }

    @Test
    void createKingdomMakesAThreeByThreeCapitalWithKingAtRankEight() throws Exception {
        // Carol at x 40 is in chunk 2, so a three by three capital around her would take chunks
        // 1..3 and overlap North's chunk 1. At x 56 (chunk 3) it takes chunks 2..4 and is
        // accepted. The name ../North is refused, and kdc and ckingdom act as createkingdom.
        String out = run("join Admin", "op Admin", "join Alice", "join Carol", "Admin /k createkingdom ../North Alice",
                "Admin /k kdc North Alice", "Carol move 40 64 8",
                "Admin /k ckingdom South Carol", "Carol move 56 64 8", "Admin /k createkingdom South Carol", "Alice /k");
        assertInOrder(out, "[Admin] That is not a valid kingdom name.",
                "[Admin] Kingdom North with king Alice created!", "[Carol] The kingdom North rises out of dust!",
                "[Admin] A kingdom already exists where you are trying to start yours.",
                "[Admin] Kingdom South with king Carol created!", "[Alice] /kingdom demotekingdomassistant <player>");
        // The file begins with the king, a starting score of 2 and the spawn, in that order.
        assertTrue(Files.readString(kd("North")).matches("(?s)king: Alice\nscore: 2\nspawn: world,0.5,64.0,0.5\n.*"));
    }

    @Test
    void addVillageSpendsScoreAndItsPendingVillagesSurviveARestart() throws Exception {
        // A score of 2 pays for Oak and Elm, so the third addvillage is refused for score. Naming
        // Bob, who already leads a village, gives a different refusal, and Bob himself lacks the
        // rank.
        assertInOrder(run("join Admin", "op Admin", "join Alice", "join Bob", "join Eve", "join Dan",
                "Admin /k createkingdom North Alice", "Alice /k addvillage Oak Bob", "Alice /k addv Elm Eve",
                "Alice /k addvillage Ash Dan", "Alice /k addvillage Ash Bob", "Bob /k addvillage Ash Dan"),
                "[Bob] The village Oak with leader Bob added!", "[Eve] The village Elm with leader Eve added!",
                "[Alice] Your kingdom does not have a high enough score to add another village.",
                "[Alice] The person you are trying to make leader of your village is either already a leader",
                "[Bob] Your rank isn't high enough!");
        // A second run on the same directory restarts the server, so these replies come from what
        // was saved and loaded. Elm is still pending, so its leader cannot claim land.
        String out = run("join Alice", "join Eve", "Alice /k kl", "Alice /r mykingdom Elm", "Eve /v claim");
        assertInOrder(out, "[Alice] Villages: Elm, Oak", "score: 0", "[Alice] Village: Elm with leader: Eve and bank: 9.0",
                "[Eve] The village needs to be created before you can claim land.");
    }

    @Test
    void setSpawnMovesTheRespawnPointWithinTheCapitalOnly() throws Exception {
        // x 20 lies in chunk 1, inside the capital, so the spawn moves there. x 72 is chunk 4,
        // village land, so the second setspawn is refused and Eve respawns at the earlier point.
        String out = oak("Alice move 20 64 8", "Alice /k setspawn", "Bob die", "Alice move 72 64 8", "Alice /k sets",
                "Eve die");
        assertInOrder(out, "[Alice] Spawn has been set.", "Bob respawns at world 20.0 64.0 8.0",
                "[Alice] The spawn needs to be in the capital of the kingdom.", "Eve respawns at world 20.0 64.0 8.0");
        assertTrue(Files.readString(kd("North")).contains("spawn: world,20.0,64.0,8.0"));
    }

    @Test
    void addKingdomAssistantRaisesAVillageLeaderToSevenAndTellsTheKingdom() throws Exception {
        // Eve leads no village, so she cannot be promoted. Once Bob is an assistant, he has the
        // rank to add a village.
        String out = oak("Alice /k addkingdomassistant Eve", "Alice /k addkassistant Bob", "Alice /k addkingdomassistant Bob",
                "Bob /k addvillage Elm Dan");
        assertInOrder(out, "[Alice] The person you are trying to promote has to be the leader of a town.",
                "[Bob] You where promoted to Kingdom Assistant.", "[Alice] You promoted Bob to a kingdom assistant.",
                "[Eve] Bob was promoted to kingdom assistant.", "[Alice] The person you are trying to promote is already an assistant.",
                "[Alice] The village Elm with leader Dan added!");
    }

    @Test
    void demoteKingdomAssistantSetsAnAssistantBackToSix() throws Exception {
        // After demotion Bob can no longer add villages, but he keeps his rights as village
        // leader.
        String out = oak("Alice /k addkassistant Bob", "Alice /k dkassistant Eve", "Alice /k demotekingdomassistant Bob",
                "Bob /k addvillage Elm Dan", "Bob /v addvassistant Eve");
        assertInOrder(out, "[Alice] The person you are trying to demote has to be a kingdom assistant.",
                "[Bob] You where demoted to town leader.", "[Alice] You demoted Bob to a town leader.",
                "[Bob] Your rank isn't high enough!", "[Bob] You promoted Eve to a village assistant.");
    }

    @Test
    void deleteVillageFreesItsMembersAndLand() throws Exception {
        // Deleting Oak tells the other kingdom members and leaves only Elm. It also frees Eve and
        // Bob, so Bob can then found a kingdom.
        String out = oak("Alice /k addvillage Elm Dan", "Alice /k delete Nope", "Alice /k delete Oak", "Alice /k kl",
                "Eve /r mykingdom", "Admin /k createkingdom East Bob");
        assertInOrder(out, "[Alice] The village you are trying to delete does not exsist.", "[Dan] Oak has been deleted.",
                "[Alice] You have deleted Oak from your kingdom.", "[Alice] Villages: Elm\n",
                "[Eve] You aren't part of a Kingdom!", "[Admin] Kingdom East with king Bob created!");
    }

    @Test
    void deleteKingdomWithTwoVillagesRemovesItWholly() throws Exception {
        // After the deletion the list shows only its header, and Alice and Bob can both become
        // kings again.
        String out = oak("Alice /k addvillage Elm Dan", "Admin /k deletekingdom Nope", "Admin /k deletekingdom North",
                "Admin /k kl", "Eve /r mykingdom", "Admin /k createkingdom West Alice", "Admin /k createkingdom East Bob");
        assertInOrder(out, "[Admin] No kingdom with that name exists!", "[Eve] North has been deleted.",
                "[Admin] Kingdom List\n> Eve /r mykingdom", "[Eve] You aren't part of a Kingdom!",
                "[Admin] Kingdom West with king Alice created!", "[Admin] Kingdom East with king Bob created!");
        assertFalse(Files.exists(kd("North")));
    }

    @Test
    void kingdomListShowsEveryKingdomWithItsVillages() throws Exception {
        // Carol at x 328 is in chunk 20, far from North's capital. The expected text fixes both
        // the kingdom order and the village order Elm, Oak.
        String out = oak("Alice /k addvillage Elm Dan", "join Carol", "Carol move 328 64 8",
                "Admin /k createkingdom South Carol", "Eve /k kl");
        assertInOrder(out, "[Eve] Kingdom List\n[Eve] Kingdom South\n[Eve] Kingdom North\n[Eve] Villages: Elm, Oak\n");
    }
}

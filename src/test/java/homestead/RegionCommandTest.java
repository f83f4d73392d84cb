/*
 * Drives the plug-in end to end through ConsoleHost: run feeds command lines and returns what they
 * printed, tick advances the server clock, and expect asserts that each given text appears in that
 * output. Lines begin with a player name and then a command or a host action such as tp, money,
 * click or tab; a line without a name runs from the console. Most tests set up state with run and
 * then check a batch of commands in one expect, order aside.
 */
package homestead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ConsoleHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

// Each test starts the plug-in as the console host does. Regions stay in memory between tests, so each test has its
// own players, region names and chunks.
class RegionCommandTest {
    /**
     * Shared by the host's print stream and the helpers; each helper resets it first, so a result
     * holds only its own output.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    ConsoleHost host = new ConsoleHost(new File("target/test-server"), new PrintStream(output, true));

    /**
     * The constructor must declare the exception because the host field initializer can throw it.
     */
    RegionCommandTest() throws ReflectiveOperationException {
    }

    String run(String... lines) {
        output.reset();
        for (String line : lines) host.run(line);
        return output.toString();
    }

    /**
     * Ticks are server ticks, twenty to the second, so 30 * 60 * 20 is thirty minutes.
     */
    String tick(long ticks) {
        output.reset();
        host.tick(ticks);
        return output.toString();
    }

    static void expect(String output, String... texts) {
        // contains checks substrings only, so the order of texts does not matter, and a failure
        // shows the whole output.
        for (String text : texts) assertTrue(output.contains(text), "no \"" + text + "\" in:\n" + output);
    }

    @Test
    void rename() {
        // ren owns nothing at first; "x!" breaks the name rule, and "RENA" clashes with renA
        // because names compare ignoring case.
        expect(run("ren /region rename renA", "ren tp 1000 64 0", "ren /region create renA", "ren /region rename x!", "ren /region rename RENA",
                "ren /region rename renB", "ren /region info renB"),
                "don't own a region", "3 to 16", "name is taken", "now named renB", "Region renB");
    }

    @Test
    void membersAddRemoveBanUnban() {
        run("mo tp 2000 64 0", "mo /region create moHome", "mb tp 0 64 0");
        // Adding an unknown name or the owner fails; the invite to mb prints clickable accept and
        // deny parts and a sound for mb; the first removal revokes the invite and the second finds
        // nothing.
        expect(run("mo /region members add nobody", "mo /region members add mo", "mo /region members add mb", "mo /region members remove mb",
                "mo /region members remove mb"),
                "No player named nobody", "Not to a region's owner", "ACCEPT (/region invites accept moHome)", "DENY (/region invites deny moHome)",
                "[mb] sound", "Invited mb", "invite of mb is revoked", "not a member");
        // Banning a member drops them, so info shows Members: 0, and a banned player cannot be
        // invited until unbanned; the second ban and the second unban each report no change.
        expect(run("mo /region members add mb", "mb /region invites accept moHome", "mo /region members ban mb", "mo /region members ban mb",
                "mo /region info", "mo /region members add mb", "mo /region members unban mb", "mo /region members unban mb"),
                "mb is banned", "already banned", "Members: 0", "banned from this region", "no longer banned", "mb is not banned");
        expect(run("mo /region members add mb", "mb /region invites accept moHome", "mo /region members remove mb"), "no longer a member");
    }

    @Test
    void memberFlags() {
        run("mf tp 3000 64 0", "mf /region create mfHome", "mg tp 0 64 0", "mf /region members add mg", "mg /region invites accept mfHome");
        // pvp with no value turns it to allow; fly is no flag and maybe no value, and the last
        // line lists the final states.
        expect(run("mf /region members flags mg pvp", "mf /region members flags mg doors allow", "mf /region members flags mg pvp deny",
                "mf /region members flags mg fly", "mf /region members flags mg pvp maybe", "mf /region members flags mg"),
                "pvp of mg in mfHome: allow", "no flag named fly", "Usage: /region flags", "doors | Value: allow", "pvp | Value: deny");
    }

    @Test
    void invitesAcceptAndDeny() {
        run("ia tp 4000 64 0", "ia /region create iaOne", "ic tp 4100 64 0", "ic /region create icTwo", "ib tp 0 64 0",
                "ia /region members add ib", "ic /region members add ib");
        // Accepting iaOne joins it and tells ia; denying icTwo tells ic and removes that invite,
        // so accepting it afterwards finds no region.
        expect(run("ib /region invites accept nope", "ib /region invites accept", "ib /region invites accept iaOne", "ib /region invites deny icTwo",
                "ib /region invites accept icTwo"),
                "no region named nope", "Usage: /region invites", "[ib] You joined iaOne", "[ia] ib joined", "[ib] You denied", "[ic] ib denied",
                "no region named icTwo");
    }

    @Test
    void anInviteExpires() throws Exception {
        Path folder = Files.createDirectories(Path.of("target/expiry-server"));
        String config = Files.readString(Path.of("src/main/resources/config.yml"));
        // A copy of config.yml with the invite duration set to 0 goes into its own folder, and a
        // new host is started on it.
        Files.writeString(folder.resolve("config.yml"), config.replace("member-request-duration: 5", "member-request-duration: 0"));
        host = new ConsoleHost(folder.toFile(), new PrintStream(output, true));
        run("ea tp 5000 64 0", "ea /region create eaHome", "eb tp 0 64 0", "ea /region members add eb");
        // Waits half a second of real time before the invitee answers.
        Thread.sleep(500);
        expect(run("eb /region invites accept eaHome"), "no region named eaHome");
    }

    @Test
    void leave() {
        run("la tp 6000 64 0", "la /region create laHome", "lb tp 0 64 0", "la /region members add lb", "lb /region invites accept laHome");
        // The second leave fails, and the owner's info shows the member gone.
        expect(run("lb /region leave laHome", "lb /region leave laHome", "la /region info"), "You left laHome", "not a member of that", "Members: 0");
    }

    @Test
    void mapColoursTheRegionBesideThePlayer() {
        run("ma tp 7000 64 0", "ma /region create maHome", "ma tp 7016 64 0 180");
        // The fourth tp number sets the facing, 180 giving North and 270 East; the expected rows
        // are the map's raw colour codes.
        expect(run("ma /region map"), "facing North", "&7█&a█&6█&7█");
        expect(run("ma tp 7016 64 0 270", "ma /region map"), "facing East", "&6█&7█&7█&7█&7█&7█&f\n&f&7█&7█&7█&7█&7█&a█");
    }

    @Test
    void tabCompletesEachPosition() {
        run("tc tp 8000 64 0", "tc /region create tcHome");
        // Each tab line pairs in order with a completion text: "ME" completes to members, a number
        // after rent get suggests each duration unit, and an unknown subcommand offers "?".
        expect(run("tc tab /region ", "tc tab /region ME", "tc tab /region edit ", "tc tab /region members add t", "tc tab /region bank deposit ",
                "tc tab /region flags world ", "tc tab /region flags players pvp ", "tc tab /region members flags tc p",
                "tc tab /region members flags tc pvp d", "tc tab /region rent get tcHome 30", "tc tab /region rate tcHome ", "tc tab /region nope "),
                "tab: borders, flags, rename", "tab: members\n", "tab: tcHome\n", "tab: tc\n", "tab: all\n", "tab: explosions, fire-spread",
                "tab: allow, deny\n", "tab: place-blocks, pvp\n", "tab: deny\n", "tab: 30s, 30m, 30h, 30d, 30w", "tab: 1, 2, 3, 4, 5", "tab: ?");
    }

    @Test
    void unknownSubcommandAndConsole() {
        // A line with no player name runs as the console, which may not use the command.
        expect(run("/region help", "un /region nope"), "[console] Only players", "[un] Unknown subcommand");
    }

    @Test
    void createWithinTheLimits() {
        // crTwo fails first on a claimed chunk and CRONE on a taken name; after crOne, crTwo and
        // crThree the fourth create hits the limit, so the test expects a limit of three regions.
        expect(run("cr /region create", "cr tp 11000 64 0", "cr /region create a", "cr /region create crOne", "cr /region create crTwo",
                "cr tp 11100 64 0", "cr /region create CRONE", "cr /region create crTwo", "cr tp 11200 64 0", "cr /region create crThree",
                "cr tp 11300 64 0", "cr /region create crFour"),
                "Usage: /region create", "3 to 16", "crOne created", "claimed already", "name is taken", "crThree created", "reached your limit");
    }

    @Test
    void deleteNeedsConfirm() {
        // Delete asks for confirm first; afterwards info with no name shows usage, as de has no
        // region left.
        expect(run("de /region delete", "de tp 12000 64 0", "de /region create deHome", "de /region delete", "de /region delete confirm",
                "de /region info deHome", "de /region info"),
                "don't own a region", "Type /region delete confirm", "deHome deleted", "no region named deHome", "Usage: /region info");
    }

    @Test
    void editChoosesTheRegion() {
        run("ed tp 13000 64 0", "ed /region create edOne", "ed tp 13100 64 0", "ed /region create edTwo", "eo tp 13200 64 0", "eo /region create eoHome");
        // edit without a name gives usage, another owner's region is refused, and the rename then
        // applies to edOne, the region being edited.
        expect(run("ed /region edit", "ed /region edit eoHome", "ed /region edit edOne", "ed /region rename edFirst", "ed /region info edFirst"),
                "Usage: /region edit", "don't own that region", "now editing edOne", "Claimed chunks: 1");
    }

    @Test
    void setDescriptionShowsInInfo() {
        run("in tp 14000 64 0", "in /region create inHome");
        // The description keeps its double space, and a new region shows a zero bank and no
        // ratings.
        expect(run("in /region setdescription", "in /region setdescription A  place", "in /region info"),
                "Usage: /region setdescription", "Owner: in", "Description: A  place", "Bank: 0.00", "no ratings yet");
    }

    @Test
    void setSpawnThenVisit() {
        run("sp tp 15000 64 0", "sp /region create spHome", "sv tp 0 64 0");
        // 15100 lies outside the claimed chunk, which spans x 14992 to 15007, while 15005 lies
        // inside; a ban then stops sv from visiting.
        expect(run("sp tp 15100 64 0", "sp /region setspawn", "sp tp 15005 70 3", "sp /region setspawn", "sv /region visit spHome",
                "sp /region members ban sv", "sv /region visit spHome"),
                "Stand in a chunk", "spawn of spHome", "[sv] teleported to 15005.0 70.0 3.0", "Welcome to spHome", "[sv] You are banned");
    }

    @Test
    void regionFlagsGoToNewMembers() {
        run("fl tp 16000 64 0", "fl /region create flHome", "fm tp 0 64 0");
        // The players and world lists each accept only their own flag names, and an unknown list
        // or value is refused.
        expect(run("fl /region flags players doors", "fl /region flags players pvp allow", "fl /region flags players pvp deny",
                "fl /region flags world explosions", "fl /region flags world doors", "fl /region flags mobs pvp", "fl /region flags players pvp x"),
                "doors of flHome: allow", "pvp of flHome: deny", "explosions of flHome: allow", "no flag named doors", "Usage: /region flags");
        // A new member starts with the region's player flags: doors allowed, pvp denied.
        expect(run("fl /region members add fm", "fm /region invites accept flHome", "fl /region members flags fm"), "doors | Value: allow", "pvp | Value: deny");
    }

    @Test
    void help() {
        expect(run("he /region help"), "/region create <name>", "/region borders [stop]");
    }

    @Test
    void bank() {
        // money gives the player 150 to spend.
        run("ba tp 21000 64 0", "ba /region create baHome", "ba money 150");
        // 200 is more than the 150 held, 100 goes in, all deposits the last 50, 151 exceeds the
        // bank, and 150 - 30.5 leaves 119.50 for the final withdraw.
        expect(run("ba /region bank deposit", "ba /region bank deposit lots", "ba /region bank deposit 200", "ba /region bank deposit 100",
                "ba /region bank deposit all", "ba /region bank withdraw 151", "ba /region bank withdraw 30.5", "ba /region info",
                "ba /region bank withdraw all"),
                "Usage: /region bank", "enough money", "Deposited 100.00. Bank: 100.00", "Deposited 50.00. Bank: 150.00", "doesn't hold that much",
                "Bank: 119.50", "Withdrew 119.50. Bank: 0.00");
    }

    @Test
    void rentEndsByItselfOrWhenCancelled() {
        run("ro tp 22000 64 0", "ro /region create roHome", "rr tp 0 64 0", "rx tp 0 64 0", "ro /region members ban rx", "rr money 100");
        // The owner and a banned player cannot rent, 1y has no valid unit, and 11h costs more than
        // 100 since 30m costs 5.00, ten an hour; the 30m rent makes rr a member and pays the bank.
        expect(run("ro /region rent get roHome 1h", "rx /region rent get roHome 1h", "rr /region rent get roHome 1y", "rr /region rent get roHome 11h",
                "rr /region rent cancel roHome", "rr /region rent get roHome 30m", "ro /region info"),
                "belong to roHome already", "banned from roHome", "Usage: /region rent", "enough money", "don't rent roHome", "for 30m, for 5.00",
                "Members: 1", "Bank: 5.00");
        // Thirty minutes of ticks end the rent.
        expect(tick(30 * 60 * 20), "[rr] Your rent of roHome has ended");
        // 2h costs 20, raising the bank to 25.00; cancelling removes the member and keeps the
        // payment, and later ticks print nothing.
        expect(run("rr /region rent get roHome 2h", "rr /region rent cancel roHome", "ro /region info"), "cancelled your rent", "Members: 0", "Bank: 25.00");
        assertEquals("", tick(2 * 60 * 60 * 20));
    }

    @Test
    void taxesRemoveMembersWhoCantPay() {
        run("to tp 23000 64 0", "to /region create toHome", "tp tp 0 64 0", "tn tp 0 64 0", "to /region members add tp", "to /region members add tn",
                "tp /region invites accept toHome", "tn /region invites accept toHome", "tp money 12");
        // Taxes start at 0.00, and a negative value is refused.
        expect(run("to /region taxes", "to /region taxes -1", "to /region taxes 10"), "toHome: 0.00", "Usage: /region taxes", "set to 10.00");
        // After an hour of ticks tp, holding 12, pays 10, while tn, given no money, is removed;
        // exactly this one line is printed.
        assertEquals("[tn] You couldn't pay the taxes of toHome (10.00) and left it.\n", tick(60 * 60 * 20));
        expect(run("to /region info"), "Members: 1", "Bank: 10.00");
    }

    @Test
    void chatReachesOwnerAndMembersOnly() {
        run("co tp 31000 64 0", "co /region create coHome", "cm tp 0 64 0", "cx tp 0 64 0", "co /region members add cm", "cm /region invites accept coHome");
        // The double space survives, and cx, not a member, gets an error.
        String chat = run("cm /region chat coHome hi  all", "cx /region chat coHome hi");
        expect(chat, "[co] [coHome] cm: hi  all", "[cm] [coHome] cm: hi  all", "[cx] You are not a member");
        // No copy of the message reaches cx.
        assertFalse(chat.contains("[cx] [coHome]"));
    }

    @Test
    void ratingsAverage() {
        run("ra tp 32000 64 0", "ra /region create raHome");
        // 0 and 6 are out of range and the owner cannot rate; rb's rating of 2 replaces 1, so the
        // average of 2 and 5 is 3.5.
        expect(run("rb /region rate raHome 0", "rb /region rate raHome 6", "ra /region rate raHome 5", "rb /region rate raHome 1",
                "rb /region rate raHome 2", "rc /region rate raHome 5", "ra /region info"),
                "Usage: /region rate", "Not to a region's owner", "rated raHome 2", "Rating: 3.5");
    }

    @Test
    void bordersEachSecondUntilStopped() {
        run("bo tp 33000 70 0", "bo /region create boHome");
        expect(run("bo /region borders stop", "bo /region borders"), "No borders are shown", "borders of boHome");
        // The chunk at 33000 spans x 32992 to 33008 and z 0 to 16, and flames mark its edges at
        // the player's y of 70.
        expect(tick(1), "FLAME at 32992.0 70.0 0.0", "FLAME at 33008.0 70.0 16.0", "FLAME at 32996.0 70.0 16.0");
        // Flames come every twenty ticks: nothing in the next 19, then again on the twentieth.
        assertEquals("", tick(19));
        expect(tick(1), "FLAME at 32992.0 70.0 0.0");
        // Showing again while shown, then stopping, hides the borders, and no flames follow.
        expect(run("bo /region borders", "bo /region borders stop"), "Borders hidden");
        assertEquals("", tick(40));
    }

    @Test
    void mainMenuOpensEachMenu() {
        // In the main menu slot 10 opens received invites, 12 members, 14 the chunk ranking and 16
        // the bank ranking; members needs an owned region, and slot 0 of a ranking has no action.
        expect(run("gn /region", "gn click 12", "gn click 14", "gn click 0", "gn /region", "gn click 10", "gn /region", "gn click 16"),
                "menu Regions", "don't own a region", "menu Top regions by chunks", "menu Received invites", "menu Top regions by bank");
        run("gn tp 41000 64 0", "gn /region create gnHome");
        // With a region, slot 12 opens its members menu, and the back item in slot 49 returns to
        // the main menu.
        expect(run("gn /region", "gn click 12", "gn click 49"), "menu Members of gnHome", "49: Back", "menu Regions");
    }

    @Test
    void invitesMenuLeftAcceptsRightDenies() {
        run("va tp 42000 64 0", "va /region create vaOne", "vc tp 42100 64 0", "vc /region create vcTwo", "vb tp 0 64 0",
                "va /region members add vb", "vc /region members add vb");
        expect(run("vb /region invites"), "0: vaOne | Owner: va", "1: vcTwo | Owner: vc");
        // A left click accepts vaOne, and the rebuilt menu moves vcTwo to slot 0.
        expect(run("vb click 0"), "[va] vb joined vaOne", "0: vcTwo");
        // A right click denies vcTwo, leaving the rebuilt menu empty.
        String denied = run("vb click 0 right");
        expect(denied, "[vc] vb denied", "menu Received invites");
        assertFalse(denied.contains("0: "));
    }

    @Test
    void membersMenuFlagsToggleAndBack() {
        run("ma tp 43000 64 0", "ma /region create maMenus", "mm tp 0 64 0", "ma /region members add mm", "mm /region invites accept maMenus");
        // Slot 0 holds the only member, mm; slot 4 is pvp, and two clicks turn it to allow and
        // back to deny.
        expect(run("ma /region members", "ma click 0", "ma click 4"), "0: mm", "menu Flags of mm", "pvp of mm in maMenus: allow", "4: pvp | Value: allow");
        expect(run("ma click 4", "ma click 49"), "4: pvp | Value: deny", "menu Members of maMenus");
    }

    @Test
    void topMenusRankAndKeepTheirItems() {
        run("tr tp 44000 64 0", "tr /region create trRich", "tr money 1000000", "tr /region bank deposit all", "tq tp 44100 64 0", "tq /region create tqPoor",
                "tq money 999999", "tq /region bank deposit all");
        // 1000000 ranks above 999999; a click on a ranking item moves nothing, and size is no
        // ranking.
        expect(run("tr /region top bank", "tr click 0", "tr /region top chunks", "tr /region top size"),
                "0: #1 trRich | Owner: tr | Bank: 1000000.00", "1: #2 tqPoor", "Chunks: 1", "Usage: /region top");
        // output holds only the last run, whose clicks and commands must not have taken any item.
        assertFalse(output.toString().contains("took the item"));
    }
}

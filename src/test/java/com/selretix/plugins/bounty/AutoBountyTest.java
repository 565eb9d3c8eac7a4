/*
 * Runs the AutoBounty plug-in end to end by feeding console lines to a Server, one scenario per
 * test. Each test calls start, which clears the plug-in's static maps and writes an optional
 * config.yml. It then builds a Server on a temporary plugins folder, loads target/classes, and
 * joins Ann and Bob, with Bob as op. Game time moves only when tick advances the scheduler by
 * hand. Every assertion reads the server's log of printed lines.
 */
package com.selretix.plugins.bounty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selretix.plugins.bounty.utils.BountyPlayer;
import com.selretix.plugins.bounty.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job as an admin drives it: the stand-in server loads the plug-in from the build output. */
public class AutoBountyTest {
	/**
	 * A new temporary folder per test serves as plugins/, so a config.yml written by one test
	 * never reaches another.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private Server server;

	/** Resets the plug-in's static state, writes the given lines as the data folder's config.yml, starts. */
	private void start(boolean essentials, String... config) throws Exception {
		// These collections are static and outlive a Server, so without clearing them a streak or
		// bounty from an earlier test or an earlier start call would carry over.
		BountyPlayer.chance.clear();
		BountyPlayer.playerWithBounty.clear();
		BountyPlayer.playerUUIDOfBounty.clear();
		BountyPlayer.bountyExpires.clear();
		Utils.commandsToCheck.clear();
		Utils.instance = new Utils();
		File file = new File(plugins.getRoot(), "AutoBounty/config.yml");
		// With no lines, no file is written here, so the assertion below passes only if the
		// plug-in's own start-up creates config.yml.
		if (config.length > 0) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), Arrays.asList(config));
		}
		server = new Server(plugins.getRoot(), essentials);
		// Loading the class folder means the tests run against the last compiled build rather than
		// a packaged jar.
		server.load(new File("target/classes"));
		assertTrue(file.exists());
		// Bob is op and so holds every permission; Ann holds none, which is why she is the one
		// refused /bounty.
		run("join Ann", "join Bob", "op Bob");
	}

	private void run(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
	}

	/**
	 * The scheduler moves only when this is called; at 20 ticks a second, 1200 ticks is one minute
	 * of game time.
	 */
	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}

	/**
	 * Matches a substring of any line printed since the server was built or the log was last
	 * cleared, with colour codes already stripped.
	 */
	private boolean saw(String text) {
		return server.log.stream().anyMatch(line -> line.contains(text));
	}

	/** Ann kills Bob five times, then the bounty pick that runs on the first tick. */
	private void bountyOnAnn() {
		kills("Ann", "Bob", 5);
		tick(1);
		assertTrue(saw("[Broadcast] AutoBounty >> A bounty of $500 has been set on Ann"));
	}

	private void kills(String killer, String victim, int times) {
		for (int i = 0; i < times; i++) {
			run("kill " + killer + " " + victim);
		}
	}

	private boolean noBounty() {
		// Clearing first keeps an earlier no-bounty reply from making this check pass.
		server.log.clear();
		run("Bob /bounty");
		return saw("[Bob] AutoBounty >> There is currently no bounty set on anyone!");
	}

	private Location where(String name) {
		// Ids are derived from the name, so a new Player of the same name finds the online one.
		return server.getPlayer(new Player(name).getUniqueId()).getLocation();
	}

	@Test
	public void startReadsKeysMissingFromTheFileFromTheJarsDefaults() throws Exception {
		start(true, "interval-check: 1");
		tick(1);
		kills("Ann", "Bob", 5);
		// Twenty ticks, one second, is the wait each test with interval-check: 1 allows before
		// looking for a bounty.
		tick(20);
		assertTrue(saw("A bounty of $500 has been set on Ann"));
	}

	@Test
	public void withoutEssentialsNoBountyIsSet() throws Exception {
		start(false);
		// Nine kills, past the five that give a bounty elsewhere, plus 2000 ticks still give none
		// without Essentials.
		kills("Ann", "Bob", 9);
		tick(2000);
		assertTrue(noBounty());
	}

	@Test
	public void bountyCommandNeedsThePermissionAndShowsTheBounty() throws Exception {
		start(true);
		run("Ann /bounty");
		assertTrue(saw("[Ann] AutoBounty >> You do not have permission to this command."));
		assertTrue(noBounty());
		bountyOnAnn();
		run("Bob /bounty");
		// The two spaces after [Bob] show the holder and amount lines start with a space once
		// colours are stripped.
		assertTrue(saw("[Bob]  Ann") && saw("[Bob]  $500") && saw("MINUTES"));
	}

	@Test
	public void streakCountsPastTheNeededKillsUpToTheMaximumAndDyingResetsIt() throws Exception {
		start(true, "interval-check: 1", "max-kill-streak: 6");
		// Three kills fall short of five. One more makes four, then Bob killing Ann resets her
		// streak, so none is set. Eight more pass five, but the count stops at max-kill-streak 6,
		// giving $600 at the $100 per kill that five kills for $500 shows.
		kills("Ann", "Bob", 3);
		tick(21);
		assertFalse(saw("has been set"));
		kills("Ann", "Bob", 1);
		kills("Bob", "Ann", 1);
		tick(20);
		assertFalse(saw("has been set"));
		kills("Ann", "Bob", 8);
		tick(20);
		assertTrue(saw("A bounty of $600 has been set on Ann"));
	}

	@Test
	public void bountyIsPickedOnlyWherePvpIsAllowedAndOnlyOneAtATime() throws Exception {
		start(true, "interval-check: 1");
		// The region spans (10,0,10) to (20,5,20) and holds Ann at (15,0,15), so her five kills
		// earn no bounty while she stands there.
		run("region spawn 10 0 10 20 5 20", "move Ann 15 0 15", "join Cid");
		kills("Ann", "Bob", 5);
		tick(41);
		assertFalse(saw("has been set"));
		// Ann stays a candidate in the safe zone; each round Cid, where PvP is allowed, is picked
		for (int round = 0; round < 10; round++) {
			// Ann killing Cid claims last round's bounty and resets his streak, so a new pick can
			// follow; Ann's own streak only grows.
			run("kill Ann Cid");
			kills("Cid", "Bob", 5);
			tick(20);
		}
		// Cid still holds the tenth bounty, so Ann, now where PvP is allowed, must not get a
		// second one; the totals of 10 check it.
		run("move Ann 0 0 0");
		tick(100);
		assertEquals(10, server.log.stream().filter(line -> line.contains("has been set on Cid")).count());
		assertEquals(10, server.log.stream().filter(line -> line.contains("has been set")).count());
	}

	@Test
	public void broadcastAnnouncesTheBountyEveryInterval() throws Exception {
		start(true);
		bountyOnAnn();
		server.log.clear();
		tick(1200);
		assertTrue(saw("[Broadcast]  Ann") && saw("[Broadcast]  $500") && saw(" MINUTES"));
	}

	@Test
	public void killingTheHolderPaysTheKillerUnlessPastTheMaximumBalance() throws Exception {
		start(true, "interval-check: 1");
		bountyOnAnn();
		// Bob starts at $10, so claiming $500 leaves $510.
		run("money Bob 10", "kill Bob Ann", "money Bob");
		assertTrue(saw("[Broadcast] AutoBounty >> The bounty of $500 on Ann has been claimed by Bob"));
		assertTrue(saw("[Ann] AutoBounty >> You died with a bounty of 500"));
		assertTrue(saw("[Essentials] Bob has $510"));
		assertTrue(noBounty());
		// $9,999,999,999,999 plus $500 would pass the Essentials maximum of $10,000,000,000,000,
		// so the payment is refused and the balance stays as it was.
		run("money Bob 9999999999999");
		kills("Ann", "Bob", 5);
		tick(20);
		run("kill Bob Ann", "money Bob");
		assertTrue(saw("[Bob] AutoBounty >> Erorr! You have the max money."));
		assertTrue(saw("[Essentials] Bob has $9999999999999"));
	}

	@Test
	public void expiredBountyIsPaidToItsHolder() throws Exception {
		start(true, "bounty-expiration: 0");
		bountyOnAnn();
		// Ticks until the survival message appears, capped at a million, so the test does not
		// depend on when the expiry check runs.
		for (int i = 0; i < 1000000 && !saw("You survived"); i++) {
			tick(1);
		}
		run("money Ann");
		assertTrue(saw("[Essentials] Ann has $500"));
		assertTrue(noBounty());
	}

	@Test
	public void holderWhoQuitsLosesTheBounty() throws Exception {
		start(true);
		bountyOnAnn();
		run("quit Ann");
		assertTrue(saw("[Broadcast] AutoBounty >> The bounty of $500 on Ann has expired because they left"));
		assertTrue(noBounty());
	}

	@Test
	public void holdersWholeCommandIsBlockedWhileCheckCommandsIsOn() throws Exception {
		start(true);
		bountyOnAnn();
		// Only the bare /spawn of the holder is blocked; with an argument or from Bob it reaches
		// the server, where no plug-in declares /spawn.
		run("Ann /spawn");
		assertTrue(saw("[Ann] AutoBounty >> This command is disabled due to your bounty. You have") && saw("MINUTES left"));
		assertFalse(saw("Unknown command"));
		run("Ann /spawn home", "Bob /spawn");
		assertTrue(saw("[Ann] Unknown command") && saw("[Bob] Unknown command"));
		// A second start in the same test clears the static state and replaces the server, so the
		// first half's bounty cannot leak into this one.
		start(true, "check-commands: false");
		bountyOnAnn();
		run("Ann /spawn");
		assertTrue(saw("[Ann] Unknown command"));
	}

	@Test
	public void holderIsSentBackFromRegionsWherePvpIsDeniedUnlessTheStepIsVertical() throws Exception {
		start(true);
		bountyOnAnn();
		// Ann steps from z=9, outside, to z=10, on the region's inclusive edge, and is put back to
		// 9.
		run("region spawn 10 0 10 20 5 20", "move Ann 15 0 9", "move Ann 15 0 10");
		assertTrue(saw("[Ann] AutoBounty >> You cannot enter a safezone with a bounty."));
		assertEquals(9, where("Ann").getBlockZ());
		// y=6 lies above the region's top of 5, so the step to y=5 enters it straight down and she
		// is left there.
		run("move Ann 15 6 15", "move Ann 15 5 15");
		assertEquals(5, where("Ann").getBlockY());
		assertEquals(2, server.log.stream().filter(line -> line.contains("safezone")).count());
	}

	@Test
	public void deathByAnythingButAPlayerKeepsTheBounty() throws Exception {
		start(true);
		bountyOnAnn();
		// die sets no killer, so the death reaches the plug-in with getKiller() null.
		run("die Ann");
		assertTrue(saw("[Ann] AutoBounty >> You will only lose your bounty if you die to a player."));
		assertFalse(noBounty());
	}

	@Test
	public void timeRemainingReadsMinutesAndSeconds() {
		// 125500 ms is 125.5 s, shown as 2:05 in minutes; 45500 ms is under a minute, shown as
		// 0:45 in seconds; the extra 500 ms absorbs time passing before the call.
		assertEquals(" 2:05 MINUTES", Utils.instance.bountyTimeRemaining(System.currentTimeMillis() + 125500));
		assertEquals(" 0:45 SECONDS", Utils.instance.bountyTimeRemaining(System.currentTimeMillis() + 45500));
	}
}

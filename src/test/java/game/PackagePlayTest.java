/*
 * Robolectric tests that play package levels through GdxDriver on a real MainActivity. open()
 * starts the game, waits for HomeScreen, writes GamePrefs values and switches to MenuScreen;
 * play() then taps a package button and the level preview, and the tests tilt the device to roll
 * the ball. Assertions check which screen is current and what GamePrefs hold afterwards, including
 * the text of the share chooser. Every helper uses the driver that open() creates, so open() must
 * run first in each test.
 */
package game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;

import com.obralin.labyrinth.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Package levels: package screen, level select, play by tilt, clear, holes and refills. */
@RunWith(RobolectricTestRunner.class)
public class PackagePlayTest {
	/**
	 * Created by open() and used by every other helper, so open() must run before menu(), play()
	 * or rollToGoal().
	 */
	GdxDriver d;

	/** Starts the game with the given prefs (file, key, value triples) and opens the package screen. */
	void open (Object... prefs) {
		d = GdxDriver.start(MainActivity.class);
		// Runs up to 600 single frames until HomeScreen is current, then 60 more, so the prefs
		// below are written only after the game is up.
		for (int i = 0; i < 600 && !(d.screen() instanceof HomeScreen); i++) d.frames(1);
		d.frames(60);
		// Each triple is (file, key, value), but GamePrefs.putInt takes file, value, key, hence
		// the index order: ("platinumstore", "ballcount", 1) becomes putInt("platinumstore", 1,
		// "ballcount").
		for (int i = 0; i < prefs.length; i += 3) GamePrefs.putInt((String)prefs[i], (Integer)prefs[i + 2], (String)prefs[i + 1]);
		// The menu is opened only after the writes, which tests such as lastLevelEndsTheGame and
		// lockedPackageToasts depend on.
		menu();
	}

	void menu () {
		final GameApp game = (GameApp)d.app.getApplicationListener();
		// setScreen is posted to run on the libGDX render thread; the frames that follow let it
		// run and the buttons settle.
		Gdx.app.postRunnable(() -> game.setScreen(new MenuScreen(game)));
		d.frames(100); // the package buttons slide in
	}

	/** Taps a package button, then the level preview; waits past one second of play. */
	void play (int pkg) throws InterruptedException {
		// The stage's actor index picks the package button; index 1 gives package 1 in the share
		// text below.
		d.tap(((GameApp)d.app.getApplicationListener()).stage.getActors().get(pkg));
		assertEquals(PackageLevelSelectScreen.class, d.screen().getClass());
		d.tap(240, 400);
		assertEquals(PackageLevelScreen.class, d.screen().getClass());
		// A real sleep rather than frames, so a timer counting wall-clock time passes one second;
		// tiltIntoGoalClearsLevel needs a best time above 0.
		Thread.sleep(1100);
		d.frames(1);
	}

	/** Level layouts: ball top left, goal bottom right along the right wall, hole bottom left. */
	void rollToGoal () {
		// A negative x tilt rolls the ball right along the top; the second tilt adds a downward
		// pull so it drops along the right wall into the goal.
		d.tilt(-5, 0, 8);
		d.frames(100);
		d.tilt(-5, 5, 8);
		d.frames(100);
	}

	@Test
	public void tiltIntoGoalClearsLevel () throws Exception {
		open();
		play(1);
		rollToGoal();
		assertEquals(LevelClearScreen.class, d.screen().getClass());
		int best = PackageLevel.getSeconds();
		assertTrue(best > 0);
		// The best time is stored under the level number as its key, and unlocklevel advances from
		// 1 to 2.
		assertEquals(best, GamePrefs.getInt("updated_labyrinth", "1", 0));
		assertEquals(2, GamePrefs.getInt("updated_labyrinth", "unlocklevel", 1));
		menu();
		d.tap(((GameApp)d.app.getApplicationListener()).stage.getActors().get(1)); // opens at level 2
		d.tap(40, 368); // previous level
		// Clears earlier activity starts so the next started activity is the share chooser.
		shadowOf(d.app).clearNextStartedActivities();
		d.tap(60, 760); // share
		// The started activity carries the share intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(d.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I cleared level 1 of package 1 with the time of " + TimeFormat.formatSeconds(best)
			+ ".Dare to beat it(score).", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bestTimeOverAnHourIsSharedInHours () {
		// 3725 seconds is 1 h 2 min 5 s, hence 01:02:05; unlocklevel 2 makes the select screen
		// open at level 2, so one previous-level tap reaches level 1.
		open("updated_labyrinth", "1", 3725, "updated_labyrinth", "unlocklevel", 2);
		d.tap(((GameApp)d.app.getApplicationListener()).stage.getActors().get(1));
		d.tap(40, 368); // previous level
		d.tap(60, 760); // share
		Intent share = shadowOf(d.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I cleared level 1 of package 1 with the time of 01:02:05.Dare to beat it(score).", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void lastLevelEndsTheGame () throws Exception {
		// Package 8 with unlocklevel 240 plays level id 240, whose clear leads to WellDoneScreen
		// rather than LevelClearScreen.
		open("updated_labyrinth", "unlockpackage", 8, "updated_labyrinth", "unlocklevel", 240);
		play(8);
		assertEquals(240, LevelIds.getLevelId());
		rollToGoal();
		assertEquals(WellDoneScreen.class, d.screen().getClass());
	}

	@Test
	public void holeCostsOneBallAndKeepsTime () throws Exception {
		open();
		play(1);
		// Tilting straight down sends the ball from its top-left start into the bottom-left hole.
		d.tilt(0, 5, 8);
		d.frames(100);
		assertEquals(PackageLevelScreen.class, d.screen().getClass());
		// One ball is taken from the store's count, leaving 19, while the level stays open and its
		// seconds keep counting.
		assertEquals(19, GamePrefs.getInt("platinumstore", "ballcount", 0));
		assertTrue(PackageLevel.getSeconds() >= 1);
	}

	@Test
	public void lastBallLostThenTenBarsBuyTwentyBalls () throws Exception {
		// With one ball the hole leaves none, so the refill screen opens; its 10-bar option takes
		// 15 down to 5 bars and sets the balls to 20.
		open("platinumstore", "ballcount", 1, "platinumstore", "pbar", 15);
		play(1);
		d.tilt(0, 5, 8);
		d.frames(100);
		assertEquals(ProgressRefillScreen.class, d.screen().getClass());
		d.tap(240, 445); // "10 bars"
		assertEquals(MenuScreen.class, d.screen().getClass());
		assertEquals(20, GamePrefs.getInt("platinumstore", "ballcount", 0));
		assertEquals(5, GamePrefs.getInt("platinumstore", "pbar", 0));
	}

	@Test
	public void lockedPackageToasts () {
		open();
		d.tap(((GameApp)d.app.getApplicationListener()).stage.getActors().get(3));
		assertEquals(MenuScreen.class, d.screen().getClass());
		// With no unlock prefs written, package 3 is locked: the tap stays on MenuScreen and only
		// shows the toast.
		assertEquals("First complete previous package", ShadowToast.getTextOfLatestToast());
	}
}

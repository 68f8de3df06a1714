/*
 * Drives the app frame by frame through GdxDriver under Robolectric and checks where each tap
 * leads. It covers the splash intent and loading screen, option toggles saved to preferences, the
 * play options' target screens, the welcome and rate-us visits, and adding a shared level by its
 * code. seen tracks the current screen, and tap and back call see afterwards so it stays current.
 * settled waits for both a screen type and an actor's position, since screens slide their actors
 * in over real time.
 */
package com.obralin.labyrinth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LevelServer;

/** The start flow through MainActivity: loading, home, options, play options; prints each screen that opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule public TestName name = new TestName();
	GdxDriver driver;
	Object seen;

	@Before
	public void start () {
		System.out.println(name.getMethodName() + ":");
		driver = GdxDriver.start(MainActivity.class);
		see();
	}

	void see () {
		// Compares by identity, so a new instance of the same screen class is printed again.
		if (driver.screen() != seen) System.out.println("  screen: " + (seen = driver.screen()).getClass().getSimpleName());
	}

	Actor actor (int i) {
		// Actors are taken by index from the game's shared stage, so the indices depend on the
		// order in which each screen adds them.
		return ((GameApp)driver.app.getApplicationListener()).stage.getActors().get(i);
	}

	/** Frames until a screen of the type is shown with its actor i slid to (x, y); tweens run on real time. */
	Actor settled (Class<?> type, int i, float x, float y) {
		// The loop is capped at 3000 frames. Positions are compared exactly, so it relies on the
		// slide ending precisely at its target values.
		for (int n = 0; n < 3000 && !(type.isInstance(seen) && actor(i).getX() == x && actor(i).getY() == y); n++) {
			driver.frames(1);
			see();
		}
		assertEquals(type, seen.getClass());
		return actor(i);
	}

	Actor home () {
		return settled(HomeScreen.class, 0, 290, 20); // the play button in place
	}

	void tap (Actor actor) {
		driver.tap(actor);
		see();
	}

	void back () {
		driver.back();
		see();
	}

	@Test
	public void startLoadsThenPlaysTheIntroToHome () {
		// The splash runs as a separate activity, while the game's own first screen is
		// LoadingScreen.
		assertEquals(SplashActivity.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(LoadingScreen.class, seen.getClass());
		home();
		assertEquals(10, actor(1).getX(), 0); // options
	}

	@Test
	public void optionsStoreSoundAndNotificationAndCallTheController () {
		tap(settled(HomeScreen.class, 1, 10, 20));
		settled(OptionsScreen.class, 5, 100, 190);
		// Actor 0 toggles sound and actor 1 toggles notification. Tapping actor 0 again shows the
		// setting flips back.
		tap(actor(0));
		tap(actor(1));
		// A default of true makes these asserts pass only if false was actually stored.
		assertFalse(GamePrefs.getBoolean("updated_labyrinth", "sound", true));
		assertFalse(GamePrefs.getBoolean("updated_labyrinth", "notification", true));
		tap(actor(0));
		// With a default of false, only a stored true passes.
		assertTrue(GamePrefs.getBoolean("updated_labyrinth", "sound", false));
		tap(actor(2));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // help
		// Clears intents started earlier, so each tap in the loop is checked against its own
		// intent.
		shadowOf(driver.app).clearNextStartedActivities();
		for (int i : new int[] {3, 4, 5, 7}) { // share, more games, pro, feedback
			tap(actor(i));
			assertNotNull(shadowOf(driver.app).getNextStartedActivity());
		}
		back();
		assertEquals(WelcomeScreen.class, seen.getClass()); // the first home visit after the intro
	}

	@Test
	public void optionsBackdropIsTheWholeScreenOfAnySize () throws Exception {
		Actor options = settled(HomeScreen.class, 1, 10, 20);
		((AndroidGraphics)driver.app.getGraphics()).onSurfaceChanged(GdxDriver.GL, 720, 1200);
		driver.tap(options.getX() + options.getWidth() / 2, 1200 - options.getY() - options.getHeight() / 2);
		// Reads the private background field by reflection. Its region must match the new surface
		// size exactly.
		Field backdrop = OptionsScreen.class.getDeclaredField("background");
		backdrop.setAccessible(true);
		TextureRegion region = (TextureRegion)backdrop.get(driver.screen());
		assertEquals(720, region.getRegionWidth());
		assertEquals(1200, region.getRegionHeight());
	}

	@Test
	public void playOptionsOpenTheirScreens () {
		tap(home());
		// the Flurry session and the game's event reach the analytics SDK
		String flurry = org.robolectric.shadows.ShadowLog.getLogsForTag("FlurryAgent").toString();
		assertTrue(flurry, flurry.contains("session start") && flurry.contains("CLICKED_ON_HOMESCREEN_PLAY"));
		Class<?>[] screens = {MenuScreen.class, LevelSelectScreen.class, ChallengeSelectScreen.class, DailyChallengeScreen.class};
		for (int i = 1; i <= 4; i++) {
			// Once settled, play option i sits at x 50, y 720 - 160 * i, so option 1 is at 560 and
			// option 4 at 80.
			tap(settled(PlayOptionsScreen.class, i, 50, 720 - 160 * i));
			assertEquals(screens[i - 1], seen.getClass());
			GameApp game = (GameApp)driver.app.getApplicationListener();
			// The return to play options is posted so that it runs on the render thread during the
			// next frame.
			Gdx.app.postRunnable(() -> game.setScreen(new PlayOptionsScreen(game)));
		}
	}

	@Test
	public void welcomeOnceThenRateUsOnTheEleventhVisit () {
		tap(home());
		back(); // visit 1
		assertEquals(WelcomeScreen.class, seen.getClass());
		tap(actor(2)); // later: visit 2
		// Nine more home-and-back rounds take the visit count from 3 to 11, the visit on which
		// RateUsScreen is expected.
		for (int visit = 3; visit <= 11; visit++) {
			tap(home());
			back();
		}
		assertEquals(RateUsScreen.class, seen.getClass());
		tap(actor(6)); // rate now
		// Rating now stores isreviewok and returns to the home screen.
		assertTrue(GamePrefs.getBoolean("updated_labyrinth", "isreviewok", false));
		assertEquals(HomeScreen.class, seen.getClass());
	}

	@Test
	public void acceptChallengeAddsASharedLevelByItsCode () throws Exception {
		LevelServer server = new LevelServer().use();
		boolean[] shared = {false};
		// The one-element array lets the lambda set a flag that the loop below polls frame by
		// frame until sharing completes.
		new LevelSharer(driver.app).shareLevel("9LABYRINTH<xml><ball></ball></xml>", "A", 9, false, v -> shared[0] = true);
		while (!shared[0]) driver.frames(1);
		ShareLevelDatabase own = new ShareLevelDatabase(driver.app);
		String code = own.getLevelCode("A");
		own.remove("A"); // someone else's level
		home();
		tap(actor(2)); // accept challenge
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls for up to 2000 frames. If the toast never appears, the assert that follows fails.
		for (int n = 0; n < 2000 && !"Challenge has been added.".equals(ShadowToast.getTextOfLatestToast()); n++) driver.frames(1);
		assertEquals("Challenge has been added.", ShadowToast.getTextOfLatestToast());
		// The challenge must be stored under the same code the sharer produced.
		assertTrue(new ChallengeLevelDb(driver.app).hasLevelKey(code));
		// The server is stopped only after the assertions pass.
		server.stop();
	}
}

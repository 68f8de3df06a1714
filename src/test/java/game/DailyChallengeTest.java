/*
 * Plays the first daily challenge on a fresh install through GdxDriver and checks what clearing it
 * changes. The list screen marks each day with an actor named by its number, and its state shows
 * as atlas-region images found by region name. Clearing day one moves to the clear screen, credits
 * bars under the "pbar" preference and schedules an alarm for DailyChallengeReceiver. A replay of
 * the same day credits nothing more. Returning to the list then shows the waiting text instead of
 * the play marker.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obralin.labyrinth.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeTest {
	private GdxDriver driver;
	private GameApp game;

	/**
	 * Each test starts its own game, so no progress carries over from another test.
	 */
	private void openList () {
		driver = GdxDriver.start(MainActivity.class);
		driver.frames(60);
		game = (GameApp)driver.app.getApplicationListener();
		Gdx.app.postRunnable(() -> game.setScreen(new DailyChallengeScreen(game)));
		driver.frames(2);
	}

	private void tapDay (int day) {
		// Days are found by name on the game's shared stage, not the screen's.
		driver.tap(game.stage.getRoot().findActor("" + day));
	}

	/** Rolls the ball right along the top, then down onto the goal in the bottom-right corner. */
	private void rollToGoal () {
		// The large z keeps gravity pointing into the board while the small x and y values steer
		// the ball.
		driver.tilt(-1.5f, 0, 9);
		driver.frames(120);
		driver.tilt(0, 1.5f, 9);
		driver.frames(100);
	}

	/** Taps the clear screen's button of the given res.atlas region, its centre at x (y up, bottom). */
	private void tapButton (String region, float centreX, float bottom) {
		TextureAtlas.AtlasRegion r = Assets.assets.get("newdata/res.atlas", TextureAtlas.class).findRegion(region);
		// Converts to y-down screen coordinates at the vertical centre of the button; for example,
		// a region 60 px high with its bottom at 120 is tapped at y = 800 - 120 - 30 = 650.
		driver.tap(centreX, 800 - bottom - r.getRegionHeight() / 2f);
	}

	private boolean listShows (String region) {
		// Only Image actors are checked, and each drawable is taken to be an atlas region so that
		// its name can be compared.
		for (Actor a : game.stage.getActors())
			if (a instanceof Image
				&& ((TextureAtlas.AtlasRegion)((TextureRegionDrawable)((Image)a).getDrawable()).getRegion()).name.equals(region)) return true;
		return false;
	}

	private int bars () {
		// The bar balance that clearing a daily challenge credits.
		return GamePrefs.getInt("platinumstore", "pbar");
	}

	@Test
	public void freshInstallOpensDayOneAndLocksDayTwo () {
		openList();
		assertTrue(listShows("nowplay"));
		tapDay(2);
		// Day two is locked, so tapping it leaves the list on screen.
		assertEquals(DailyChallengeScreen.class, driver.screen().getClass());
		tapDay(1);
		assertEquals(DailyLevelScreen.class, driver.screen().getClass());
	}

	@Test
	public void clearingDayOneGrantsBarsOnceThenCountsDown () {
		openList();
		tapDay(1);
		rollToGoal();
		assertEquals(DailyChallengeClearScreen.class, driver.screen().getClass());
		// Ten bars are credited for the first clear.
		assertEquals(10, bars());
		AlarmManager am = (AlarmManager)driver.app.getSystemService(Context.ALARM_SERVICE);
		// An alarm counts only if its pending intent targets DailyChallengeReceiver.
		assertTrue(Shadows.shadowOf(am).getScheduledAlarms().stream().anyMatch(alarm -> DailyChallengeReceiver.class.getName()
			.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));
		tapButton("btn_retry", 240, 120);
		assertEquals(DailyLevelScreen.class, driver.screen().getClass());
		rollToGoal();
		assertEquals(DailyChallengeClearScreen.class, driver.screen().getClass());
		// A second clear of the same day leaves the balance at ten.
		assertEquals(10, bars());
		// The cross button's left edge lies at x 390, so half its width is added to reach its
		// centre.
		tapButton("cross_btn", 390 + Assets.assets.get("newdata/res.atlas", TextureAtlas.class).findRegion("cross_btn").getRegionWidth() / 2f, 650);
		assertEquals(DailyChallengeScreen.class, driver.screen().getClass());
		// After the clear the list shows the waiting text instead of the play marker.
		assertTrue(listShows("waittext"));
		driver.back();
		assertEquals(PlayOptionsScreen.class, driver.screen().getClass());
	}
}

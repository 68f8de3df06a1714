/*
 * Robolectric tests of UnlockScreen, StoreScreen and the quest flow, run in the full game through
 * GdxDriver. Each test starts MainActivity, writes bar or ball counts into GamePrefs, then opens
 * UnlockScreen on the render thread and taps fixed screen positions. Purchases go through
 * stubs.BillingService: the test answers the started purchase activity with BillingService.answer,
 * so only SKUs first paid for with pay() are credited.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.obralin.labyrinth.MainActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.BillingService;

/** Unlocking the next package by bars or by quest, and buying bars in the store. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	private GdxDriver driver;
	private GameApp game;

	@Before
	public void startGame() {
		driver = GdxDriver.start(MainActivity.class);
		driver.frames(60);
		// The application listener is the GameApp whose stage and setScreen the tests use.
		game = (GameApp)driver.app.getApplicationListener();
	}

	private void open(int pbar) {
		// The bars are written before UnlockScreen is built; putInt here takes file, value, key.
		GamePrefs.putInt("platinumstore", pbar, "pbar");
		Gdx.app.postRunnable(() -> game.setScreen(new UnlockScreen(game)));
		// Two frames let the posted setScreen run and the screen draw once before any tap.
		driver.frames(2);
	}

	@Test
	public void payingBarsUnlocksTheNextPackage() {
		open(60);
		driver.tap(240, 635); // the price button
		assertEquals(MenuScreen.class, driver.screen().getClass());
		assertEquals(2, GamePrefs.getInt("updated_labyrinth", "unlockpackage"));
		// 60 bars less the price leaves 10, so unlocking package 2 costs 50 bars.
		assertEquals(10, GamePrefs.getInt("platinumstore", "pbar"));
	}

	// Buys through the store: the stand-in's purchase screen answers MainActivity.
	private void buy(float y) {
		driver.tap(240, y);
		Activity activity = driver.app;
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, BillingService.answer(screen.intent));
		driver.frames(2);
	}

	@Test
	public void tooFewBarsOpenTheStoreWhichSellsOnlyPaidPacks() throws Exception {
		open(40);
		driver.tap(240, 635);
		// 40 bars is below the 50-bar price, so a toast shows and StoreScreen opens.
		assertEquals("You dont have enough Platinum bars", ShadowToast.getTextOfLatestToast());
		assertEquals(StoreScreen.class, driver.screen().getClass());
		buy(225); // laby123, unpaid
		// An unpaid answer carries RESPONSE_CODE 1, so the count stays at 40.
		assertEquals(40, GamePrefs.getInt("platinumstore", "pbar"));
		BillingService.pay("laby456");
		buy(325);
		// pay() allows one purchase of laby456, which adds 100 bars: 40 + 100 = 140.
		assertEquals(140, GamePrefs.getInt("platinumstore", "pbar"));
		driver.back(); // to the unlock screen, whose price button now pays
		driver.tap(240, 635);
		assertEquals(2, GamePrefs.getInt("updated_labyrinth", "unlockpackage"));
		// the level screen's bar counter opens the store and shows the bought bars back there
		driver.frames(100); // the package buttons slide in
		driver.tap(game.stage.getActors().get(1));
		driver.tap(90, 125);
		// Paid again because answer() spends each payment on a single purchase.
		BillingService.pay("laby456");
		buy(325);
		driver.back();
		// platinumBarCount is private, so it is read by reflection from the level select screen
		// that back returns to.
		Field counter = PackageLevelSelectScreen.class.getDeclaredField("platinumBarCount");
		counter.setAccessible(true);
		// 140 less the 50-bar unlock leaves 90, and another 100 from laby456 gives 190.
		assertEquals(190, counter.getInt(driver.screen()));
	}

	@Test
	public void questWithoutBallsAndTooFewBarsWaitsForARefill() {
		GamePrefs.putInt("platinumstore", 0, "ballcount");
		// No balls and only 5 bars: the quest cannot start and a refill cannot be bought, so
		// WaitRefillScreen opens instead.
		open(5);
		driver.tap(240, 320);
		driver.tap(240, 515);
		assertEquals(WaitRefillScreen.class, driver.screen().getClass());
	}

	@Test
	public void lastBallLostAsTheScreenIsTappedOpensTheRefill() {
		GamePrefs.putInt("platinumstore", 1, "ballcount");
		open(15);
		driver.tap(240, 320);
		driver.tap(240, 515);
		driver.touch(MotionEvent.ACTION_DOWN, 240, 400);
		driver.frames(1);
		// Posted so it runs on the render thread between touch down and touch up; the up then
		// finds the last ball gone and opens the refill.
		Gdx.app.postRunnable(() -> GameState.getInstance().setBallHit(true)); // the ball sinks as the tap ends
		driver.touch(MotionEvent.ACTION_UP, 240, 400);
		driver.frames(1);
		assertEquals(ProgressRefillScreen.class, driver.screen().getClass());
	}

	@Test
	public void questWonAtTheGoalMarksItsTask() {
		// The same level key "11" reappears as taskstatus11 in the questfile prefs checked below.
		GamePrefs.putInt("updated_labyrinth", 30, "11"); // the quest level's target time
		open(0);
		driver.tap(240, 320); // task 1
		driver.tap(240, 400); // the quest text does not start it
		assertEquals(QuestScreen.class, driver.screen().getClass());
		driver.tap(240, 515); // play
		GameScreen play = (GameScreen)driver.screen();
		driver.back(); // pause, resume, and pause again by a tap
		driver.tap(240, 420);
		driver.tap(240, 400);
		assertEquals(PauseScreen.class, driver.screen().getClass());
		driver.tap(240, 420);
		// Resuming returns the very GameScreen instance, not a new one, so the level continues
		// where it paused.
		assertEquals(play, driver.screen());
		driver.tilt(-8, 0, 0); // right along the top
		driver.frames(60);
		driver.tilt(0, 8, 0); // down to the goal
		// Waits up to 200 frames for the ball to reach the goal and LevelResultScreen to open.
		for (int i = 0; i < 200 && !(driver.screen() instanceof LevelResultScreen); i++)
			driver.frames(1);
		assertTrue(GamePrefs.getBoolean("questfile", "taskstatus11", false));
		driver.tap(320, 520); // next
		// Next after a quest result returns to UnlockScreen.
		assertEquals(UnlockScreen.class, driver.screen().getClass());
	}
}

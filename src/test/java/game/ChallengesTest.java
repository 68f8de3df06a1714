/*
 * Drives the challenge list screen of the real game through GdxDriver, with LevelServer standing
 * in for the level server. A level is first shared from this device to obtain a code, and its
 * share record is then removed so the same code counts as another player's level. The code is
 * typed into the accept dialog, and the rows of the list are read back through reflection on the
 * screen's private stage. Because answers arrive asynchronously, every wait goes through until,
 * which runs frames until a condition holds. Each row is a group of labels named by its one-based
 * index.
 */
package game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obralin.labyrinth.MainActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LevelServer;

/** Challenges: accept a shared level's code, play against the challenger's time, delete. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {
	// y-up fractions: the ball straight above the goal
	static final String XML = "<xml><ball><instance position=\"0.5,0.8\" /></ball><goal><instance position=\"0.5,0.2\" /></goal>"
		+ "<hole></hole><wall></wall><redwall></redwall></xml>";
	LevelServer server;
	GdxDriver driver;
	GameApp game;

	@Before
	public void start () throws Exception {
		server = new LevelServer().use();
		driver = GdxDriver.start(MainActivity.class);
		driver.frames(60);
		// Runs the first 60 frames so the game finishes starting before the screen is replaced.
		game = (GameApp)driver.app.getApplicationListener();
		// setScreen must run on the game's thread, so it is posted and then carried out by the
		// next frames.
		Gdx.app.postRunnable(() -> game.setScreen(new ChallengeSelectScreen(game)));
		driver.frames(2);
	}

	@After
	public void stop () {
		server.stop();
	}

	/**
	 * Runs up to 3000 frames, stopping early once done holds, and fails if it still does not hold.
	 */
	void until (BooleanSupplier done) {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++)
			driver.frames(1);
		assertTrue(done.getAsBoolean());
	}

	/** An own level shared with a 12 s time; its code. */
	String share () {
		new MyLevelsDb(driver.app).saveLevel(XML, "MY LEVEL_1");
		boolean[] done = {false};
		// The shared payload is the time in seconds glued to "LABYRINTH" and the XML, so a 12 s
		// time gives "12LABYRINTH<xml>…".
		new LevelSharer(driver.app).shareLevel(12 + "LABYRINTH" + XML, "MY LEVEL_1", 12, false, r -> done[0] = r);
		until(() -> done[0]);
		return new ShareLevelDatabase(driver.app).getLevelCode("MY LEVEL_1");
	}

	/** Types the code into the accept dialog. */
	void enter (String code) {
		// The tap is in y-down screen coordinates and opens the accept dialog.
		driver.tap(40, 140);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)shadowOf(dialog).getView()).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Two frames let the game react to the accepted code.
		driver.frames(2);
	}

	/** The level as shared from another phone, accepted. */
	String accept () {
		String code = share();
		// Without this removal the code would be refused as the player's own level, as the first
		// test shows.
		new ShareLevelDatabase(driver.app).remove("MY LEVEL_1");
		enter(code);
		until(() -> row(1) != null);
		return code;
	}

	Actor row (int i) {
		try {
			// stage is private, so reflection reads it from whatever screen is current.
			Field f = ChallengeSelectScreen.class.getDeclaredField("stage");
			f.setAccessible(true);
			// Rows are found by name, so row(1) is null until the first challenge is listed.
			return ((Stage)f.get(driver.screen())).getRoot().findActor("" + i);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins every label of a row, each followed by ";", giving for example "CH" + code + ";Not
	 * Completed;".
	 */
	String text (Actor row) {
		String s = "";
		for (Actor a : ((Group)row).getChildren())
			s += ((Label)a).getText() + ";";
		return s;
	}

	@Test(timeout = 120000)
	public void acceptedCodeListsWithTheSharedTime () {
		String code = share();
		enter(code);
		// While the share record exists the code belongs to this player and is refused.
		assertEquals("This is your own level", ShadowToast.getTextOfLatestToast());
		new ShareLevelDatabase(driver.app).remove("MY LEVEL_1");
		enter(code);
		until(() -> row(1) != null);
		assertEquals("CH" + code + ";Not Completed;", text(row(1)));
		// The challenger's 12 s time is kept in preferences under "challenge_level_timeCH" plus
		// the code.
		assertEquals(12, GamePrefs.getInt("updated_labyrinth", "challenge_level_timeCH" + code));
		enter(code);
		assertEquals("This level is already added", ShadowToast.getTextOfLatestToast());
	}

	@Test(timeout = 120000)
	public void beatingTheTimeCompletesItAndReplies () {
		String code = accept();
		driver.tap(row(1));
		driver.frames(60);
		assertEquals(ChallengeLevelScreen.class, driver.screen().getClass());
		driver.back();
		assertEquals(ChallengePauseScreen.class, driver.screen().getClass());
		// Taps resume, in y-down screen coordinates.
		driver.tap(240, 420); // resume
		// A positive y tilt rolls the ball down the board onto the goal that lies below it.
		driver.tilt(0, 5, 0);
		until(() -> driver.screen() instanceof LevelCompleteScreen);
		assertTrue(ChallengeLevel.isLevelCompleted());
		assertTrue(ChallengeLevel.getElapsedSeconds() < 12);
		driver.tap(240, 385); // reply with the new time
		until(() -> driver.screen() instanceof MenuScreen);
		// The reply stores the new elapsed time as the challenge's completion time.
		assertEquals(ChallengeLevel.getElapsedSeconds(), new ShareLevelDatabase(driver.app).getCompletionTime("CH" + code));
		// The list is built when the screen opens, so it is reopened to show the new state.
		Gdx.app.postRunnable(() -> game.setScreen(new ChallengeSelectScreen(game)));
		driver.frames(2);
		assertEquals("CH" + code + ";Completed;", text(row(1)));
	}

	@Test(timeout = 120000)
	public void wrongCodeToasts () {
		enter("999");
		until(() -> "Enter valid code".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(row(1));
		// after an accepted code, a code the stopped server can't answer
		accept();
		server.stop();
		// The earlier toast already reads "Enter valid code", so only a rise in the toast count
		// proves that a new one was shown.
		int toasts = ShadowToast.shownToastCount();
		enter("998");
		until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Enter valid code", ShadowToast.getTextOfLatestToast());
	}

	@Test(timeout = 120000)
	public void longPressDeletes () {
		String code = accept();
		Actor row = row(1);
		Vector2 c = row.localToStageCoordinates(new Vector2(20, 20));
		// Stage coordinates are y-up and screen coordinates y-down, so y becomes 800 - y.
		driver.touch(MotionEvent.ACTION_DOWN, c.x, 800 - c.y);
		// The confirmation dialog appears while the finger is still held down.
		until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		driver.touch(MotionEvent.ACTION_UP, c.x, 800 - c.y);
		// On this dialog the negative button confirms the deletion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		driver.frames(2);
		assertNull(row(1));
		assertFalse(GameContext.getInstance().getChallengeStore().hasLevelKey(code));
	}
}

/*
 * Drives the own-levels list and the level editor of the real game through GdxDriver. Tests build
 * a level by tapping tools in the editor's sliding panel or store one directly, then save, play,
 * share and delete it. Private screen fields are read through reflection, and the list is checked
 * as a flat string of its labels. Dialogs are answered through Robolectric's shadows. Play-through
 * times are kept in preferences under "my_level_time" plus the level name, and a stored time marks
 * a level as completed.
 */
package game;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.Vector2;

import com.obralin.labyrinth.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LevelServer;

/** Own levels: drawn in the editor, saved under a name, listed, played, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class OwnLevelsTest {
	/** What design() draws: the ball straight above the goal, a hole and a wall aside. */
	static final String XML = "<xml><ball><instance position=\"0.5,0.75\" /></ball><goal><instance position=\"0.5,0.25\" /></goal>"
		+ "<hole><instance position=\"0.20833331,0.5\" /></hole>"
		+ "<wall><instance position=\"0.6770834,0.6125\" dimensions=\"0.10416667,0.024999999\" /></wall><redwall></redwall></xml>";
	GdxDriver driver;
	GameApp game;

	/** Starts the game, stores the given levels, and opens the own-levels list. */
	void open (String... names) {
		// Each test starts its own game, so stored levels and preferences do not carry over.
		driver = GdxDriver.start(MainActivity.class);
		driver.frames(60);
		game = (GameApp)driver.app.getApplicationListener();
		for (String name : names)
			GameContext.getInstance().getLevelStore().saveLevel(XML, name);
		show(() -> new LevelSelectScreen(game));
	}

	/** As MainActivity.onDestroy: its install receiver must not outlive the test. */
	void show (java.util.function.Supplier<com.badlogic.gdx.Screen> screen) {
		// setScreen must run on the game's thread, so it is posted and carried out during the
		// following frames.
		Gdx.app.postRunnable(() -> game.setScreen(screen.get()));
		driver.frames(2);
	}

	@SuppressWarnings("unchecked")
	<T> T field (String name) throws Exception {
		// Reads a private field of whatever screen is current, so it must be called while the
		// intended screen is showing.
		Field f = driver.screen().getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(driver.screen());
	}

	/** Taps a tool of the editor's panel and lets the panel slide away. */
	void tool (String name) throws Exception {
		driver.tap((Actor)field(name));
		// 25 frames let the panel finish sliding before the next tap.
		driver.frames(25);
	}

	/** Brings the panel back first. */
	void pick (String name) throws Exception {
		tool("slideButton");
		tool(name);
	}

	/** From the list: create, then ball, goal, hole and a wall dragged out (XML). */
	void design () throws Exception {
		// Opens the editor from the list, then places items at y-down taps. The ball at (240, 200)
		// becomes 240/480 = 0.5 and 1 - 200/800 = 0.75. The wall dragged from (300, 300) to (350,
		// 320) is centred at 325/480 and 1 - 310/800 = 0.6125 and measures 50/480 by 20/800.
		driver.tap(160, 115);
		driver.frames(20);
		tool("startButton");
		driver.tap(240, 200);
		pick("targetButton");
		driver.tap(240, 600);
		pick("holeButton");
		driver.tap(100, 400);
		pick("wallButton");
		// Frames between down, move and up let the editor register each part of the drag.
		driver.touch(MotionEvent.ACTION_DOWN, 300, 300);
		driver.frames(2);
		driver.touch(MotionEvent.ACTION_MOVE, 350, 320);
		driver.frames(2);
		driver.touch(MotionEvent.ACTION_UP, 350, 320);
		driver.frames(2);
	}

	/** Types the text (if any) into the latest dialog and presses the button. */
	void answer (int button, String text) {
		AlertDialog d = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		// Text is typed only for dialogs that carry an edit field; null skips typing.
		if (text != null) ((EditText)Shadows.shadowOf(d).getView()).setText(text);
		d.getButton(button).performClick();
		driver.frames(3);
	}

	/** Tilts the board so the ball rolls down onto the goal, and plays until done. */
	void roll (java.util.function.BooleanSupplier done) {
		// A positive y tilt rolls the ball down the board toward a goal below it.
		driver.tilt(0, 5, 0);
		// Runs up to 300 frames, stopping as soon as done holds.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
			driver.frames(1);
		assertTrue(done.getAsBoolean());
	}

	Group list () throws Exception {
		return ((Stage)field("stage")).getRoot();
	}

	/** The list's labels, top row first. */
	static String rows (Group g) {
		StringBuilder s = new StringBuilder();
		for (Actor a : g.getChildren())
			s.append(a instanceof Label ? ((Label)a).getText() + " " : a instanceof Group ? rows((Group)a) : "");
		return s.toString();
	}

	@Test
	public void levelDrawnAndWonInPreviewIsSavedAndListed () throws Exception {
		open();
		design();
		pick("previewButton");
		roll(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		driver.frames(30); // the world keeps running under the dialog
		answer(BUTTON_POSITIVE, "first");
		assertTrue(driver.screen() instanceof LevelSelectScreen);
		// The name typed as "first" is listed in upper case.
		assertEquals("FIRST Not Completed ", rows(list()));
		// The saved XML is exactly what design() drew, so any change to its taps changes XML.
		assertEquals(XML, GameContext.getInstance().getLevelStore().getLevelData(1));
	}

	@Test
	public void boardTappedWhileThePanelOpensLeavesTheEditorWorking () throws Exception {
		open();
		driver.tap(160, 115);
		// This tap lands on the board before the panel has finished sliding in.
		driver.tap(240, 400); // the panel is still sliding in
		driver.frames(60);
		pick("startButton");
		driver.tap(240, 200);
		// Exactly one item, the ball, shows the early tap placed nothing and the editor still
		// works.
		assertEquals(1, ((java.util.Vector<?>)field("items")).size());
	}

	@Test
	public void emptyNameSavesUnderTheDefaultAndADuplicateIsRefused () throws Exception {
		open();
		design();
		pick("saveButton");
		answer(BUTTON_POSITIVE, "");
		// An empty name falls back to "MY LEVEL_1".
		assertEquals("MY LEVEL_1 Not Completed ", rows(list()));
		show(() -> new LevelEditorScreen(game, false));
		pick("saveButton");
		// The same name in lower case is still refused as a duplicate.
		answer(BUTTON_POSITIVE, "my level_1");
		assertEquals("Level name already exist", ShadowToast.getTextOfLatestToast());
		assertEquals(1, GameContext.getInstance().getLevelStore().count());
	}

	@Test
	public void levelPlayedToTheGoalStoresItsTimeAndShowsCompleted () throws Exception {
		open("A");
		driver.tap(list().findActor("1"));
		Object play = driver.screen();
		driver.back();
		assertTrue(driver.screen() instanceof OwnLevelPauseScreen);
		// Taps resume at y 380 from the bottom; the same play screen instance must come back.
		driver.tap(240, 800 - 380);
		assertSame(play, driver.screen());
		roll(() -> driver.screen() instanceof OwnLevelClearScreen);
		// Winning stores a positive time for the level.
		assertTrue(GamePrefs.getInt("updated_labyrinth", "my_level_timeA", 0) > 0);
		// Returns from the clear screen to the list.
		driver.tap(425, 95);
		assertEquals("A Completed ", rows(list()));
	}

	@Test(timeout = 120000)
	public void completedLevelIsSharedWithACodeFromTheServer () throws Exception {
		LevelServer server = new LevelServer().use();
		try {
			open("A");
			// A stored 7 s time marks the level as completed, so opening it asks whether to share
			// it.
			GamePrefs.putInt("updated_labyrinth", 7, "my_level_timeA");
			driver.tap(list().findActor("1"));
			// On this dialog the negative button shares the level.
			answer(BUTTON_NEGATIVE, null);
			Intent chooser = null;
			// The code is fetched from the server before the chooser starts, so frames run until a
			// chooser intent shows up.
			while (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
				driver.frames(1);
				chooser = Shadows.shadowOf(driver.app).getNextStartedActivity();
			}
			String code = new ShareLevelDatabase(driver.app).getLevelCode("A");
			assertEquals("1001", code);
			// The 7 s time appears as 00:07 in the shared text.
			assertEquals("I made a labyrinth level. Play it with the code Challenge Time:00:07Level Code: \" 1001\" in the Labyrinth game.",
				((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
			driver.frames(2);
			assertTrue(driver.screen() instanceof MenuScreen);
		} finally {
			server.stop();
		}
	}

	@Test
	public void longPressDeletesTheLevel () throws Exception {
		open("A", "B");
		GamePrefs.putInt("updated_labyrinth", 7, "my_level_timeA");
		Actor row = list().findActor("1");
		Vector2 c = row.localToStageCoordinates(new Vector2(row.getWidth() / 2, row.getHeight() / 2));
		driver.touch(MotionEvent.ACTION_DOWN, c.x, 800 - c.y);
		// Each frame sleeps at least 5 ms, so 250 frames hold the press for at least 1.25 s.
		driver.frames(250); // over a second held
		driver.touch(MotionEvent.ACTION_UP, c.x, 800 - c.y);
		answer(BUTTON_NEGATIVE, null);
		assertEquals("B Not Completed ", rows(list()));
		// With A deleted, B moves up to id 1.
		assertEquals("B", GameContext.getInstance().getLevelStore().getLevelName(1));
		// Deleting the level also drops its stored time.
		assertEquals(0, GamePrefs.getInt("updated_labyrinth", "my_level_timeA", 0));
	}
}

/*
 * Checks the SQLite level stores and the bundled level data directly against the Robolectric
 * application context, with no game running. Deleting by name keeps ids contiguous, and lookups of
 * removed entries give empty answers.
 */
package game;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SQLite stores and the bundled level assets. */
@RunWith(RobolectricTestRunner.class)
public class LevelStoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void myLevelsKeepIdsContiguousAfterDeleteByName () {
		MyLevelsDb db = new MyLevelsDb(context);
		db.saveLevel("<xml>a</xml>", "A");
		db.saveLevel("<xml>b</xml>", "B");
		db.saveLevel("<xml>c</xml>", "C");
		db.deleteLevel("B");
		assertEquals(2, db.count());
		// With B gone, C moves down from id 3 to id 2.
		assertEquals("C", db.getLevelName(2));
		assertEquals("<xml>c</xml>", db.getLevelData(2));
		assertFalse(db.hasLevel("B"));
		assertTrue(db.hasLevel("A"));
	}

	@Test
	public void shareStoreRemovesByNameAndFindsCodes () {
		ShareLevelDatabase db = new ShareLevelDatabase(context);
		db.addLevel("A", "101", 5);
		db.addLevel("B", "102", 7);
		db.remove("A");
		assertFalse(db.contains("101"));
		assertEquals("102", db.getLevelCode("B"));
		// A removed or unknown name reports -1 as its completion time.
		assertEquals(-1, db.getCompletionTime("A"));
		assertEquals(1, db.count());
	}

	@Test
	public void packageLevelsParseIntoPixelPositions () {
		LevelDatabase db = new LevelDatabase(context);
		PackageLevelData level = new PackageLevelData(db.getMapData(1));
		assertEquals(1, level.getBalls().size());
		assertEquals(1, level.getTargets().size());
		assertEquals(level.getWallSizes().size(), level.getPolygonPositions().size());
		// Bundled positions are whole-pixel "x,y" pairs, so parseInt fails on any fraction.
		String[] ball = level.getBallPositions().get(0).split(",");
		Integer.parseInt(ball[0]);
		Integer.parseInt(ball[1]);
		// Map 240 must be present among the bundled levels.
		assertNotNull(db.getMapData(240));
	}

	@Test
	public void dailyLevelsAreEditorXml () {
		NewLevelsDb db = new NewLevelsDb(context);
		assertTrue(db.count() > 0);
		LevelParser level = new LevelParser(db.getLevelData(1));
		assertEquals(1, level.getBallPositions().size());
		assertEquals(1, level.getGoalPositions().size());
	}
}

package game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.LevelServer;

/** Sharing a level through the level server and accepting its code as a challenge. */
@RunWith(RobolectricTestRunner.class)
public class LevelShareTest {
	/**
	 * A minimal application with an empty listener, which gives the code under test a live
	 * activity without starting the game.
	 */
	public static class Host extends AndroidApplication {
		@Override
		public void onCreate (Bundle b) {
			super.onCreate(b);
			initialize(new ApplicationAdapter() {});
		}
	}

	static final String XML = "<xml><ball><instance position=\"0.2,0.8\" /></ball><goal><instance position=\"0.8,0.2\" /></goal>"
		+ "<hole></hole><wall></wall><redwall></redwall></xml>";
	LevelServer server;
	Host host;

	@Before
	public void start () throws Exception {
		server = new LevelServer().use();
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	@After
	public void stop () {
		server.stop();
	}

	/** Runs a call that answers on the main looper and returns its answer. */
	static boolean await (Consumer<BooleanCallback> call) throws InterruptedException {
		// null means no answer yet; the test timeout bounds the loop if none ever comes.
		Boolean[] result = {null};
		call.accept(v -> result[0] = v);
		while (result[0] == null) {
			Thread.sleep(5);
			// Each pass sleeps briefly and then drains the main looper, where the callback is
			// delivered.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result[0];
	}

	@Test(timeout = 60000)
	public void sharedLevelIsAcceptedByItsCode () throws Exception {
		await(cb -> new LevelSharer(host).shareLevel(12 + "LABYRINTH" + XML, "MY LEVEL_1", 12, false, cb));
		String code = new ShareLevelDatabase(host).getLevelCode("MY LEVEL_1");
		Intent chooser = shadowOf(host).getNextStartedActivity();
		// The share chooser wraps the actual send intent, whose text must carry the code.
		assertTrue(((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(code));

		assertTrue(await(cb -> new CodeSubmitter(host).submitCode(code, cb)));
		ChallengeLevelDb challenges = new ChallengeLevelDb(host);
		assertTrue(challenges.hasLevelKey(code));
		// The accepted challenge becomes row 1, named "CH" plus the code.
		assertEquals("CH" + code, challenges.getLevelName(1));
		// Only the XML is stored; the time and "LABYRINTH" prefix are taken off.
		assertEquals(XML, challenges.getLevelData(1));
		assertEquals(12, GamePrefs.getInt("updated_labyrinth", "challenge_level_timeCH" + code));
	}

	@Test(timeout = 60000)
	public void betterTimeIsSharedUnderANewCode () throws Exception {
		LevelSharer sharer = new LevelSharer(host);
		await(cb -> sharer.shareLevel(20 + "LABYRINTH" + XML, "A", 20, false, cb));
		// Sharing the same name again with a better time, 15 after 20, leaves the record at the
		// new time.
		await(cb -> sharer.shareLevel(15 + "LABYRINTH" + XML, "A", 15, false, cb));
		String code = new ShareLevelDatabase(host).getLevelCode("A");
		assertEquals(15, new ShareLevelDatabase(host).getCompletionTime("A"));
		assertTrue(await(cb -> new CodeSubmitter(host).submitCode(code, cb)));
		assertEquals(15, GamePrefs.getInt("updated_labyrinth", "challenge_level_timeCH" + code));
	}

	@Test(timeout = 60000)
	public void wrongCodeIsRefused () throws Exception {
		assertFalse(await(cb -> new CodeSubmitter(host).submitCode("999", cb)));
		assertEquals("Enter valid code", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new ChallengeLevelDb(host).count());
	}

	@Test(timeout = 60000)
	public void codeOfALevelWithoutATimeIsRefused () throws Exception {
		// With no time before "LABYRINTH" and a time of 0, the shared level carries no challenge
		// time.
		await(cb -> new LevelSharer(host).shareLevel("LABYRINTH" + XML, "B", 0, false, cb));
		String code = new ShareLevelDatabase(host).getLevelCode("B");
		// A code for such a level is refused.
		assertFalse(await(cb -> new CodeSubmitter(host).submitCode(code, cb)));
		assertEquals("Enter valid code", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void transposerKeepsShortTexts () {
		SquareTransposer t = new SquareTransposer();
		assertEquals("a", t.decode(t.encode("a")));
		// Text is written row by row into the smallest square that holds it and read out column by
		// column, with "*" padding; "ab" fills a 2x2 grid as "ab" over "**", which reads out as
		// "a*b*".
		assertEquals("a*b*", t.encode("ab"));
		assertEquals("b", t.decode("b"));
		// Ten letters need a 4x4 grid whose rows are "abcd", "efgh", "ij**" and "****", so the
		// columns give "aei*", "bfj*", "cg**" and "dh**".
		assertEquals("aei*bfj*cg**dh**", t.encode("abcdefghij"));
		assertEquals("abcdefghij", t.decode("aei*bfj*cg**dh**"));
	}

	@Test
	public void challengeStoreDeletesByNameAndKeepsIds () {
		ChallengeLevelDb db = new ChallengeLevelDb(host);
		db.saveChallenge("a", "11", 5);
		db.saveChallenge("b", "22", 6);
		// Deletion takes the stored name, "CH" plus the key, not the key itself.
		db.deleteLevel("CH11");
		assertFalse(db.hasLevelKey("11"));
		// The remaining challenge moves up to id 1, and its name comes from its key rather than
		// from the first argument.
		assertEquals("CH22", db.getLevelName(1));
		assertEquals(1, db.count());
	}
}

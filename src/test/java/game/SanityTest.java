package game;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Temporary: checks that libGDX runs under Robolectric until the game's own start test exists. */
@RunWith(RobolectricTestRunner.class)
public class SanityTest {
	static int frames;

	public static class Host extends AndroidApplication {
		@Override
		public void onCreate (Bundle b) {
			super.onCreate(b);
			initialize(new ApplicationAdapter() {
				SpriteBatch batch;

				public void create () {
					batch = new SpriteBatch();
					new World(new Vector2(0, -10), true);
				}

				public void render () {
					frames++;
					batch.begin();
					batch.end();
				}
			});
		}
	}

	@Test
	public void libgdxRunsFrames () {
		new GdxDriver(Robolectric.buildActivity(Host.class).setup().get()).frames(3);
		assertTrue(frames >= 3);
	}
}

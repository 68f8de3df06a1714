/*
 * One static call that sets the libGDX input processor to null, so no screen receives input until
 * another processor is installed.
 */
package game;

import com.badlogic.gdx.Gdx;

/**
 * Input state shared by the screens.
 */
public class InputHelper {
	/** Drops the previous screen's input processor before a screen sets its own. */
	public static void reset() {
		Gdx.input.setInputProcessor(null);
	}
}

/*
 * Wraps libGDX Preferences: each call fetches the named file from Gdx.app and reads or writes one
 * key. Writes are flushed at once, so a value is persisted as soon as the call returns.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Static access to the game's preference files ("updated_labyrinth", "platinumstore",
 * "questfile"). Each write is flushed at once.
 */
public class GamePrefs {

	private static Preferences file(String name) {
		return Gdx.app.getPreferences(name);
	}

	public static boolean getBoolean(String file, String key) {
		// With no default given, a missing key reads false, and getInt likewise reads 0.
		return file(file).getBoolean(key);
	}

	public static boolean getBoolean(String file, String key, boolean defValue) {
		return file(file).getBoolean(key, defValue);
	}

	/** True when the flag is stored as set. */
	public static boolean isSet(String file, String key) {
		// Behaves the same as getBoolean with a false default.
		return file(file).getBoolean(key, false);
	}

	public static int getInt(String file, String key) {
		return file(file).getInteger(key);
	}

	public static int getInt(String file, String key, int defValue) {
		return file(file).getInteger(key, defValue);
	}

	public static long getLong(String file, String key, long defValue) {
		return file(file).getLong(key, defValue);
	}

	/**
	 * Here and in putInt the value comes before the key; the other putBoolean overload takes the
	 * key first and calls this one.
	 */
	public static void putBoolean(String file, boolean value, String key) {
		file(file).putBoolean(key, value).flush();
	}

	public static void putBoolean(String file, String key, boolean value) {
		putBoolean(file, value, key);
	}

	public static void putInt(String file, int value, String key) {
		file(file).putInteger(key, value).flush();
	}

	public static void putLong(String file, String key, long value) {
		file(file).putLong(key, value).flush();
	}

	public static void putString(String file, String key, String value) {
		file(file).putString(key, value).flush();
	}
}

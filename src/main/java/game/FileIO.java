/*
 * Reads and writes small values in one private shared-preferences file, and whole files as UTF-8
 * text. Every preference write commits synchronously before returning, and its success result is
 * not checked.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The promotion library's storage: values in its shared preferences and text kept in files.
 */
final class FileIO {

	private static SharedPreferences prefs(Context context) {
		// Mode 0 is private, so only this app can read the file.
		return context.getSharedPreferences("com.libxyz.SHARED_PREF", 0);
	}

	static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	// -1 when the key was never written.
	static long getLong(Context context, String key) {
		return prefs(context).getLong(key, -1L);
	}

	static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	// null when the key was never written.
	static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	// The whole file as text, or null when there is no such file.
	static String readFile(File file) throws IOException {
		if (!file.exists())
			return null;
		// The buffer is sized from the file's length cast to int, and readFully either fills it
		// completely or throws.
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * Reads in the same way as readFile.
	 */
	static String readLegacyFile(File file) throws IOException {
		return readFile(file);
	}

	static void writeFile(File file, String text) {
		// A null text writes nothing and leaves any existing file as it is.
		if (text != null)
			writeFile(file, text.getBytes(StandardCharsets.UTF_8));
	}

	// Write failures are ignored; the folder is made when missing.
	static void writeFile(File file, byte[] data) {
		try {
			// Parent folders are made first so that a new path can be written.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
		}
	}
}

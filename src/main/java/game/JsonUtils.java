/*
 * Null-safe JSON readers that return a default instead of throwing when the object is null or the
 * key is missing or has the wrong type.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	public static int optInt(JSONObject data, String name, int defval) {
		if (data == null)
			return defval;

		try {
			return data.getInt(name);
		} catch (JSONException e) {
			return defval;
		}
	}

	/**
	 * Takes no default; null data, a missing key or a bad value all give 0.
	 */
	public static long optLong(JSONObject data, String name) {
		if (data == null)
			return 0;

		try {
			return data.getLong(name);
		} catch (JSONException e) {
			return 0;
		}
	}

	public static String optString(JSONObject data, String name, String defval) {
		if (data == null)
			return defval;

		try {
			return data.getString(name);
		} catch (JSONException e) {
			return defval;
		}
	}

	public static boolean optBoolean(JSONObject data, String name,
			boolean defval) {

		if (data == null)
			return defval;

		try {
			return data.getBoolean(name);
		} catch (JSONException e) {
			return defval;
		}
	}
}

/*
 * Keeps PackageAction records as a JSON array in the action_info file under PromoManager.v5Dir.
 * Every public method reloads the shared static Vector from the file before using it, and methods
 * that change it write the whole list back. Records match by the current app's package name and an
 * action name used as the SKU, and count as purchases only once complete.
 */
package game;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseStore {

	private static final File actionFile = new File(PromoManager.v5Dir,
			"action_info");

	private static Vector actions;

	private static String serialize(Vector actions) {

		JSONArray array = new JSONArray();

		// A null or empty list is saved as "[]".
		if (actions == null || actions.size() <= 0)
			return array.toString();

		PackageAction action;

		for (Object one : actions) {

			action = (PackageAction) one;

			// An action whose toJson throws is left out, so it disappears from the file on save.
			try {
				array.put(action.toJson());
			} catch (JSONException e) {

			}
		}

		return array.toString();
	}

	private static void loadActions() {

		if (actions == null)
			actions = new Vector();

		// Clearing first means a missing or unreadable file leaves an empty list; IOException is
		// swallowed.
		actions.clear();

		try {
			final String str = FileIO.readFile(actionFile);
			if (str == null) {
				return;
			}

			parseActions(str, actions);

		} catch (IOException e) {
		}
	}

	private static void parseActions(String data, Vector action) {

		if (data == null || action == null)
			return;

		try {

			JSONArray array = new JSONArray(data);

			int count = array.length();

			JSONObject one;

			// If a later element fails to parse, the earlier ones stay in the list.
			action.clear();

			for (int i = 0; i < count; i++) {

				one = array.getJSONObject(i);
				action.add(new PackageAction(one));
			}

		} catch (JSONException e) {

		}
	}

	public static void addAction(String packageName, String actionName,
			String analyticsHint) {

		// A null hint records nothing.
		if (analyticsHint == null)
			return;

		loadActions();

		PackageAction action = new PackageAction(packageName, actionName,
				analyticsHint);
		// Appended without checking for an existing record, so duplicates can build up.
		actions.add(action);

		saveActions();
	}

	public static boolean hasPurchased(Context con) {

		loadActions();

		if (actions.size() <= 0)
			return false;

		PackageAction one;

		for (Object o : actions) {

			one = (PackageAction) o;

			if (!one.getAppPackageName().equals(con.getPackageName()))
				continue;

			// Returns on the first complete record for this app, whatever its SKU.
			if (one.isComplete()) {
				return true;
			}
		}

		return false;
	}

	public static boolean isSkuActive(Context con, String sku) {

		loadActions();

		if (actions.size() <= 0)
			return false;

		if (sku == null)
			return false;

		PackageAction one;

		for (Object o : actions) {

			one = (PackageAction) o;

			if (!one.getAppPackageName().equals(con.getPackageName()))
				continue;

			if (!one.getAction().equals(sku))
				continue;

			if (one.isComplete()) {
				return true;
			}
		}

		return false;
	}

	public static PackageAction getPurchase(Context con) {

		loadActions();

		if (actions.size() <= 0)
			return null;

		PackageAction one;

		for (Object o : actions) {

			one = (PackageAction) o;

			if (!one.getAppPackageName().equals(con.getPackageName()))
				continue;

			if (one.isComplete()) {
				return one;
			}
		}

		return null;
	}

	public static boolean consume(Context con, String sku) {

		if (sku == null)
			return false;

		loadActions();

		if (actions.size() <= 0)
			return false;

		PackageAction one;

		for (Object o : actions) {

			one = (PackageAction) o;

			if (!one.getPackageName().equals(con.getPackageName()))
				continue;

			if (one.isComplete())
				continue;

			// Only the first incomplete record with this SKU is completed and saved; if every
			// match is already complete, this returns false.
			if (one.getAction().equals(sku)) {
				one.markComplete();
				saveActions();
				return true;
			}

		}

		return false;
	}

	private static void saveActions() {
		FileIO.writeFile(actionFile, serialize(actions));
	}

	public static void removeAction(Context con, String sku) {

		if (sku == null)
			return;

		loadActions();

		if (actions.size() <= 0)
			return;

		PackageAction one, toRemove = null;

		for (Object o : actions) {

			one = (PackageAction) o;

			if (one.getAppPackageName().equals(con.getPackageName())
					&& one.getAction().equals(sku)) {

				// Keeps overwriting, so the last match is removed, and only one per call.
				toRemove = one;
			}
		}

		if (toRemove != null) {
			actions.remove(toRemove);
			saveActions();
		}
	}
}

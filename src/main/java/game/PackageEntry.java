/*
 * Holds one record about a package, its app package, a time and two flags, and converts lists of
 * such records to JSON. An entry read from JSON keeps that object, and toJsonString writes the
 * current fields back into it, so keys this class does not know survive a round trip. The static
 * helpers scan a Vector in order.
 */
package game;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PackageEntry {

	private boolean showDialog;
	private boolean isNonIncentive;
	private long time;
	private String packageName;
	private String appPackageName;
	private JSONObject json;

	/**
	 * Entries built in code start with showDialog off; enableShowDialog or the JSON flag are the
	 * only ways to turn it on.
	 */
	PackageEntry(final String packageName, final String appPackageName, final long time, final boolean isNonIncentiveAd) {
		setValues(packageName, appPackageName, time, false, isNonIncentiveAd);
	}

	/**
	 * Reads the keys pkg, app_pkg, time, show_dialog and isNonIncentiveAd; a missing flag becomes
	 * false.
	 */
	PackageEntry(final JSONObject jsonobject) {
		json = jsonobject;
		final String packageName = JsonUtils.optString(jsonobject, "pkg", null);
		final String appPackageName = JsonUtils.optString(jsonobject, "app_pkg", null);
		final long time = JsonUtils.optLong(jsonobject, "time");
		final boolean showDialog = JsonUtils.optBoolean(jsonobject, "show_dialog", false);
		final boolean isNonIncentiveAd = JsonUtils.optBoolean(jsonobject, "isNonIncentiveAd", false);
		setValues(packageName, appPackageName, time, showDialog, isNonIncentiveAd);
	}

	/**
	 * Returns the text of a JSON array with one object per entry; a null or empty list gives an
	 * empty array.
	 */
	public static String toJsonString(final Vector<PackageEntry> list) {
		final JSONArray jsonarray = new JSONArray();
		if (list != null && list.size() > 0) {
			final Iterator<PackageEntry> iterator = list.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return jsonarray.toString();
				}
				final PackageEntry entry = iterator.next();
				// A failing put leaves that entry out, and the loop goes on with the next one.
				try {
					// The new object is kept on the entry, so later calls reuse it and overwrite
					// the same keys.
					if (entry.json == null) {
						entry.json = new JSONObject();
					}
					entry.json.put("pkg", entry.packageName);
					entry.json.put("app_pkg", entry.appPackageName);
					entry.json.put("time", entry.time);
					entry.json.put("show_dialog", entry.showDialog);
					entry.json.put("isNonIncentiveAd", entry.isNonIncentive);
					jsonarray.put(entry.json);
				} catch (final JSONException jsonexception) {
				}
			}
		} else {
			return jsonarray.toString();
		}
	}

	/**
	 * Returns the first entry whose package name equals pkg, or null when none does; the list and
	 * every scanned name must be non-null.
	 */
	public static PackageEntry findByPackage(final Vector<PackageEntry> list, final String pkg) {
		final Iterator<PackageEntry> iterator = list.iterator();
		PackageEntry entry;
		do {
			if (!iterator.hasNext()) {
				return null;
			}
			entry = iterator.next();
		} while (!entry.packageName.equals(pkg));
		return entry;
	}

	private void setValues(final String packageName, final String appPackageName, final long time, final boolean showDialog, final boolean isNonIncentiveAd) {
		this.packageName = packageName;
		this.appPackageName = appPackageName;
		this.time = time;
		this.showDialog = showDialog;
		isNonIncentive = isNonIncentiveAd;
	}

	/**
	 * True when some entry asks for a dialog and is not a non-incentive ad; for flags (true, true)
	 * then (true, false), the second entry matches.
	 */
	public static boolean hasDialogEntry(final Vector<PackageEntry> list) {
		final Iterator<PackageEntry> iterator = list.iterator();
		PackageEntry entry;
		do {
			if (!iterator.hasNext()) {
				return false;
			}
			entry = iterator.next();
		} while (!entry.showDialog || entry.isNonIncentive);
		return true;
	}

	@Override
	public final String toString() {
		return "Package Name : " + packageName + " App Package Name : " + appPackageName + " Time : " + time + " Show Dialog : " + showDialog + " Incentive Ad : " + isNonIncentive;
	}

	final String getPackageName() {
		return packageName;
	}

	final void setTime(final long time) {
		this.time = time;
	}

	final void setAppPackageName(final String appPackageName) {
		this.appPackageName = appPackageName;
	}

	final String getAppPackageName() {
		return appPackageName;
	}

	final boolean isShowDialog() {
		return showDialog;
	}

	final boolean isNonIncentive() {
		return isNonIncentive;
	}

	final void enableShowDialog() {
		showDialog = true;
	}

}

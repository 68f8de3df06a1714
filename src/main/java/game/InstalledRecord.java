/*
 * Pairs a package name with a version code and converts to and from JSON under the keys
 * PACKAGE_NAME and VERSION_CODE. A record parsed from JSON keeps that object, and toJson writes
 * back into it, so other keys survive the round trip. The parsing constructor reads the two values
 * with fallbacks of null and 0.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An offered app that was installed, with the version that was offered then.
 */
final class InstalledRecord {
    private String packageName;
    private int versionCode;
    /**
     * Null for records built from values; toJson creates it on the first call and reuses it
     * afterwards.
     */
    private JSONObject json;

    InstalledRecord(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    InstalledRecord(JSONObject json) {
        this.json = json;
        packageName = JsonUtils.optString(json, "PACKAGE_NAME", null);
        versionCode = JsonUtils.optInt(json, "VERSION_CODE", 0);
    }

    /**
     * Mutates and returns the cached object, so callers holding an earlier result see the new
     * values.
     */
    final JSONObject toJson() throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }
        json.put("PACKAGE_NAME", packageName);
        json.put("VERSION_CODE", versionCode);
        return json;
    }

    final String getPackageName() {
        return packageName;
    }

    final int getVersionCode() {
        return versionCode;
    }
}

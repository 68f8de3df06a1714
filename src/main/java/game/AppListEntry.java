/*
 * Holds one app's package name and converts it to and from a JSON object under the PACKAGE_NAME
 * key; an entry built from JSON writes back into that same object.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

final class AppListEntry {
    private String packageName;
    /**
     * Null for entries built from a package name until toJson first runs.
     */
    private JSONObject json;

    public AppListEntry(String s) {
        packageName = s;
    }

    public AppListEntry(JSONObject j) {
        json = j;
        packageName = JsonUtils.optString(j, "PACKAGE_NAME", null);
    }

    /**
     * With the JSON constructor, the passed object is reused, so its other keys are kept and each
     * call returns the same instance. org.json removes the key when packageName is null.
     */
    public final JSONObject toJson() throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }

        json.put("PACKAGE_NAME", packageName);
        return json;
    }

    public final String getPackageName() {
        return packageName;
    }
}

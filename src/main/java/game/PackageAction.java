/*
 * Records one action for a package, together with an app package name and a completion flag. It is
 * built either from plain values, starting incomplete, or from a JSONObject. toJson writes it back
 * under the keys pkg, app_pkg, action and isComplete. Within this class, markComplete is the only
 * way to change the flag after construction.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

final class PackageAction {
    private JSONObject json;
    private String packageName;
    private String appPackageName;
    private String action;
    private boolean complete;

    PackageAction(String packageName, String appPackageName, String action) {
        setValues(packageName, appPackageName, action, false);
    }

    /**
     * The parsed object is kept so that toJson writes back into it. The reads pass null as the
     * default for the three strings and false for isComplete.
     */
    PackageAction(JSONObject json) {
        this.json = json;
        setValues(JsonUtils.optString(json, "pkg", null), JsonUtils.optString(json, "app_pkg", null), JsonUtils.optString(json, "action", null), JsonUtils.optBoolean(json, "isComplete", false));
    }

    private void setValues(String packageName, String appPackageName, String action, boolean complete) {
        this.packageName = packageName;
        this.appPackageName = appPackageName;
        this.action = action;
        this.complete = complete;
    }

    @Override
    public final String toString() {
        return "Package Name : " + this.packageName + " App Package Name : " + this.appPackageName + " Action : " + this.action + " Action Complete : " + this.complete;
    }

    final JSONObject toJson() throws JSONException {
        // Reusing the parsed object keeps any other keys it held. org.json's put removes a key
        // when the value is null, so a null field drops its key rather than storing it.
        if (this.json == null) {
            this.json = new JSONObject();
        }
        this.json.put("pkg", this.packageName);
        this.json.put("app_pkg", this.appPackageName);
        this.json.put("action", this.action);
        this.json.put("isComplete", this.complete);
        return this.json;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getAppPackageName() {
        return this.appPackageName;
    }

    // Empty or "null" actions are treated as no action
    public final String getAction() {
        if (this.action == null || this.action.equals("") || this.action.equalsIgnoreCase("null")) {
            return null;
        }
        return this.action;
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final void markComplete() {
        this.complete = true;
    }
}

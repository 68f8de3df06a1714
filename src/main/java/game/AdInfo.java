/*
 * Holds one ad's description, read from a JSON object whose short keys map to named fields.
 * Comma-separated keys become string arrays through splitCsv and are joined back by joinCsv when
 * toJson writes the fields into the same JSON object. Most fields are read-only after
 * construction. The view count, reset flag and shown flag change through package-private methods.
 * Of these, toJson persists the view count and reset flag but not the shown flag.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    private String adId;
    private String appName;
    private String packageName;
    private String[] imageNames;
    private int level;
    private String nonIncentiveTitle;
    private String nonIncentiveText;
    private int versionCode;
    private String link;
    private String promoText;
    private String buttonText;
    private String skipText;
    private String notificationText;
    private int viewCount;
    private boolean reset;
    private String action;
    private String actionText;
    private String[] replacementImages;
    private String[] replacementPackages;

    /**
     * Runtime-only flag: no JSON key sets it, toJson does not write it, and markShown only ever
     * sets it to true.
     */
    private boolean shown;
    /**
     * Keeps the source object so toJson updates it in place, and keys this class does not read
     * survive a round trip.
     */
    private JSONObject json;

    /**
     * Missing keys fall back to null for strings and arrays, 0 for "lv", "vc" and "nv", and false
     * for "reset". For example, {"img":"a.png,b.png"} gives imageNames ["a.png","b.png"].
     */
    AdInfo(JSONObject json) {
        this.json = json;
        this.adId = JsonUtils.optString(json, "adid", null);
        this.appName = JsonUtils.optString(json, "name", null);
        this.packageName = JsonUtils.optString(json, "pkg", null);
        this.imageNames = splitCsv(JsonUtils.optString(json, "img", null));
        this.level = JsonUtils.optInt(json, "lv", 0);
        this.nonIncentiveTitle = JsonUtils.optString(json, "lv4_title", null);
        this.nonIncentiveText = JsonUtils.optString(json, "lv4_txt", null);
        this.versionCode = JsonUtils.optInt(json, "vc", 0);
        this.link = JsonUtils.optString(json, "link", null);
        this.promoText = JsonUtils.optString(json, "promotxt", null);
        this.buttonText = JsonUtils.optString(json, "btntxt", null);
        this.skipText = JsonUtils.optString(json, "skiptxt", null);
        this.viewCount = JsonUtils.optInt(json, "nv", 0);
        this.reset = JsonUtils.optBoolean(json, "reset", false);
        this.notificationText = JsonUtils.optString(json, "ntext", null);
        this.action = JsonUtils.optString(json, "action", null);
        this.actionText = JsonUtils.optString(json, "act_text", null);
        this.replacementImages = splitCsv(JsonUtils.optString(json, "rimg", null));
        this.replacementPackages = splitCsv(JsonUtils.optString(json, "rpkg", null));
    }

    /**
     * Joins with commas and no spaces, so ["a","b","c"] gives "a,b,c". A null or empty array gives
     * null, which splitCsv turns back into null.
     */
    private static String joinCsv(String[] values) {
        if (values != null && values.length > 0) {
            String result = null;

            for (String str : values) {
                if (result == null) {
                    result = str;
                } else {
                    // String.valueOf plus append means a null element after the first becomes the
                    // text "null". A null first element only leaves result null, so the next
                    // element starts the string.
                    result = new StringBuilder(String.valueOf(result)).append(",").append(str).toString();
                }
            }

            return result;
        } else {
            return null;
        }
    }

    private static String[] splitCsv(String s) {
        try {
            // Null, "" and "null" in any letter case all give null rather than an array. Otherwise
            // String.split drops trailing empty strings, so "a,b," gives ["a","b"].
            return s == null || s.equals("") || s.equalsIgnoreCase("null") ? null : s.split(",");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Arrays go through StringBuilder.append(Object), so they print as the array's default
        // object text, not their elements. The reset and shown flags are not included.
        return (new StringBuilder(" AdID : ")).append(adId).append(" App Name : ").append(appName).append(" Package Name : ").append(packageName).append(" Image Name : ").append(imageNames).append(" Level : ").append(level).append(" Non Incentive Title : ").append(nonIncentiveTitle).append(" Non Incentive Text : ").append(nonIncentiveText).append(" Version Code : ").append(versionCode).append(" Link : ").append(link).append(" Promo Text : ").append(promoText).append(" Button Text : ").append(buttonText).append(" Skip Text : ").append(skipText).append(" View Count : ").append(viewCount).append(" Action : ").append(action).append(" Action Text : ").append(actionText).append(" Notification Text : ").append(notificationText).append(" Replacement Image : ").append(replacementImages).append(" Replacement Packages : ").append(replacementPackages).toString();
    }

    /**
     * Writes every field back under the same keys the constructor reads, so the current viewCount
     * and reset values replace the loaded ones. With org.json, a null string field removes its key
     * instead of storing a null.
     */
    final JSONObject toJson() throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }

        json.put("adid", adId);
        json.put("name", appName);
        json.put("pkg", packageName);
        json.put("img", joinCsv(imageNames));
        json.put("lv", level);
        json.put("lv4_title", nonIncentiveTitle);
        json.put("lv4_txt", nonIncentiveText);
        json.put("vc", versionCode);
        json.put("link", link);
        json.put("promotxt", promoText);
        json.put("btntxt", buttonText);
        json.put("skiptxt", skipText);
        json.put("nv", viewCount);
        json.put("reset", reset);
        json.put("ntext", notificationText);
        json.put("action", action);
        json.put("act_text", actionText);
        json.put("rimg", joinCsv(replacementImages));
        json.put("rpkg", joinCsv(replacementPackages));
        return json;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPromoText() {
        return promoText;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSkipText() {
        return skipText;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Adds one to the count that toJson saves under "nv"; there is no upper bound.
     */
    final void incrementViewCount() {
        ++viewCount;
    }

    public String getAppName() {
        return appName;
    }

    final void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    final void setReset(boolean reset) {
        this.reset = reset;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * One-way: nothing here sets shown back to false, and a fresh AdInfo always starts unshown.
     */
    final void markShown() {
        this.shown = true;
    }

    public int getLevel() {
        return level;
    }

    public String getNonIncentiveTitle() {
        return nonIncentiveTitle;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Returns the field's own array, so changing its elements changes this ad's image list.
     */
    public String[] getImageNames() {
        return imageNames;
    }

    final boolean isReset() {
        return reset;
    }

    public String getNonIncentiveText() {
        return nonIncentiveText;
    }

    public String getAction() {
        // Returns null for a missing, empty or "null" (any case) action, so callers need only test
        // for null. Other getters return the raw value.
        return action == null || action.equals("") || action.equalsIgnoreCase("null") ? null : action;
    }

    public String getActionText() {
        return actionText;
    }

    public String getLink() {
        return link;
    }

    public String[] getReplacementImages() {
        return replacementImages;
    }

    public String[] getReplacementPackages() {
        return replacementPackages;
    }
}

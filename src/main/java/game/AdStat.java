/*
 * Counts views and clicks for one ad, split into incentivized and non-incentivized, and keeps a
 * download-state code. It is built fresh with zero counts or restored from JSON. Either way the
 * fields are set through setFields. Each count then changes through a record method, and toJson
 * writes the current values back under the same short keys.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

final class AdStat {
    private JSONObject json;

    private String adId;
    private String packageName;
    private int incentViews;
    private int incentClicks;
    private int nonIncentViews;
    private int nonIncentClicks;
    private String downloadState;

    /**
     * Starts every counter at zero. AppStats passes "f" as the state, the same default the JSON
     * constructor uses when "dt" is absent.
     */
    AdStat(String adId, String packageName, String downloadState) {
        setFields(adId, packageName, 0, 0, 0, 0, downloadState);
    }

    AdStat(JSONObject json) {
        this.json = json;
        String adId = JsonUtils.optString(json, "adid", null);
        String adPackageName = JsonUtils.optString(json, "pkg", null);
        int incentViews = JsonUtils.optInt(json, "iv", 0);
        int incentClicks = JsonUtils.optInt(json, "ic", 0);
        int nonIncentViews = JsonUtils.optInt(json, "niv", 0);
        int nonIncentClicks = JsonUtils.optInt(json, "nic", 0);
        // A state other than "i" or "n" counts as not downloaded in toString.
        String downloadState = JsonUtils.optString(json, "dt", "f");
        setFields(adId, adPackageName, incentViews, incentClicks, nonIncentViews, nonIncentClicks, downloadState);
    }

    private void setFields(String adId, String packageName, int incentViews, int incentClicks, int nonIncentViews, int nonIncentClicks, String downloadState) {
        this.adId = adId;
        this.packageName = packageName;
        this.incentViews = incentViews;
        this.incentClicks = incentClicks;
        this.nonIncentViews = nonIncentViews;
        this.nonIncentClicks = nonIncentClicks;
        this.downloadState = downloadState;
    }

    @Override
    public final String toString() {
        // Reports Downloaded as true only for the states "i" and "n". For example, after
        // setDownloaded(false) the state is "i" and this prints true.
        return new StringBuilder("AdId").append(adId).append("\nPackageName : ").append(packageName).append("\nTotal Incentivize View : ").append(incentViews).append("\nTotal Incentivize Click : ").append(incentClicks).append("\nTotal Non Incentivize View : ").append(nonIncentViews).append("\nTotal Non Incentivize Click : ").append(nonIncentClicks).append("\nDownloaded : ").append(downloadState.equals("i") || downloadState.equals("n")).toString();
    }

    public final String getAdId() {
        return adId;
    }

    /**
     * The flag picks the counter: true adds one to the non-incentivized views and false to the
     * incentivized ones. recordClick uses the same rule.
     */
    public final void recordView(boolean nonIncentivized) {
        if (nonIncentivized) {
            ++nonIncentViews;
        } else {
            ++incentViews;
        }
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void recordClick(boolean nonIncentivized) {
        if (nonIncentivized) {
            ++nonIncentClicks;
        } else {
            ++incentClicks;
        }
    }

    /**
     * Updates the object this stat was read from, when there is one, so other keys in it are kept.
     */
    public final JSONObject toJson() throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }

        json.put("adid", adId);
        json.put("pkg", packageName);
        json.put("iv", incentViews);
        json.put("ic", incentClicks);
        json.put("niv", nonIncentViews);
        json.put("nic", nonIncentClicks);
        json.put("dt", downloadState);
        return json;
    }

    public final void setDownloaded(boolean downloadIncentivized) {
        // true stores "n" and false stores "i". Both read as downloaded, and there is no way back
        // to "f".
        this.downloadState = downloadIncentivized ?"n":"i";
    }
}

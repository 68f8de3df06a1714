/*
 * Groups the AdStat entries that belong to one host app package. A group is created empty for a
 * package or rebuilt from JSON with "app" and "stats" keys. getOrCreateAdStat is the only way
 * entries are added, keyed by ad id plus ad package. toJson writes the group back into its source
 * object.
 */
package game;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppStats {
    private String packageName;
    private Vector adStats;
    private JSONObject json;

    public AppStats(String packageName) {
        this.packageName = packageName;
        this.adStats = new Vector();
    }

    /**
     * Any failure is swallowed. A missing "app" throws before the stats are read, so packageName
     * stays null and the list stays empty.
     */
    public AppStats(JSONObject json) {
        this.json = json;
        this.adStats = new Vector();
        try {
            this.packageName = json.getString("app");
            readAdStats(json.getJSONArray("stats"), adStats);
        } catch (Exception ex) {
        }
    }

    /**
     * An empty or null array leaves target untouched; otherwise it is cleared and refilled in
     * array order.
     */
    private static void readAdStats(JSONArray statsArray, Vector target) throws JSONException {
        if (statsArray != null && statsArray.length() > 0) {
            target.clear();
            int i = 0;
            for(int length = statsArray.length(); i < length; ++i) {
                target.add(new AdStat(statsArray.getJSONObject(i)));
            }

            return;
        }
    }

    private JSONArray toJsonArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();


        Iterator iterator = adStats.iterator();
        AdStat adStatFields;
        while (iterator.hasNext()) {
            adStatFields = (AdStat) iterator.next();
            jsonArray.put(adStatFields.toJson());
        }

        return jsonArray;
    }

    public final String getPackageName() {
        return packageName;
    }

    /**
     * An entry matches only when both the ad id and the ad package are equal. For example, asking
     * for ("7","x") when only ("7","y") exists appends a new entry in state "f" with zero counts.
     * The stored ad id and package must not be null, or equals is called on null.
     */
    public final AdStat getOrCreateAdStat(String adId, String adPackageName) {
        if (adStats != null && adStats.size() > 0) {
            Iterator iterator = adStats.iterator();

            AdStat adStatField;
            do {
                if (!iterator.hasNext()) {
                    adStatField = new AdStat(adId, adPackageName, "f");
                    adStats.add(adStatField);
                    return adStatField;
                }

                adStatField = (AdStat)iterator.next();
            } while(!adStatField.getAdId().equals(adId) || !adStatField.getPackageName().equals(adPackageName));

            return adStatField;
        } else {
            AdStat adStatField = new AdStat(adId, adPackageName, "f");
            adStats.add(adStatField);
            return adStatField;
        }
    }

    /**
     * Reuses the object read in the constructor, so keys other than "app" and "stats" are kept.
     */
    public final JSONObject toJson() throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }

        json.put("app", packageName);
        json.put("stats", toJsonArray());
        return json;
    }
}

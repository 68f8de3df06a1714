/*
 * Keeps ad statistics in a static list of AppStats, each grouping AdStat entries under the host
 * app's package name, and saves them as one JSON file. load must run before any record call: it
 * creates the list, and getAdStat needs it to exist. The record methods find or create the
 * matching AdStat and update it only in memory. save writes the whole list out as JSON.
 */
package game;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdStatsManager {
    /**
     * Stored inside PromoManager.v5Dir under the name "adstats".
     */
    private static final File statsFile = new File(PromoManager.v5Dir, "adstats");
    /**
     * Shared by all static methods; null until load runs, then never null again.
     */
    private static Vector appStatsList;

    /**
     * The group key is the host app's package from the context, while packageName is the ad's
     * package and selects the AdStat inside that group. If no group matches, one is appended. With
     * a null list appStats stays null, so load must have been called first.
     */
    private static AdStat getAdStat(Context context, String adId, String packageName) {
        AppStats appStats;
        if (appStatsList != null) {
            Iterator iterator = appStatsList.iterator();
            do {
                if (!iterator.hasNext()) {
                    appStats = new AppStats(context.getPackageName());
                    appStatsList.add(appStats);
                    break;
                }
                appStats = (AppStats) iterator.next();
            } while (!appStats.getPackageName().equals(context.getPackageName()));
        } else {
            appStats = null;
        }
        return appStats.getOrCreateAdStat(adId, packageName);
    }

    private static JSONArray toJsonArray(Vector list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (list == null || list.size() <= 0) {
            return jsonArray;
        }
        Iterator iterator = list.iterator();

        AppStats stats;
        while (iterator.hasNext()) {
            stats = (AppStats) iterator.next();
            jsonArray.put(stats.toJson());
        }

        return jsonArray;
    }

    /**
     * The list is replaced with an empty one before reading, so a missing, unreadable or malformed
     * file leaves empty stats rather than null.
     */
    public static void load() {
        appStatsList = new Vector();
        try {
            String content = FileIO.readFile(statsFile);
            if (content == null) {
                return;
            }

            // Expects a root object such as {"adstats":[{"app":...,"stats":[...]}]}. A missing
            // "adstats" key throws JSONException, which leaves the list empty.
            readAppStats(new JSONObject(content).getJSONArray("adstats"), appStatsList);
        } catch (IOException ex) {
            return;
        } catch (JSONException ex) {
            return;
        }
    }

    public static void recordView(Context context, String adId, String packageName, boolean nonIncentivized) {
        AdStat adStat = getAdStat(context, adId, packageName);
        if (adStat != null) {
            adStat.recordView(nonIncentivized);
        }
    }

    /**
     * An empty JSON array leaves the target list as it was; otherwise the list is cleared and
     * refilled in array order.
     */
    private static void readAppStats(JSONArray stats, Vector arr) throws JSONException {
        if (arr == null || stats == null) {
            return;
        }

        if (stats != null && stats.length() > 0) {
            arr.clear();
            int i = 0;
            for(int j = stats.length(); i < j; ++i) {
                arr.add(new AppStats(stats.getJSONObject(i)));
            }
        }
    }

    public static void save() {
        String jsonString = toJsonString();
        if (jsonString == null) {
            return;
        }
        FileIO.writeFile(statsFile, jsonString);
    }

    public static void recordClick(Context context, String adId, String packageName, boolean nonIncentivized) {
        AdStat adStat = getAdStat(context, adId, packageName);
        if (adStat != null) {
            adStat.recordClick(nonIncentivized);
        }
    }

    /**
     * If building the array throws, the exception is dropped and the result is just "{}". Writing
     * that file would then replace the saved stats.
     */
    public static String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("adstats", toJsonArray(appStatsList));
        } catch (Exception ex) {
        }

        return jsonObject.toString();
    }

    public static void recordDownload(Context context, String adId, String packageName, boolean downloadIncentivized) {
        AdStat adStat = getAdStat(context, adId, packageName);
        if (adStat != null) {
            adStat.setDownloaded(downloadIncentivized);
        }
    }

    /**
     * Deletes only the file; the in-memory list is kept, so a later save writes those stats out
     * again.
     */
    public static void clearStats() {
        if (statsFile.exists()) {
            statsFile.delete();
        }
    }
}

/*
 * Keeps a list of app package names, stored as a JSON array in a file under PromoManager.v5Dir and
 * held in one static Vector. Every public call first merges the file's entries into the in-memory
 * list and skips package names already present, so the list only grows. registerCurrentApp adds
 * this app's package and rewrites the whole file. getPackageNames filters the list by whether each
 * package is installed on the device.
 */
package game;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InstalledAppList {
    private static final File appListFile = new File(PromoManager.v5Dir, "all_app_list_new");
    /**
     * Holds AppListEntry objects. It is created on the first load and is never cleared.
     */
    private static Vector apps;

    /**
     * Returns the matching package names joined by commas, such as "a,b", or an empty string when
     * none match.
     */
    public static String getPackageNames(Context context, boolean installed) {
        String names = null;
        ensureLoaded();
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            AppListEntry info = (AppListEntry) it.next();
            if (installed) {
                if (AppUtils.isPackageInstalled(context, info.getPackageName())) {
                    names = appendName(names, info.getPackageName());
                }
            } else if (!AppUtils.isPackageInstalled(context, info.getPackageName())) {
                names = appendName(names, info.getPackageName());
            }
        }
        return names == null ? "" : names;
    }

    /**
     * With combined null the name is returned alone, so the first name gets no leading comma.
     */
    private static String appendName(String combined, String name) {
        if (combined == null) {
            return name;
        }
        return new StringBuilder(String.valueOf(combined)).append(",").append(name).toString();
    }

    /**
     * Reads the file again on every call, not just the first. loadFromFile drops entries whose
     * package name is already in the list, so repeated loads add no duplicates.
     */
    private static void ensureLoaded() {
        if (apps == null) {
            apps = new Vector();
        }
        loadFromFile();
    }

    public static void registerCurrentApp(Context context) {
        ensureLoaded();
        String name = context.getPackageName();
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            // If this package is already listed, the file is left untouched.
            if (((AppListEntry) it.next()).getPackageName().equals(name)) {
                return;
            }
        }
        apps.add(new AppListEntry(name));
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator it2 = apps.iterator();
            while (it2.hasNext()) {
                jsonArray.put(((AppListEntry) it2.next()).toJson());
            }
            // The whole list, old entries included, is serialized and overwrites the file. Any
            // JSON or write failure is ignored, and the new entry then exists only in memory.
            FileIO.writeFile(appListFile, jsonArray.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Two entries match when their package names are equal. No other field is compared.
     */
    private static boolean containsApp(AppListEntry inf) {
        if (apps == null || apps.size() <= 0) {
            return false;
        }
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            if (((AppListEntry) it.next()).getPackageName().equals(inf.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private static void loadFromFile() {
        try {
            // A null read, such as when no file exists yet, leaves the list as it is. A parse
            // error stops the loop, and entries already added stay in the list.
            String jsonStr = FileIO.readFile(appListFile);
            if (jsonStr != null) {
                JSONArray json = new JSONArray(jsonStr);
                int oldSize = json.length();
                for (int i = 0; i < oldSize; i++) {
                    AppListEntry entry = new AppListEntry((JSONObject) json.get(i));
                    if (!containsApp(entry)) {
                        apps.add(entry);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

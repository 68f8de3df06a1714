package game;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad/promotion manager: downloads offers, shows interstitial/reward dialogs,
 * tracks installs, and schedules notification alarms.
 */
public final class PromoManager {

    private static final String baseDirPath = Environment
            .getExternalStorageDirectory().toString() + "/.emergency";
    static final File baseDir;
    public static final File v5Dir;
    private static final File adsJsonFile;
    private static final File installJsonFile;
    static final File downloadInfoFile;
    static final File rewardInfoFile;

    static {
        baseDir = new File(baseDirPath);
        v5Dir = new File(baseDir, "v5");
        adsJsonFile = new File(v5Dir, "com.libxyz.FILE_ADS_JSON");
        installJsonFile = new File(v5Dir, "com.libxyz.FILE_INSTALL_JSON");
        downloadInfoFile = new File(v5Dir, "com.libxyz.FILE_DOWNLOAD_INFO_NEW");
        rewardInfoFile = new File(v5Dir, "reward_info");
    }

    private static final Random random = new Random();
    private static int adDays = 1;
    private static int maxViews = 3;
    private static String userId = "";
    public static int dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
    public static boolean dialogEnabled = true;
    private static boolean alarmScheduled = false;

    static int currentIndex = 0;
    static boolean incentiveRequested = false;
    static boolean adRequested = false;

    static final int ALARM_NOTIFICATION_CODE = 65477;
    static final int ALARM_AD_SHOW_CODE = 65474;
    static final int ALARM_INCENTIVE_CODE = 65475;
    static final int ALARM_BACKGROUND_TASK = 65476;
    static final int ALARM_IAP_DISCOUNT_6AM = 65479;
    static final int ALARM_IAP_DISCOUNT_7PM = 65480;
    private static final int NOTIFICATION_ID_OFFER = 4587;
    private static final int EXTRA_SHOW_OFFER = 7945;
    private static final int WAIT_FOR_INTERSTITIAL_COMPLETED = 7946;

    private static final String SHARED_PREF = "com.libxyz.SHARED_PREF";
    private static final String KEY_LIB_VER = "com.libxyz.KEY_LIB_VER";
    private static final String KEY_ENABLED_BACKGROUND = "com.libxyz.KEY_ENABLED_BACKGROUND";
    private static final String KEY_ENABLED_AD_LIB = "com.libxyz.KEY_ENABLED_AD_LIB";
    private static final String KEY_IS_SHOW_ACTION_REWARD = "isShowActionReward";
    private static final String KEY_LAST_TIME_INCENTIVE = "com.libxyz.KEY_LAST_TIME_INCENTIVE";
    private static final String KEY_CAN_SHOW_LEVEL_1_AD = "CAN_SHOW_LEVEL_1_AD";
    private static final String KEY_CAN_SHOW_LEVEL_2_AD = "CAN_SHOW_LEVEL_2_AD";
    private static final String KEY_CAN_SHOW_LEVEL_3_AD = "CAN_SHOW_LEVEL_3_AD";
    private static final String KEY_ALARM_AD = "com.libxyz.KEY_ALARM_AD";
    private static final String KEY_ALARM_AD_TIME = "KEY_ALARM_AD_TIME";
    private static final String KEY_ALARM_INCENTIVE = "com.libxyz.KEY_ALARM_INCENTIVE";
    private static final String KEY_IAP_DISCOUNT_6AM_TIME = "6_am_iap_discount_alarm_time";
    private static final String KEY_IAP_DISCOUNT_7PM_TIME = "7_pm_iap_discount_alarm_time";
    private static final String KEY_FIRST_CALL_SHOW_AD = "com.libxyz.KEY_FIRST_CALL_SHOW_AD";
    private static final String KEY_LAST_INSTALL_APP = "com.libxyz.KEY_LAST_INSTALL_APP";
    private static final String KEY_INCENTIVE_FIRST_DOWNLOAD = "com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD";
    private static final String KEY_INCENTIVIZE_JSON = "com.libxyz.KEY_INCENTIVIZE_JSON";
    private static final String KEY_LAST_APP_INSTALL_TIME = "KEY_LAST_APP_INSTALL_TIME";
    private static final String URL_FETCH_ADS = "https://ads-server.example/fetch.php";

    private static int jsid = 0;

    private static AdDisplayer adConfig;
    static AdInfo currentOffer;
    private static Vector installedOffers;

    private static Handler mainHandler;
    static Vector pendingDownloads;
    @SuppressWarnings("rawtypes")
    static Vector offers;
    private static Vector offerList;

    public static String imageBase;

    static Context appContext;
    private static RewardDialog rewardDialog;
    static RewardTextSource incentiveConfig;
    static DownloadStatus downloadStatus;

    public static PromotionInfo findOffer(Context context) {
        if (offerList == null || offerList.size() <= 0) return null;
        Iterator it = offerList.iterator();
        while (it.hasNext()) {
            PromotionInfo info = (PromotionInfo) it.next();
            if (info.isActiveNow(context)) return info;
        }
        return null;
    }

    // --- utility ---

    static void ensureInitialized(Context context) {
        if (appContext == null || incentiveConfig == null || downloadStatus == null) {
            initialize(context);
        }
    }

    private static long nextTimeAtHour(int hour) {
        Calendar wallClock = new GregorianCalendar();
        wallClock.setTimeInMillis(System.currentTimeMillis());
        Calendar target = new GregorianCalendar();
        target.set(Calendar.DAY_OF_YEAR, wallClock.get(Calendar.DAY_OF_YEAR));
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, wallClock.get(Calendar.MILLISECOND));
        target.set(Calendar.DAY_OF_MONTH, wallClock.get(Calendar.DAY_OF_MONTH));
        target.set(Calendar.MONTH, wallClock.get(Calendar.MONTH));
        long millis = target.getTimeInMillis();
        if (millis < System.currentTimeMillis()) millis += 24 * 60 * 60 * 1000L;
        return millis;
    }

    private static PendingIntent createOfferIntent(Context context, int requestCode,
            int flagExtra) {
        PackageManager pm = context.getPackageManager();
        String clsName = AppUtils.getMetaData(context,
                "com.libxyz.notification_activity");
        Intent intent = null;
        if (clsName != null) {
            try {
                Class<?> cls = Class.forName(clsName);
                intent = new Intent(context, cls);
            } catch (ClassNotFoundException e) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(context.getPackageName());
        }
        intent.putExtra("show_lib_add", flagExtra);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, 0);
    }

    @SuppressWarnings("unchecked")
    static String toJsonString(Vector records) {
        try {
            JSONArray arr = new JSONArray();
            int n = records.size();
            for (int i = 0; i < n; i++) {
                InstalledRecord record = (InstalledRecord) records.get(i);
                arr.put(record.toJson());
            }
            return arr.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    // --- offer matching ---

    @SuppressWarnings("unchecked")
    private static AdInfo findOfferForDownload(Context context, PackageEntry entry) {
        if (entry == null || !entry.getAppPackageName().equals(context.getPackageName()))
            return null;
        Iterator it = offers.iterator();
        while (it.hasNext()) {
            AdInfo info = (AdInfo) it.next();
            if (info.getPackageName().equals(entry.getPackageName())) return info;
        }
        return null;
    }

    // --- public API used by the rest of the app ---

    public static void completeOffer() {
        if (currentOffer == null || appContext == null) return;
        finishInstall(appContext);
    }

    public static void onActivityResume(Context activity) {
        if (!FileIO.getBoolean(activity, KEY_ENABLED_BACKGROUND, false)) return;
        appContext = activity;
        ensureInitialized(activity);
        Intent intent = ((Activity) activity).getIntent();
        int flag = intent.getIntExtra("show_lib_add", 0);
        if (flag == WAIT_FOR_INTERSTITIAL_COMPLETED) {
            PromotionInfo info = findOffer(activity);
            if (info != null) info.setShowNotification(false);
        }
        boolean fromOfferNotification = flag == EXTRA_SHOW_OFFER;
        if (fromOfferNotification) {
            intent.putExtra("show_lib_add", 0);
            showNextOffer(activity);
        }
        loadPendingDownloads();
        boolean hasPending = PackageEntry.hasDialogEntry(pendingDownloads);
        if (hasPending) {
            if (currentOffer == null) {
                AdInfo found = null;
                @SuppressWarnings("unchecked")
                Iterator it = pendingDownloads.iterator();
                while (it.hasNext()) {
                    PackageEntry entry = (PackageEntry) it.next();
                    if (!entry.isShowDialog() || entry.isNonIncentive()) continue;
                    found = findOfferForDownload(activity, entry);
                    break;
                }
                currentOffer = found;
            }
            if (currentOffer != null
                    && AppUtils.isPackageInstalled(activity, currentOffer.getPackageName())) {
                showOfferDialog(currentOffer.getPackageName(), false);
            }
        } else {
            PackageAction action = PurchaseStore.getPurchase(activity);
            if (action != null
                    && FileIO.getBoolean(activity, KEY_IS_SHOW_ACTION_REWARD, false)
                    && offers != null) {
                @SuppressWarnings("unchecked")
                Iterator it = offers.iterator();
                while (it.hasNext()) {
                    AdInfo info = (AdInfo) it.next();
                    if (info.getPackageName().equals(action.getPackageName())) {
                        currentOffer = info;
                        showOfferDialog(info.getPackageName(), true);
                        break;
                    }
                }
            }
        }
    }

    public static void fetchAll(Context context, int delay) {
        fetchIncentive(context, delay);
        fetchAdsList(context, delay);
    }

    public static void onPackageAdded(Context context, Uri uri) {
        if (uri == null) return;
        if (!FileIO.getBoolean(context, KEY_ENABLED_BACKGROUND, false)) return;
        ensureInitialized(context);
        String uriStr = uri.toString();
        String pkg = uriStr.substring(PACKAGE_PREFIX.length());
        if (currentOffer == null) {
            loadPendingDownloads();
            currentOffer = findOfferForDownload(context,
                    PackageEntry.findByPackage(pendingDownloads, pkg));
        }
        if (currentOffer == null) return;
        mainHandler.post(new PackageAddedTask(pkg, context));
    }

    public static void init(Context context, AdDisplayer displayer,
            RewardTextSource source, boolean startWithOffer, int dialogTheme,
            boolean showDialogs) {
        boolean enabled = FileIO.getBoolean(context, KEY_ENABLED_AD_LIB, true);
        FileIO.putBoolean(context, KEY_ENABLED_BACKGROUND, enabled);
        if (!enabled) return;

        adConfig = displayer;
        incentiveConfig = source;
        PromoManager.dialogTheme = dialogTheme;
        dialogEnabled = showDialogs;
        initialize(context);
        fetchAll(context, 0);
        boolean hasPendingDialog = PackageEntry.hasDialogEntry(pendingDownloads);
        if (startWithOffer && !hasPendingDialog && !PurchaseStore.hasPurchased(context)) {
            showNextOffer(context);
        }
        cleanOldVersions(baseDir);
        alarmScheduled = false;
    }

    public static void addUserTag(String tag) {
        if (tag == null) return;
        if (tag.equalsIgnoreCase("clear")) {
            userId = "";
        } else if (userId.equals("")) {
            userId = tag;
        } else if (!userId.contains(tag)) {
            userId = userId + "," + tag;
        }
    }

    // --- install tracking (JSON lists) ---

    @SuppressWarnings("unchecked")
    private static void loadJsonList(String json, Vector vector) {
        try {
            JSONArray arr = new JSONArray(json);
            int n = arr.length();
            for (int i = 0; i < n; i++) {
                JSONObject obj = arr.getJSONObject(i);
                vector.add(new InstalledRecord(obj));
            }
        } catch (JSONException e) {}
    }

    public static void markDownloadStarted(String packageName, boolean nonIncentive) {
        currentOffer.markShown();
        loadPendingDownloads();
        PackageEntry entry = PackageEntry.findByPackage(pendingDownloads, packageName);
        if (entry == null) {
            PackageEntry pending = new PackageEntry(packageName,
                    appContext.getPackageName(), System.currentTimeMillis(),
                    nonIncentive);
            pendingDownloads.add(pending);
        } else {
            entry.setAppPackageName(appContext.getPackageName());
            entry.setTime(System.currentTimeMillis());
        }
        FileIO.writeFile(rewardInfoFile, PackageEntry.toJsonString(pendingDownloads));
    }

    /**
     * Posts a "thank you" reward notification for a downloaded offer that was
     * started from this app and is incentivized.
     */
    static void showRewardNotification(AdInfo offer) {
        PackageEntry entry = PackageEntry.findByPackage(pendingDownloads, offer.getPackageName());
        if (entry != null && entry.getAppPackageName().equals(appContext.getPackageName())
                && !entry.isNonIncentive()
                && incentiveConfig.getOpenText(offer.getLevel()) != null) {
            Intent launchIntent = appContext.getPackageManager()
                    .getLaunchIntentForPackage(appContext.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pending = PendingIntent.getActivity(appContext, 0, launchIntent, 0);
            String text = "Thank You for downloading " + offer.getAppName();
            String label = AppUtils.getAppName(appContext);
            String title = label != null ? label : offer.getAppName();
            AppUtils.showNotification(appContext, pending, title, text,
                    appContext.getApplicationInfo().icon, "Your Reward", 12445);
            entry.enableShowDialog();
            FileIO.writeFile(rewardInfoFile, PackageEntry.toJsonString(pendingDownloads));
        }
    }

    private static final String PACKAGE_PREFIX = "package:";

    private static boolean shouldFetchNow(boolean isOfferFetch) {
        synchronized (PromoManager.class) {
            long nextAllowed;
            if (isOfferFetch) {
                if (downloadStatus == null) return false;
                try {
                    String json = FileIO.readFile(downloadInfoFile);
                    if (json != null) {
                        downloadStatus.loadFromJson(new JSONObject(json));
                    }
                } catch (IOException | JSONException e) {}
                nextAllowed = downloadStatus.getLastTime() + DateUtils.DAY_IN_MILLIS * adDays;
            } else {
                int days = (incentiveConfig != null)
                        ? incentiveConfig.getIncentiveDays() : 1;
                long lastIncentive = FileIO.getLong(appContext, KEY_LAST_TIME_INCENTIVE);
                nextAllowed = lastIncentive + DateUtils.DAY_IN_MILLIS * days;
            }
            return System.currentTimeMillis() >= nextAllowed;
        }
    }

    public static boolean anyInstalled(String[] packages) {
        if (packages == null || packages.length <= 0) return false;
        int n = packages.length;
        for (int i = 0; i < n; i++) {
            if (AppUtils.isPackageInstalled(appContext, packages[i])) return true;
        }
        return false;
    }

    // --- alarms ---

    public static void scheduleAlarms() {
        if (appContext == null) return;
        if (!FileIO.getBoolean(appContext, KEY_ENABLED_BACKGROUND, false)) {
            AppUtils.cancelAlarm(appContext, ALARM_AD_SHOW_CODE);
            AppUtils.cancelAlarm(appContext, ALARM_INCENTIVE_CODE);
            AppUtils.cancelAlarm(appContext, ALARM_BACKGROUND_TASK);
        } else {
            ensureInitialized(appContext);
            saveState();
            if (adConfig != null) {
                FileIO.putBoolean(appContext, KEY_CAN_SHOW_LEVEL_1_AD, adConfig.isConnected());
                FileIO.putBoolean(appContext, KEY_CAN_SHOW_LEVEL_2_AD, adConfig.isEnabled());
                FileIO.putBoolean(appContext, KEY_CAN_SHOW_LEVEL_3_AD, adConfig.isAdLoaded());
            }
            AdStatsManager.save();
            long now = System.currentTimeMillis();
            if (FileIO.getBoolean(appContext, KEY_ALARM_AD, true) && adDays > 0) {
                FileIO.putLong(appContext, KEY_ALARM_AD_TIME, now);
                FileIO.putBoolean(appContext, KEY_ALARM_AD, false);
                AppUtils.setAlarm(appContext, ALARM_AD_SHOW_CODE,
                        now + DateUtils.DAY_IN_MILLIS * adDays);
            }
            if (FileIO.getBoolean(appContext, KEY_ALARM_INCENTIVE, true)
                    && incentiveConfig.getIncentiveDays() > 0) {
                FileIO.putLong(appContext, KEY_ALARM_AD_TIME, now);
                FileIO.putBoolean(appContext, KEY_ALARM_INCENTIVE, false);
                AppUtils.setAlarm(appContext, ALARM_INCENTIVE_CODE,
                        now + DateUtils.DAY_IN_MILLIS * incentiveConfig.getIncentiveDays());
            }
            if (!alarmScheduled) {
                AppUtils.cancelAlarm(appContext, ALARM_BACKGROUND_TASK);
                FileIO.putLong(appContext, KEY_ALARM_AD_TIME, now);
                AppUtils.setAlarm(appContext, ALARM_BACKGROUND_TASK,
                        now + DateUtils.DAY_IN_MILLIS * incentiveConfig.getRepeatDays());
                alarmScheduled = true;
            }
            if (FileIO.getLong(appContext, KEY_IAP_DISCOUNT_6AM_TIME) == -1L) {
                long time6 = nextTimeAtHour(6);
                FileIO.putLong(appContext, KEY_IAP_DISCOUNT_6AM_TIME, time6);
                AppUtils.setAlarm(appContext,
                        ALARM_IAP_DISCOUNT_6AM, time6);
            }
            if (FileIO.getLong(appContext, KEY_IAP_DISCOUNT_7PM_TIME) == -1L) {
                long time7 = nextTimeAtHour(19);
                FileIO.putLong(appContext, KEY_IAP_DISCOUNT_7PM_TIME, time7);
                AppUtils.setAlarm(appContext,
                        ALARM_IAP_DISCOUNT_7PM, time7);
            }
        }
    }

    // --- interstitial ---

    public static void showNextOffer(Context context) {
        while (!InterstitialDialog.stopped) {
            if (!FileIO.getBoolean(context, KEY_ENABLED_BACKGROUND, false)) break;
            int count = offers.size();
            if (count <= 0) break;
            if (allOffersDone()) break;

            boolean firstCall = FileIO.getBoolean(appContext,
                    KEY_FIRST_CALL_SHOW_AD, true);
            if (firstCall) {
                FileIO.putBoolean(appContext, KEY_FIRST_CALL_SHOW_AD, false);
            }
            if (firstCall
                    || FileIO.getBoolean(context, KEY_LAST_INSTALL_APP, false)) {
                break;
            }
            if (currentIndex > count - 1) currentIndex = 0;

            InterstitialDialog dialog = new InterstitialDialog(context);
            currentOffer = (AdInfo) offers.get(currentIndex);

            if (!currentOffer.isShown()) {
                if (currentOffer.isReset()) {
                    currentOffer.setViewCount(0);
                    currentOffer.setReset(false);
                }
                if (currentOffer.getViewCount() >= maxViews) {
                    currentOffer.setReset(true);
                    currentOffer = null;
                } else {
                    currentOffer.incrementViewCount();
                    boolean canShow = canShowLevel(context, currentOffer.getLevel());
                    dialog.setup(adConfig, currentOffer, incentiveConfig, canShow);
                    boolean imagesOk = allFilesPresent(currentOffer.getImageNames());
                    if (!imagesOk || (anyInstalled(currentOffer.getReplacementPackages())
                            && !allFilesPresent(currentOffer.getReplacementImages()))) {
                        downloadFiles(currentOffer.getImageNames());
                        downloadFiles(currentOffer.getReplacementImages());
                        return;
                    } else {
                        dialog.show();
                        return;
                    }
                }
            }
            currentIndex++;
        }
    }

    // --- incentive fetch ---

    public static void fetchIncentive(Context context, int delay) {
        if (!FileIO.getBoolean(context, KEY_ENABLED_BACKGROUND, false)) return;
        ensureInitialized(context);
        boolean firstDownload = FileIO.getBoolean(context,
                KEY_INCENTIVE_FIRST_DOWNLOAD, true);
        if (!incentiveRequested && (firstDownload || shouldFetchNow(false))) {
            incentiveRequested = true;
            List params = new ArrayList();
            params.add(new BasicNameValuePair("lib_ver", String.valueOf(5)));
            params.add(new BasicNameValuePair("usid", userId));
            params.add(new BasicNameValuePair("pkg", context.getPackageName()));
            params.add(new BasicNameValuePair("cc",
                    AppUtils.getNetworkCountry(context)));
            DownloadUtil.fetchWithParams(new IncentiveCallback(context, firstDownload),
                    System.getProperty("ads.fetchlevel.url", URL_FETCH_INCENTIVE), delay, params);
        }
    }

    private static final String URL_FETCH_INCENTIVE = "https://ads-server.example/fetchlevel.php";

    // The incentive request has ended, answered or not, so a later fetch may ask again.
    static void finishIncentive() {
        incentiveRequested = false;
    }

    // --- config parsing ---

    @SuppressWarnings("unchecked")
    static void parseConfig(Context context, String rawJson) throws JSONException {
        if (rawJson == null || rawJson.equals("") || rawJson.equalsIgnoreCase("null")) return;
        JSONObject json = new JSONObject(rawJson);
        if (json.has("nu")) adDays = json.getInt("nu");
        if (json.has("nv")) maxViews = json.getInt("nv");
        if (json.has("imgbase")) imageBase = json.getString("imgbase");
        if (json.has("index")) currentIndex = json.getInt("index");
        if (json.has("usid")) userId = json.getString("usid");
        if (json.has("jsid")) jsid = json.getInt("jsid");
        if (json.has("data")) {
            // The old offers stay until the new ones have taken their view counts.
            int oldCount = offers.size();
            JSONArray arr = json.getJSONArray("data");
            int n = arr.length();
            for (int i = 0; i < n; i++) {
                JSONObject item = (JSONObject) arr.get(i);
                AdInfo info = new AdInfo(item);
                AdInfo existing = findOfferByPackage(info.getPackageName());
                if (existing != null) {
                    info.setViewCount(existing.getViewCount());
                    info.setReset(false);
                }
                offers.add(info);
            }
            offers.subList(0, oldCount).clear();
        }
        if (json.has("offer")) {
            offerList.clear();
            JSONArray arr = json.getJSONArray("offer");
            int n = arr.length();
            for (int i = 0; i < n; i++) {
                JSONObject item = (JSONObject) arr.get(i);
                PromotionInfo promo = new PromotionInfo(item.toString());
                offerList.add(promo);
            }
        }
        for (AdInfo offer : (Iterable<AdInfo>) offers) {
            if (AppUtils.isPackageInstalled(context, offer.getPackageName())
                    || isAlreadyInstalled(offer)) {
                offer.markShown();
            }
        }
    }

    static void cleanOldVersions(File dir) {
        if (!dir.exists() || !dir.isDirectory()) return;
        String[] children = dir.list();
        if (children == null || children.length <= 0) return;
        for (String name : children) {
            if (name == null) continue;
            File child = new File(dir, name);
            if (child.isDirectory()) {
                String tag = name.substring(name.indexOf("v") + 1);
                int version = 0;
                try {
                    version = Integer.parseInt(tag);
                } catch (Exception e) {}
                if (version < 5) cleanOldVersions(child);
            } else {
                boolean legacy = name.equals("com.libxyz.FILE_DOWNLOAD_INFO");
                boolean current = name.equals("com.libxyz.FILE_DOWNLOAD_INFO_NEW");
                if (!legacy && !current) continue;
                try {
                    String contents;
                    if (legacy) {
                        contents = FileIO.readLegacyFile(child);
                    } else {
                        contents = FileIO.readFile(child);
                    }
                    if (contents == null) return;
                    DownloadStatus st = new DownloadStatus(new JSONObject(contents));
                    long expires = st.getLastTime() + 15L * 24 * 60 * 60 * 1000;
                    if (expires < System.currentTimeMillis()) {
                        deleteVersionDir(dir);
                    }
                } catch (IOException | JSONException e) {}
            }
        }
    }

    // --- offer dialog ---

    @SuppressWarnings("unchecked")
    private static synchronized void showOfferDialog(String packageName,
            boolean alreadyInstalled) {
        if (rewardDialog != null && rewardDialog.isShowing()) rewardDialog.dismiss();
        rewardDialog = null;
        int level = currentOffer.getLevel();
        String actionId = currentOffer.getAction();
        boolean purchase = PurchaseStore.isSkuActive(appContext, actionId);
        boolean nonIncentive = false;
        PackageEntry entry;
        Vector texts = new Vector();
        if (alreadyInstalled) {
            if (actionId == null) return;
        } else {
            entry = PackageEntry.findByPackage(pendingDownloads, packageName);
            if (entry == null) return;
            if (!entry.getAppPackageName().equals(appContext.getPackageName())) return;
            nonIncentive = entry.isNonIncentive();
            pendingDownloads.remove(entry);
            FileIO.writeFile(rewardInfoFile, PackageEntry.toJsonString(pendingDownloads));
            String openText = incentiveConfig.getOpenText(level);
            if (openText != null && !openText.equals("")
                    && !openText.equalsIgnoreCase("null")) {
                texts.add(openText);
            }
            FileIO.putBoolean(appContext, KEY_IS_SHOW_ACTION_REWARD, true);
            if (purchase) alreadyInstalled = true;
            AdStatsManager.recordDownload(appContext, currentOffer.getAdId(),
                    packageName, nonIncentive);
        }
        if (alreadyInstalled) {
            String rewardText = incentiveConfig.getRewardText(level);
            if (rewardText != null && !rewardText.equals("")
                    && !rewardText.equalsIgnoreCase("null")) {
                texts.add(rewardText);
            }
            FileIO.putBoolean(appContext, KEY_IS_SHOW_ACTION_REWARD, false);
        }
        if (texts.size() <= 0 && nonIncentive) return;
        if (purchase) PurchaseStore.removeAction(appContext, actionId);
        if (adConfig != null) {
            String[] arr = new String[texts.size()];
            texts.toArray(arr);
            adConfig.grantRewards(arr);
            if (adConfig.isAdShowing()) {
                adConfig.showAdWithImages(arr, currentOffer, alreadyInstalled);
                return;
            }
        }
        rewardDialog = new RewardDialog(appContext);
        rewardDialog.setup(adConfig, currentOffer, incentiveConfig, alreadyInstalled);
        rewardDialog.show();
    }

    // --- install match helpers ---

    private static boolean isAlreadyInstalled(AdInfo offer) {
        Iterator it = installedOffers.iterator();
        while (it.hasNext()) {
            InstalledRecord record = (InstalledRecord) it.next();
            String pkg = offer.getPackageName();
            if (pkg == null || !pkg.equals(record.getPackageName())) continue;
            if (offer.getVersionCode() <= record.getVersionCode()) return true;
        }
        return false;
    }

    public static boolean allFilesPresent(String[] fileNames) {
        if (fileNames == null || fileNames.length <= 0) return false;
        for (String name : fileNames) {
            File f = new File(v5Dir, BitmapLoader.getFileName(imageBase + name));
            if (!f.exists()) return false;
        }
        return true;
    }

    private static void loadPendingDownloads() {
        try {
            String json = FileIO.readFile(rewardInfoFile);
            if (json == null) return;
            Vector out = pendingDownloads;
            if (json == null || json.equals("") || json.equalsIgnoreCase("null")) return;
            if (out == null) return;
            out.clear();
            try {
                JSONArray arr = new JSONArray(json);
                int n = arr.length();
                for (int i = 0; i < n; i++) {
                    JSONObject item = arr.getJSONObject(i);
                    out.add(new PackageEntry(item));
                }
            } catch (JSONException e) {}
        } catch (IOException e) {}
    }

    @SuppressWarnings("unchecked")
    private static AdInfo findOfferByPackage(String packageName) {
        Iterator it = offers.iterator();
        while (it.hasNext()) {
            AdInfo info = (AdInfo) it.next();
            String pkg = info.getPackageName();
            if (pkg != null && pkg.equals(packageName)) return info;
        }
        return null;
    }

    public static void clearCaches() {
        BitmapLoader.clearInstance();
    }

    /**
     * Show a featured-offer notification in the status bar.
     */
    public static void showOfferNotification(Context context) {
        if (ReceiverHelper.blockNotifications
                || FileIO.getBoolean(context, KEY_LAST_INSTALL_APP, false)
                || !FileIO.getBoolean(context, KEY_ENABLED_BACKGROUND, false)) return;
        ensureInitialized(context);
        if (offers.size() <= 0) return;
        if (allOffersDone()) return;
        int idx = currentIndex;
        AdInfo pick = null;
        if (offers != null) {
            int count = offers.size();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    if (idx >= count) idx = 0;
                    pick = (AdInfo) offers.get(idx);
                    int views = pick.getViewCount();
                    String link = pick.getLink();
                    if ((views == maxViews - 1 || views == 0)
                            && (link == null
                                    || link.equals("")
                                    || link.equalsIgnoreCase("null"))) {
                        break;
                    }
                    // the index only moves past offers that are installed or used up
                    if (!AppUtils.isPackageInstalled(appContext, pick.getPackageName())
                            && views != maxViews) {
                        pick = null;
                        continue;
                    }
                    idx++;
                    pick = null;
                }
            }
        }
        if (pick == null) return;
        PackageManager pm = context.getPackageManager();
        PendingIntent intent = createOfferIntent(context, NOTIFICATION_ID_OFFER,
                EXTRA_SHOW_OFFER);
        String message = canShowLevel(context, pick.getLevel())
                ? pick.getNotificationText()
                : incentiveConfig.getNotificationText(pick.getLevel());
        if (message == null) return;
        CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
        if (label == null) return;
        AppUtils.showNotification(context, intent, label.toString(), message,
                context.getApplicationInfo().icon, "Amazing Offer", NOTIFICATION_ID_OFFER);
    }

    // --- ads list fetch ---

    public static void fetchAdsList(Context context, int delay) {
        if (!FileIO.getBoolean(context, KEY_ENABLED_BACKGROUND, false)) return;
        ensureInitialized(context);
        if (adRequested || (adsJsonFile.exists() && !shouldFetchNow(true))) return;
        adRequested = true;
        try {
            String json = FileIO.readFile(downloadInfoFile);
            if (json != null) {
                JSONObject obj = new JSONObject(json);
                downloadStatus.loadFromJson(obj);
                if (downloadStatus.isDownloading()
                        && downloadStatus.getStartTime() + DateUtils.HOUR_IN_MILLIS > System.currentTimeMillis()) {
                    return;
                }
            }
        } catch (IOException | JSONException e) {}
        downloadStatus.setDownloading(true);
        downloadStatus.setStartTime(System.currentTimeMillis());
        try {
            FileIO.writeFile(downloadInfoFile, downloadStatus.toJson().toString());
        } catch (JSONException e) {}
        List params = new ArrayList();
        params.add(new BasicNameValuePair("lib_ver", String.valueOf(5)));
        params.add(new BasicNameValuePair("usid", userId));
        params.add(new BasicNameValuePair("pkg", context.getPackageName()));
        params.add(new BasicNameValuePair("cc", AppUtils.getNetworkCountry(context)));
        params.add(new BasicNameValuePair("did", ReceiverHelper.getDeviceId(context)));
        params.add(new BasicNameValuePair("ilist",
                InstalledAppList.getPackageNames(context, true)));
        params.add(new BasicNameValuePair("ulist",
                InstalledAppList.getPackageNames(context, false)));
        params.add(new BasicNameValuePair("jsid", String.valueOf(jsid)));
        params.add(new BasicNameValuePair("adstats", AdStatsManager.toJsonString()));
        DownloadUtil.fetchWithParams(new SyncCallback(context),
                System.getProperty("ads.fetch.url", URL_FETCH_ADS), delay, params);
    }

    private static void deleteVersionDir(File dir) {
        if (!dir.isDirectory()) return;
        String[] children = dir.list();
        if (children == null || children.length <= 0) return;
        for (String name : children) {
            if (name == null) continue;
            File child = new File(dir, name);
            if (!child.isDirectory()) child.delete();
        }
        if (dir.getName().startsWith("v")) dir.delete();
    }

    public static String getUserId() {
        return userId;
    }

    public static void scheduleOfferAlarms(Context context) {
        if (!FileIO.getBoolean(context, KEY_ENABLED_BACKGROUND, false)) return;
        ensureInitialized(context);
        long lastInstall = FileIO.getLong(context, KEY_LAST_APP_INSTALL_TIME);
        if (lastInstall != -1L) {
            AppUtils.setAlarm(context, ALARM_NOTIFICATION_CODE,
                    lastInstall + 3L * 24 * 60 * 60 * 1000);
        }
        long adAlarm = FileIO.getLong(context, KEY_ALARM_AD_TIME);
        if (adAlarm != -1L) {
            AppUtils.setAlarm(context, ALARM_AD_SHOW_CODE,
                    adAlarm + DateUtils.DAY_IN_MILLIS * adDays);
        }
        long incentiveAlarm = FileIO.getLong(context, KEY_ALARM_AD_TIME);
        if (incentiveAlarm != -1L) {
            AppUtils.setAlarm(context, ALARM_INCENTIVE_CODE,
                    incentiveAlarm + DateUtils.DAY_IN_MILLIS * incentiveConfig.getIncentiveDays());
        }
        long bgAlarm = FileIO.getLong(context, KEY_ALARM_AD_TIME);
        if (bgAlarm != -1L) {
            AppUtils.setAlarm(context, ALARM_BACKGROUND_TASK,
                    bgAlarm + DateUtils.DAY_IN_MILLIS * incentiveConfig.getRepeatDays());
        }
        long disc6 = FileIO.getLong(context, KEY_IAP_DISCOUNT_6AM_TIME);
        if (disc6 != -1L) {
            AppUtils.setAlarm(context, ALARM_IAP_DISCOUNT_6AM, disc6);
        }
        long disc7 = FileIO.getLong(context, KEY_IAP_DISCOUNT_7PM_TIME);
        if (disc7 != -1L) {
            AppUtils.setAlarm(context, ALARM_IAP_DISCOUNT_7PM, disc7);
        }
    }

    static void downloadFiles(String[] fileNames) {
        if (fileNames == null) return;
        for (String name : fileNames) {
            BitmapLoader.download(imageBase + name);
        }
    }

    private static boolean canShowLevel(Context context, int level) {
        if (level > 3) return true;
        switch (level) {
        case 1:
            return adConfig != null
                    ? !adConfig.isConnected()
                    : !FileIO.getBoolean(context, KEY_CAN_SHOW_LEVEL_1_AD, false);
        case 2:
            return adConfig != null
                    ? !adConfig.isEnabled()
                    : !FileIO.getBoolean(context, KEY_CAN_SHOW_LEVEL_2_AD, false);
        case 3:
            return adConfig != null
                    ? !adConfig.isAdLoaded()
                    : !FileIO.getBoolean(context, KEY_CAN_SHOW_LEVEL_3_AD, false);
        default:
            return false;
        }
    }

    static void saveState() {
        try {
            if (offers == null || offers.size() <= 0) return;
            JSONArray adArr = new JSONArray();
            int n = offers.size();
            for (int i = 0; i < n; i++) {
                AdInfo a = (AdInfo) offers.get(i);
                adArr.put(a.toJson());
            }
            JSONArray offArr = new JSONArray();
            n = offerList.size();
            for (int i = 0; i < n; i++) {
                PromotionInfo p = (PromotionInfo) offerList.get(i);
                offArr.put(p.toJson());
            }
            JSONObject root = new JSONObject();
            root.put("nu", adDays);
            root.put("nv", maxViews);
            root.put("imgbase", imageBase);
            root.put("data", adArr);
            root.put("offer", offArr);
            root.put("index", currentIndex);
            root.put("usid", userId);
            root.put("jsid", jsid);
            FileIO.writeFile(adsJsonFile, root.toString());
        } catch (JSONException e) {}
    }

    // --- initialize ---

    private static synchronized void initialize(Context context) {
        appContext = context;
        mainHandler = new Handler(context.getMainLooper());
        offers = new Vector();
        installedOffers = new Vector();
        pendingDownloads = new Vector();
        offerList = new Vector();
        downloadStatus = new DownloadStatus();
        AdStatsManager.load();
        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREF, Context.MODE_PRIVATE);
        if (prefs.getInt(KEY_LIB_VER, 1) < 5) {
            FileIO.putString(context, KEY_INCENTIVIZE_JSON, null);
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    SHARED_PREF, Context.MODE_PRIVATE).edit();
            editor.putInt(KEY_LIB_VER, 5);
            editor.commit();
            FileIO.putBoolean(context, KEY_INCENTIVE_FIRST_DOWNLOAD, true);
        }
        loadPendingDownloads();
        InstalledAppList.registerCurrentApp(context);
        String legacy = FileIO.getString(context, KEY_INCENTIVIZE_JSON);
        if (legacy == null && incentiveConfig != null) {
            try {
                FileIO.putString(context, KEY_INCENTIVIZE_JSON,
                        incentiveConfig.toJson().toString());
            } catch (JSONException e) {}
        }
        if (!baseDir.exists()) baseDir.mkdir();
        if (!v5Dir.exists()) v5Dir.mkdir();
        try {
            String installed = FileIO.readFile(installJsonFile);
            if (installed != null) loadJsonList(installed, installedOffers);
        } catch (IOException e) {}
        incentiveRequested = false;
        adRequested = false;
        if (FileIO.getLong(context, KEY_LAST_TIME_INCENTIVE) == -1L) {
            FileIO.putLong(context, KEY_LAST_TIME_INCENTIVE,
                    System.currentTimeMillis());
        }
        try {
            String raw = FileIO.getString(context, KEY_INCENTIVIZE_JSON);
            if (raw != null) {
                JSONObject obj = new JSONObject(raw);
                if (incentiveConfig != null) {
                    incentiveConfig.loadFromJson(obj);
                } else {
                    incentiveConfig = new RewardTextSource(obj);
                }
            } else {
                FileIO.putBoolean(context, KEY_INCENTIVE_FIRST_DOWNLOAD, true);
            }
        } catch (JSONException e) {}
        String ads = null;
        try {
            ads = FileIO.readFile(adsJsonFile);
        } catch (IOException e) {}
        try {
            if (ads != null) parseConfig(context, ads);
        } catch (JSONException e) {}
        if (incentiveConfig == null) {
            String fallback = "No|No|Get Free App|Get Free App|Download this app.|"
                    + ".|Thank You for Downloading <BR>APP_NAME."
                    + "|Thank You for Downloading <BR>APP_NAME.";
            incentiveConfig = new RewardTextSource(fallback, fallback, fallback);
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean allOffersDone() {
        Iterator it = offers.iterator();
        while (it.hasNext()) {
            AdInfo info = (AdInfo) it.next();
            if (!info.isShown()) return false;
        }
        return true;
    }

    public static void showFeaturedOffer(Context context) {
        PromotionInfo offer = findOffer(context);
        if (offer == null) return;
        if (!offer.isShowNotification()) return;
        int id = 2000 + random.nextInt(2000);
        PendingIntent intent = createOfferIntent(context, id,
                WAIT_FOR_INTERSTITIAL_COMPLETED);
        String title = offer.getTitle();
        AppUtils.showNotification(context, intent, title, offer.getText(),
                context.getApplicationInfo().icon, title, id);
    }

    private static void deleteFiles(String[] fileNames) {
        if (fileNames == null) return;
        for (String name : fileNames) {
            File target = new File(v5Dir, BitmapLoader.getFileName(imageBase + name));
            if (target.exists()) target.delete();
        }
    }

    static void finishInstall(Context context) {
        FileIO.putBoolean(context, KEY_LAST_INSTALL_APP, true);
        long now = System.currentTimeMillis();
        FileIO.putLong(context, KEY_LAST_APP_INSTALL_TIME, now);
        AppUtils.setAlarm(context, ALARM_NOTIFICATION_CODE,
                now + DateUtils.DAY_IN_MILLIS * incentiveConfig.getInstallDays());
        installedOffers.add(new InstalledRecord(currentOffer.getPackageName(),
                currentOffer.getVersionCode()));
        FileIO.writeFile(installJsonFile, toJsonString(installedOffers));
        currentOffer.markShown();
        deleteFiles(currentOffer.getImageNames());
        deleteFiles(currentOffer.getReplacementImages());
        currentOffer = null;
    }
}

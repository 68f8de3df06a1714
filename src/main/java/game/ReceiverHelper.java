/*
 * Static glue between the activity lifecycle, PromoManager, UpdateChecker and an install receiver.
 * start and stop flip blockNotifications and InterstitialDialog.stopped in opposite directions,
 * and stop also schedules the promotion alarms. release undoes register and clears the promotion
 * caches and the update checker. handle routes broadcasts in a fixed order: installs first, then
 * boot, then the alarm code.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

/**
 * What the activity and IntentReceiver call for promotions, their alarms and the update check.
 * handle dispatches the ALARM_RQ_CODE that AppUtils.setAlarm puts on each alarm, installs
 * (PACKAGE_ADDED) and boot, after which the alarms are set again.
 */
public final class ReceiverHelper {
    // Set while the activity is started: no offer notification is posted then.
    public static boolean blockNotifications;
    /**
     * Kept together with its context so release can unregister from the context it was registered
     * on.
     */
    private static IntentReceiver receiver;
    private static Context receiverContext;

    public static void setup(Activity activity) {
        UpdateChecker.setContext(activity);
        UpdateChecker.getInstance(activity).scheduleUpdateCheck(true);
    }

    public static void init(Context context, AdDisplayer displayer, RewardTextSource source,
            boolean startWithOffer, int dialogTheme, boolean showDialogs) {
        PromoManager.init(context, displayer, source, startWithOffer, dialogTheme, showDialogs);
    }

    // Installs are heard while the app runs; a new activity registers anew.
    public static void register(Context context) {
        // The same context with a live receiver returns early, so repeated calls do not register
        // twice.
        if (receiver != null && receiverContext == context)
            return;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED broadcasts carry a package: URI, and a filter without this scheme would
        // not match them.
        filter.addDataScheme("package");
        receiver = new IntentReceiver();
        receiverContext = context;
        context.registerReceiver(receiver, filter);
    }

    public static void start(Activity activity) {
        blockNotifications = true;
        // start clears this flag and stop sets it, so it mirrors whether the activity is visible.
        InterstitialDialog.stopped = false;
        PromoManager.onActivityResume(activity);
    }

    public static void stop() {
        blockNotifications = false;
        InterstitialDialog.stopped = true;
        PromoManager.scheduleAlarms();
    }

    public static void pause() {
        PromoManager.saveState();
    }

    public static void release() {
        if (receiver != null)
            receiverContext.unregisterReceiver(receiver);
        // Cleared so that a later register builds and registers a fresh receiver.
        receiver = null;
        receiverContext = null;
        PromoManager.clearCaches();
        UpdateChecker.reset();
    }

    public static void handle(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The intent data is the package URI of the newly installed app.
            PromoManager.onPackageAdded(context, intent.getData());
            return;
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Alarms do not survive a reboot, so boot sets the offer alarms and the update alarm
            // again.
            PromoManager.scheduleOfferAlarms(context);
            UpdateChecker.getInstance(context).resetAlarm();
            return;
        }
        // A fired alarm is cleared, so the next scheduleAlarms sets it again.
        switch (intent.getIntExtra("ALARM_RQ_CODE", 0)) {
        case PromoManager.ALARM_AD_SHOW_CODE:
            FileIO.putBoolean(context, "com.libxyz.KEY_ALARM_AD", true);
            PromoManager.showOfferNotification(context);
            break;
        case PromoManager.ALARM_INCENTIVE_CODE:
            FileIO.putBoolean(context, "com.libxyz.KEY_ALARM_INCENTIVE", true);
            PromoManager.fetchIncentive(context, 0);
            break;
        case PromoManager.ALARM_BACKGROUND_TASK:
            PromoManager.fetchAll(context, 0);
            break;
        case PromoManager.ALARM_NOTIFICATION_CODE:
            FileIO.putBoolean(context, "com.libxyz.KEY_LAST_INSTALL_APP", false);
            break;
        case PromoManager.ALARM_IAP_DISCOUNT_6AM:
            FileIO.putLong(context, "6_am_iap_discount_alarm_time", -1L);
            PromoManager.showFeaturedOffer(context);
            break;
        // Both discount alarms end in showFeaturedOffer; only the stored time that is reset
        // differs.
        case PromoManager.ALARM_IAP_DISCOUNT_7PM:
            FileIO.putLong(context, "7_pm_iap_discount_alarm_time", -1L);
            PromoManager.showFeaturedOffer(context);
            break;
        // Clears the checker's ALARM_SET flag before scheduleUpdateCheck(true), so the flag does
        // not still read as set when the check is scheduled again.
        case 1487:
            UpdateChecker checker = UpdateChecker.getInstance(context);
            checker.putBoolean("ALARM_SET", false);
            checker.scheduleUpdateCheck(true);
            break;
        }
    }

    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID from secure settings; there is no fallback if it is null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

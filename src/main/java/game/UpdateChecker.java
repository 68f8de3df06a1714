/*
 * Checks for a newer build of the app. A single instance keeps the last update JSON in a
 * per-package SharedPreferences file and reparses it on creation. startDownload fetches fresh
 * JSON, and UpdateCallback stores it and calls scheduleUpdateCheck. That method decides whether to
 * download again, arms alarm 1487 once, and posts UpdateDialogRunnable on the main looper when
 * updateInfo's version exceeds the installed versionCode.
 */
package game;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

public final class UpdateChecker {
	public static boolean enabled;

	private static UpdateChecker instance;

	Context context;
	UpdateMessage updateInfo;
	Dialog dialog;
	Handler handler;
	ConfirmListener promptListener;
	/**
	 * Set by startDownload and cleared by UpdateCallback on either outcome. While it is true,
	 * startDownload does nothing.
	 */
	volatile boolean downloading;

	private UpdateChecker(Context context) {
		this.context = context;
		updateInfo = new UpdateMessage();
		handler = new Handler(context.getMainLooper());
		String stored = getPrefs().getString("UPDATE_JSON", null);
		updateInfo.parse(stored);
	}

	private SharedPreferences getPrefs() {
	    return context.getSharedPreferences(context.getPackageName() + ".UPDATE_PREF", Context.MODE_PRIVATE);
	}

	public static UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker(context);
		}
		return instance;
	}

	private long getStoredLong(final String id) {
		// A value of -1 means the key was never written, and callers test for it.
		return getPrefs().getLong(id, -1);
	}

	public static void setContext(Context context) {
		if (instance != null) {
			instance.context = context;
		}
	}

	public static void reset() {
		instance = null;
	}

	private PackageInfo getInstalledPackageInfo() {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return pInfo;
	}

	public final void startDownload() {
		if (downloading) {
			return;
		}
		downloading = true;
		// The version.url system property overrides the base URL, and the package name is appended
		// as app_id.
		DownloadUtil.fetchBytes(new UpdateCallback(this),
				System.getProperty("version.url", "https://version-service.example/vc.php") + "?app_id=" + context.getPackageName());
	}

	public final void putString(final String id, final String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(id, value);
		editor.commit();
	}

	public final void putBoolean(final String id, final boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(id, value);
		editor.commit();
	}

	public final void scheduleUpdateCheck(final boolean alarmed) {
		if (alarmed && AppUtils.isNetworkAvailable(context)) {
			// Downloads when nothing has been parsed yet, or when LAST_TIME exists and the
			// interval has passed. For example, LAST_TIME 1000 with interval 500 fires at 1500 or
			// later. && binds tighter than ||.
			if (updateInfo.getUpdateMessage() == null
					|| getStoredLong("LAST_TIME") != -1 && System.currentTimeMillis() >= getStoredLong("LAST_TIME") + updateInfo.getNextUpdateMillis()) {
				startDownload();
				return;
			}
		}
		// ALARM_SET stops LAST_TIME and the alarm from being reset on each call, so afterwards
		// only resetAlarm reschedules it.
		if (!getFlag("ALARM_SET")) {
			long now = System.currentTimeMillis();
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putLong("LAST_TIME", now);
			editor.commit();
			AppUtils.setAlarm(context, 1487, now + updateInfo.getNextUpdateMillis());
			putBoolean("ALARM_SET", true);
		}
		if (isUpdateAvailable()) {
			handler.post(new UpdateDialogRunnable(this));
		}
	}

	// The prompt shows the app's own icon.
	static int getIcon(UpdateChecker checker) {
		return checker.context.getApplicationInfo().icon;
	}

	public final boolean getFlag(String key) {
		return getPrefs().getBoolean(key, false);
	}

	public final boolean isUpdateAvailable() {
		PackageInfo pInfo = getInstalledPackageInfo();
		if (pInfo == null) {
			return false;
		}
		int currentVersionCode = pInfo.versionCode;
		return updateInfo.getLibVersion() > currentVersionCode;
	}

	public final void resetAlarm() {
		AppUtils.cancelAlarm(context, 1487);
		long last = getStoredLong("LAST_TIME");
		// With no LAST_TIME stored, the alarm stays cancelled.
		if (last == -1) {
			return;
		}
		AppUtils.setAlarm(context, 1487, last + updateInfo.getNextUpdateMillis());
	}
}

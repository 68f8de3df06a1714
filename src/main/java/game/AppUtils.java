/*
 * Static helpers over Android system services: wake-up alarms that broadcast to IntentReceiver,
 * app label and manifest meta-data, package and connectivity checks, Google account names,
 * notifications, and toasts from any thread. Each method takes a Context and keeps no state
 * between calls; alarms are identified by their request id.
 */
package game;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public final class AppUtils {

	/**
	 * The intent must match the one built in setAlarm with the same request id, or nothing is
	 * cancelled. Extras are ignored when matching, so a PendingIntent made here has no
	 * ALARM_RQ_CODE; setAlarm puts the code back on it with FLAG_UPDATE_CURRENT.
	 */
	public static void cancelAlarm(Context con, int id) {

		PendingIntent pendingIntent = null;

		Intent intent = new Intent(con, IntentReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(con, id, intent, 0);

		getAlarmManager(con).cancel(pendingIntent);
	}

	private static AlarmManager getAlarmManager(Context con) {
		return (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
	}

	public static void setAlarm(Context con, int id, long milliseconds) {

		PendingIntent pendingIntent = null;

		AlarmManager manager = getAlarmManager(con);
		Intent intent = new Intent(con, IntentReceiver.class);
		intent.putExtra("ALARM_RQ_CODE", id);
		// FLAG_UPDATE_CURRENT replaces the extras on an existing matching PendingIntent, so
		// calling again with the same id reschedules one alarm rather than adding a second.
		pendingIntent = PendingIntent.getBroadcast(con, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// milliseconds is an absolute wall-clock time, not a delay, and RTC_WAKEUP wakes the
		// device when it fires.
		manager.set(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
	}

	public static String getAppName(Context con) {

		PackageManager pm = con.getPackageManager();

		return pm.getApplicationLabel(con.getApplicationInfo())
				.toString();
	}

	public static String getMetaData(Context con, String key) {

		PackageManager pm = con.getPackageManager();

		try {
			// GET_META_DATA is needed for metaData to be filled; without any manifest meta-data it
			// stays null, and this method then returns null, as it does for a missing key.
			ApplicationInfo mai = pm.getApplicationInfo(con.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle bu = mai.metaData;
			if (bu != null) {
				return bu.getString(key);
			}

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static void openPlayStore(Context con, String packagename) {

		// A null or empty package name returns without starting an activity.
		if (packagename == null || packagename.equals(""))
			return;

		con.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id="
						+ packagename)));
	}

	public static boolean isPackageInstalled(Context con, String pkg) {

		try {
			PackageManager pm = con.getPackageManager();
			// Flags 0 asks only whether the package exists; a missing package throws
			// NameNotFoundException, which becomes false.
			pm.getPackageInfo(pkg, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	public static Drawable createRoundedDrawable(float rad, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(rad);
		return drawable;
	}

	public static void showNotification(Context con, PendingIntent intent,
			String title, String text, int icon, String tickerText, int id) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				con);

		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setSmallIcon(icon);
		builder.setContentIntent(intent);
		builder.setTicker(tickerText);
		builder.setAutoCancel(true);

		NotificationManager nm = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String packagename = con.getPackageName();

		// The package name is the notification tag, so a later call with the same id replaces this
		// notification.
		nm.notify(packagename, id, builder.build());
	}

	public static boolean isNetworkAvailable(Context con) {

		ConnectivityManager mgr = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();

		// Only Wi-Fi or mobile counts; any other active network type, or none, leaves -1 and gives
		// false.
		int res = -1;

		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				res = 1;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				res = 2;
			}
		}

		return (res == 1 || res == 2);
	}

	public static String getGoogleAccounts(Context con) {

		AccountManager manager = AccountManager.get(con);

		Account[] accounts = manager.getAccountsByType("com.google");
		// No accounts gives null, not an empty string.
		if (accounts == null || accounts.length <= 0)
			return null;

		String data = null;

		// Builds a comma-separated list, skipping null entries; accounts "a" and "b" give "a,b".
		for (Account one : accounts) {
			if (one == null)
				continue;
			if (data == null) {
				data = one.name;
			} else
				data += "," + one.name;
		}

		return data;

	}

	public static String getNetworkCountry(Context con) {
		return ((TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkCountryIso();
	}

	public static void showToast(Context con, String msg) {

		try {
			// Off the main thread the context must be an Activity; otherwise the cast throws and
			// the catch drops the toast silently.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
			} else {
				((Activity) con).runOnUiThread(new ToastRunnable(con, msg));
			}
		} catch (Exception e) {
		}
	}
}

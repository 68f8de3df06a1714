/*
 * Static Android helpers. initialize reads Build fields and records emulator and brand in public
 * static flags that other code reads afterwards. The other methods answer meta-data, SDK and
 * connectivity questions or show toasts. The two-argument showToast moves to the UI thread when
 * needed; the three-argument one does not.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import java.util.Random;

/**
 * Utilities for platform checks, app meta-data, connectivity and toasts.
 */
public class PlatformUtils {

	/**
	 * Stays false until initialize or isEmulator finds an emulator product name.
	 */
	public static boolean emulator;

	public static final String VENDOR_URL = new String("http://appworld.blackberry.com/webstore/vendor/");
	public static final String CONTENT_URL =  new String("http://appworld.blackberry.com/webstore/content/");
	public static final String CONTENT_URL_ALT = new String("http://appworld.blackberry.com/webstore/content/");
	public static final String MARKET_SEARCH_URL = new String("market://search?q=");
	public static final String MARKET_DETAILS_URL = new String("market://details?id=");
	public static final String MARKET_DETAILS_URL_ALT = new String("market://details?id=");

	


	/**
	 * True until checkBrand sees the brand; reading it before initialize gives this default.
	 */
	public static boolean notBlackBerry = true;
	private static Random	random	= new Random();
	private static StringBuilder	builder	= new StringBuilder();
	

	/**
	 * Performs Application initialization
	 */
	public static void initialize() {
		// Fills the static emulator and notBlackBerry flags. Call this before reading them.
		isEmulator();
		checkBrand();
		isSupportedDevice();
	}
	/**
	 * Returns null when the package has no meta-data bundle or cannot be found.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			// Without GET_META_DATA the returned ApplicationInfo carries no metaData bundle.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// Bundle.getString gives null when the key is absent or holds a non-string value.
				return appInfo.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is only printed; the method then falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isEmulator() {
		// Treats any product name containing "sdk" as an emulator. The flag is only ever set,
		// never cleared.
		if (Build.PRODUCT.contains("sdk")) {
			emulator = true;
			return true;
		}
		return false;
	}

	public static String checkBrand() {
		String brand = Build.BRAND;
		// Comparison ignores case. The flag is only ever cleared.
		if (brand.equalsIgnoreCase("BlackBerry")) notBlackBerry = false;
		return brand;
	}

	/**
	 * On BlackBerry only the "playbook" device counts as supported. Every other brand is
	 * supported.
	 */
	public static final boolean isSupportedDevice() {
		// The device name is also matched ignoring case: brand "BLACKBERRY" with device "PlayBook"
		// returns true, any other device of that brand returns false.
		if (Build.BRAND.equalsIgnoreCase("Blackberry")) { return (Build.DEVICE.equalsIgnoreCase("playbook"))?true:false; }
		return true;
	}
	public static boolean isNetworkConnected(Context context ) {
		return isNetworkConnected(context, true );
	}
	/**
	 * Any one connected network counts as online. The one-argument form always shows the toast
	 * when offline.
	 */
	public static boolean isNetworkConnected(Context context, boolean showToast) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With an empty array the loop does not run and the method reports offline.
		NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
		for (NetworkInfo info : networkInfo)
			if (info.isConnected()) return true;
		if(showToast){
			showToast(context, "Not Connected To Internet");
		}
		return false;
	}
	public static void showToast(final Context context, final String message) {
		try {
			// On the main thread the toast is shown directly without posting.
			if (PlatformUtils.isMainThread()) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			} else {
				// Off the main thread the context must be an Activity. Otherwise the cast fails,
				// the error is only logged and no toast appears.
				Activity a = (Activity) context;
				a.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception ex) {
			AppLog.error("Show Toast Non Ui " + ex);
		}
	}

	public static boolean isMainThread() {
		// True only when the caller runs on the thread that owns the main Looper.
		return (Looper.getMainLooper().getThread() == Thread.currentThread());
	}

	/**
	 * The comparison is inclusive: SDK_INT equal to minRequired returns true.
	 */
	public static boolean isSdkAtLeast(int minRequired) {
		if (android.os.Build.VERSION.SDK_INT >= minRequired) return true;
		return false;
	}

	/**
	 * This form does not hand off to the UI thread, unlike the two-argument form.
	 */
	public static void showToast(Context context, String message, int duration) {
		// The caller must already be on a thread that can show a toast.
		Toast.makeText(context, message, duration).show();
	}

	public static Intent createIntent(Context context, Class<?> activityClass) {
		// Builds an explicit Intent that targets the given activity class in this context.
		return new Intent(context,activityClass);
	}
}

/*
 * Implements the game's controller calls on Android by turning each one into an analytics event, a
 * toast, a dialog, an Intent or a reminder schedule. Work that touches views or starts activities
 * is posted with runOnUiThread. Every Intent launch goes through open, which turns a missing
 * handler into a toast instead of an exception. Several calls forward to another method here:
 * logEvent, showStatus, postMessage and markHelpShown add no behaviour of their own.
 */
package game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform side of the game: analytics events, toasts, sharing, store links and the
 * reminders. The game calls from its own thread, so UI work goes to the activity's UI thread.
 */
public class PlatformController implements GameController {
	/**
	 * Used as the context for toasts, dialogs, the package manager, system services and every
	 * launch.
	 */
	private final Activity activity;

	public PlatformController(Activity activity) {
		this.activity = activity;
	}

	public void reportEvent(String category, String action, String label) {
		// The action becomes the parameter key and the label its value. For example,
		// ("PLAY_OPTION_SCREEN", "select ", "created level") logs event PLAY_OPTION_SCREEN with
		// {"select ": "created level"}.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(action, label);
		FlurryAgent.logEvent(category, parameters);
	}

	public void reportEvent(String event) {
		// An empty map logs the event with no parameters.
		FlurryAgent.logEvent(event, new HashMap<String, String>());
	}

	@Override
	public void logEvent(String category, String action, String label) {
		reportEvent(category, action, label);
	}

	@Override
	public void showMessage(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showStatus(String message) {
		showMessage(message);
	}

	@Override
	public void shareText(String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser makes the user pick a target app on every share; "Share" is its title.
		open(Intent.createChooser(share, "Share"));
	}

	/** There is no Facebook here: the post goes through the share sheet. */
	@Override
	public void postMessage(String text) {
		shareText(text);
	}

	@Override
	public void showHelp() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("Help")
						.setMessage("Tilt the device to roll the ball into the goal. Holes cost a ball."
								+ " In My Levels build your own labyrinths and share them as challenges.")
						.setPositiveButton("OK", null).show();
			}
		});
	}

	@Override
	public void markHelpShown() {
		// Shows the dialog on every call; PlayOptionsScreen calls this only on the first tap of
		// each mode.
		showHelp();
	}

	@Override
	public void showGetMore() {
		openLink("market://search?q=maze");
	}

	@Override
	public void showPro() {
		// The pro listing is this app's package name with ".pro" appended, so package a.b opens
		// the listing for a.b.pro.
		openLink("market://details?id=" + activity.getPackageName() + ".pro");
	}

	@Override
	public void sendFeedback() {
		// A mailto URI with no address opens a mail app with the subject filled in and no
		// recipient.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, "Labyrinth feedback");
		open(mail);
	}

	@Override
	public void openStore() {
		openLink("market://details?id=" + activity.getPackageName());
	}

	@Override
	public void promptRating() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Choosing "Rate now" goes through openStore, so it ends up in open and its
				// fallback toast.
				new AlertDialog.Builder(activity).setMessage("Enjoying the game? Rate it!")
						.setPositiveButton("Rate now", (dialog, which) -> openStore())
						.setNegativeButton("Later", null).show();
			}
		});
	}

	@Override
	public boolean isInstalled(String packageName) {
		try {
			// Flags 0 ask only whether the package exists; a missing package throws
			// NameNotFoundException, which maps to false.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void selectPackage(String packageName) {
		openLink("market://details?id=" + packageName);
	}

	@Override
	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which gives false.
		return network != null && network.isConnected();
	}

	@Override
	public void start() {
		// start, refresh and rollOver each build a new ReminderScheduler on the activity, so no
		// scheduler state is kept between calls.
		new ReminderScheduler(activity).scheduleReminder();
	}

	@Override
	public void refresh() {
		new ReminderScheduler(activity).scheduleDailyChallenge();
	}

	@Override
	public void rollOver() {
		new ReminderScheduler(activity).cancelDailyChallenge();
	}

	@Override
	public void pause() {
	}

	@Override
	public void onResume() {
	}

	private void openLink(String link) {
		open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	private void open(final Intent intent) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// runOnUiThread runs at once when already on the UI thread, so the fallback
					// toast from showMessage follows straight away.
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					showMessage("No app can open this.");
				}
			}
		});
	}
}

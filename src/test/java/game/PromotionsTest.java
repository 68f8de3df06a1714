/*
 * Robolectric tests of the promotion, reward and version-check code that MainActivity drives
 * through ReceiverHelper. HttpStandIn serves canned JSON for the fetch and version URLs, which
 * setUp points at it through system properties before UpdateChecker is reset and ReceiverHelper is
 * registered on a plain Activity. Work done on background threads is awaited with waitFor, which
 * sleeps and drains the main looper in turn so posted results run. The tests then assert on
 * PromoManager's offers, on notifications, on dialogs and on scheduled alarms.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.HttpStandIn;

/** Promotions and the update prompt as MainActivity drives them through ReceiverHelper. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
	// MainActivity.onCreate's offer texts.
	static final String LEVEL1 = "20|30|Get 20 Bars Free|Get 50 Bars Free|Download Now & get 20 Bars Free.| & get 30 Bars Free.|Thank You for downloading <br>APP_NAME." +
			"<br>You are rewarded 20 FREE Bars.|Thank You for downloading <br>APP_NAME and completing the action." +
			"<br>You are rewarded 50 FREE Bars.";
	/**
	 * Each level string has eight '|'-separated fields; the first test reads field 0 as the open
	 * text, 1 as the reward, 4 as the notification text, 5 as the suffix, and 6 and 7 as the text
	 * and the alt text.
	 */
	static final String LEVEL2 = "10|20|Get 10 Bars Free|Get 30 Bars Free|Download Now & get 10 Bars Free.| & get 20 Bars Free." +
			"|Thank You for downloading <br>APP_NAME.<br>You are rewarded 10 FREE Bars.|Thank You for downloading <br>APP_NAME and completing the action.<br>You are rewarded 30 FREE Bars.";
	static final String LEVEL3 = "5|5|Get 5 Bars Free|Get 5 Bars Free|Download Now & get 5 Bars Free.| & get 10 Bars Free.|Thank " +
			"You for downloading <br>APP_NAME.<br>You are rewarded 5 FREE Bars.|Thank You for " +
			"downloading <br>APP_NAME and completing the action.<br>You are rewarded 10 FREE Bars.";
	/**
	 * With %d set to 2 the update notice appears; with 1 nothing is shown, as
	 * sameVersionShowsNothing checks.
	 */
	private static final String VERSION = "{\"dmsg\":\"Version <b>2</b> is out\",\"vc\":%d,\"nTitle\":\"Update\",\"nMsg\":\"New\",\"nu\":3}";

	private HttpStandIn server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new HttpStandIn();
		System.setProperty("ads.fetch.url", server.url("/fetch.php"));
		System.setProperty("ads.fetchlevel.url", server.url("/fetchlevel.php"));
		System.setProperty("version.url", server.url("/vc.php"));
		// Reset so that an UpdateChecker instance left by an earlier test does not carry its state
		// into this one.
		UpdateChecker.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ReceiverHelper.register(activity); // as MainActivity.onCreate; tearDown releases it
	}

	@After
	public void tearDown() {
		ReceiverHelper.release();
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each time so
		// that callbacks posted from background threads run; it fails if the condition never
		// holds.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void rewardTextsComeFromMainActivitysStrings() throws Exception {
		// The last three arguments are the incentive, install and repeat days (1, 3, 7), as the
		// getters on the JSON copy show.
		RewardTextSource texts = new RewardTextSource(1, LEVEL1, LEVEL2, LEVEL3, 3, 7);
		assertEquals("20", texts.getOpenText(1));
		assertEquals("20", texts.getRewardText(2));
		assertEquals("Download Now & get 5 Bars Free.", texts.getNotificationText(3));
		assertEquals(" & get 30 Bars Free.", texts.getSuffix(1));
		assertEquals("Thank You for downloading <br>APP_NAME.<br>You are rewarded 10 FREE Bars.", texts.getText(2));
		assertTrue(texts.getAltText(3).endsWith("completing the action.<br>You are rewarded 10 FREE Bars."));
		// Only levels 1 to 3 have texts, so level 4 gives null.
		assertNull(texts.getOpenText(4));
		// toJson and the JSON constructor round-trip both the texts and the three day counts.
		RewardTextSource copy = new RewardTextSource(texts.toJson());
		assertEquals(texts.getAltText(1), copy.getAltText(1));
		assertEquals(Arrays.asList(1, 3, 7), Arrays.asList(copy.getIncentiveDays(), copy.getInstallDays(), copy.getRepeatDays()));
	}

	@Test
	public void installingAnOfferPostsTheRewardAndTheNextStartGrantsIt() throws Exception {
		// One offer at level 1 for com.example.maze; its name appears later in the thank-you
		// notification.
		server.bodies.put("/fetch.php", "{\"data\":[{\"adid\":\"7\",\"name\":\"Maze Pro\",\"pkg\":\"com.example.maze\",\"lv\":1,\"btntxt\":\"Download\"}]}");
		final List<String> rewards = new ArrayList<String>();
		// Every boolean method answers true except isAdShowing, so the code under test sees no ad
		// showing; grantRewards calls are recorded in rewards.
		AdDisplayer displayer = (AdDisplayer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {AdDisplayer.class}, (proxy, method, args) -> {
			if (method.getName().equals("grantRewards"))
				rewards.addAll(Arrays.asList((String[]) args[0]));
			return method.getReturnType() == boolean.class ? !method.getName().equals("isAdShowing") : null;
		});
		// MainActivity.onCreate and onStart
		ReceiverHelper.setup(activity);
		ReceiverHelper.init(activity, displayer, new RewardTextSource(1, LEVEL1, LEVEL2, LEVEL3, 3, 7), false, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
		ReceiverHelper.register(activity);
		ReceiverHelper.start(activity);
		// The fetch runs in the background; waiting until PromoManager holds the one offer ensures
		// it has been parsed.
		waitFor(() -> PromoManager.offers.size() == 1);

		// The offer as the interstitial shows it; the user taps Download.
		PromoManager.currentOffer = (AdInfo) PromoManager.offers.get(0);
		InterstitialDialog interstitial = new InterstitialDialog(activity);
		interstitial.setup(displayer, PromoManager.currentOffer, PromoManager.incentiveConfig, false);
		interstitial.show();
		interstitial.findViewById(7891).performClick();

		PackageInfo maze = new PackageInfo();
		maze.packageName = "com.example.maze";
		// The package is first added to the shadow package manager and then announced with
		// PACKAGE_ADDED, as a real install would be.
		shadowOf(activity.getPackageManager()).installPackage(maze);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maze")));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The install posts notification 12445 with the offer's name, but no reward is granted
		// yet.
		assertEquals("Thank You for downloading Maze Pro",
				shadowOf(shadowOf(notifications).getNotification(activity.getPackageName(), 12445)).getContentText());
		assertTrue(rewards.isEmpty());

		// Pause, stop and start act as the next app start, which is when the pending reward is
		// granted and RewardDialog shown.
		ReceiverHelper.pause();
		ReceiverHelper.stop();
		ReceiverHelper.start(activity);
		// "20" is LEVEL1's reward field, matching the offer's level 1.
		assertEquals(Arrays.asList("20"), rewards);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
	}

	@Test
	public void newerVersionShowsTheUpdateNoticeWithLaterDisabled() throws Exception {
		server.bodies.put("/vc.php", String.format(VERSION, 2));
		ReceiverHelper.setup(activity);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A version code of 2 in the reply brings up the Update Notice once the background check
		// returns.
		assertEquals("Update Notice", shadowOf(dialog).getTitle().toString());
		// Disabled for the 5-second countdown on its text.
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
		// a second prompt shows the same notice again
		UpdateChecker.getInstance(activity).scheduleUpdateCheck(false);
		shadowOf(Looper.getMainLooper()).idle();
		// assertSame shows the second prompt built no new dialog: the latest alert is still the
		// first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void refetchedOffersKeepTheirViewCounts() throws Exception {
		PromoManager.ensureInitialized(activity);
		String config = "{\"data\":[{\"adid\":\"7\",\"pkg\":\"com.example.maze\",\"lv\":1}]}";
		PromoManager.parseConfig(activity, config);
		((AdInfo) PromoManager.offers.get(0)).incrementViewCount();
		// Parsing the same config again keeps the existing offer's view count at 1 instead of
		// starting it over at 0.
		PromoManager.parseConfig(activity, config);
		assertEquals(1, ((AdInfo) PromoManager.offers.get(0)).getViewCount());
	}

	@Test
	public void promotionIsActiveAcrossAMonthEnd() throws Exception {
		// from yesterday to the first of next month: today's day is past the end's or before the start's
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		// %tF formats a Calendar as yyyy-MM-dd.
		String start = String.format("%tF", day);
		day.add(Calendar.DATE, 1);
		// A month is added and the day set to 1, giving the first of next month: if today is the
		// 20th, start is the 19th and end the 1st, so today's day 20 is greater than the end's day
		// 1 even though the date is within range.
		day.add(Calendar.MONTH, 1);
		day.set(Calendar.DATE, 1);
		String end = String.format("%tF", day);
		assertTrue(new PromotionInfo("{\"pkg\":\"" + activity.getPackageName() + "\",\"stdate\":\"" + start
				+ "\",\"enddt\":\"" + end + "\"}").isActiveNow(activity));
	}

	@Test
	public void versionCheckAlarmSetAgainAfterABootReachesItsHandler() throws Exception {
		server.bodies.put("/vc.php", String.format(VERSION, 2));
		// a check alarm set before the boot
		activity.getSharedPreferences(activity.getPackageName() + ".UPDATE_PREF", Context.MODE_PRIVATE).edit()
				.putLong("LAST_TIME", System.currentTimeMillis()).putBoolean("ALARM_SET", true).commit();
		// The boot broadcast makes the app set its alarms again; idling lets the receiver run
		// before the alarms are read.
		activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the alarm whose PendingIntent has request code 1487 is fired; the notice appearing
		// shows it reaches the version handler.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (shadowOf(alarm.operation).getRequestCode() == 1487)
				alarm.operation.send();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Update Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		server.bodies.put("/vc.php", String.format(VERSION, 1));
		ReceiverHelper.setup(activity);
		assertTrue(server.received.poll(5, TimeUnit.SECONDS).startsWith("/vc.php"));
		waitFor(() -> UpdateChecker.getInstance(activity).getFlag("ALARM_SET"));
		// A short sleep and one more idle give a late dialog the chance to appear before asserting
		// that none did.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

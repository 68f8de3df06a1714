/*
 * Robolectric tests of ReminderScheduler's three alarms and the notifications their receivers
 * post. Alarms are read from the shadow AlarmManager and fired by sending their PendingIntents,
 * after which the main looper is idled so the receivers run. The notification switch is written
 * straight into the updated_labyrinth SharedPreferences, and MainActivity's lifecycle is driven
 * with ActivityController to check that the three-day alarm is set on close and cancelled on
 * reopen.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.obralin.labyrinth.MainActivity;
import com.obralin.labyrinth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The application context's alarm list, shared by every helper and test in the class.
	 */
	private final ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));

	/** Sets the three alarms and fires them. */
	private NotificationManager fireEachAlarm () throws Exception {
		ReminderScheduler scheduler = new ReminderScheduler(context);
		scheduler.scheduleReminder();
		scheduler.scheduleWeeklyCheck();
		scheduler.scheduleDailyChallenge();
		// Sends each scheduled alarm's PendingIntent once, whatever its trigger time, instead of
		// waiting for it to fall due.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarm.operation.send();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void eachAlarmPostsItsNotification () throws Exception {
		NotificationManager nm = fireEachAlarm();
		// Each id must carry the app name as title, its message, the app icon and a tap intent
		// that opens MainActivity.
		int[][] expected = {{333, R.string.threeDaysMsg}, {222, R.string.alarmMsg}, {111, R.string.dailychallengemsg}};
		for (int[] e : expected) {
			Notification n = Shadows.shadowOf(nm).getNotification(e[0]);
			assertEquals(context.getString(R.string.app_name), Shadows.shadowOf(n).getContentTitle());
			assertEquals(context.getString(e[1]), Shadows.shadowOf(n).getContentText());
			assertEquals(R.drawable.icon, n.icon);
			assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}

	@Test
	public void noAlarmPostsWhileNotificationsAreOff () throws Exception {
		// as the options screen stores the switch, through libGDX's preferences
		context.getSharedPreferences("updated_labyrinth", Context.MODE_PRIVATE).edit().putBoolean("notification", false).commit();
		// With the switch off every receiver skips posting, so no notification exists at all.
		assertTrue(Shadows.shadowOf(fireEachAlarm()).getAllNotifications().isEmpty());
	}

	@Test
	public void closingSchedulesTheThreeDayCheckAndReopeningCancelsIt () {
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
		closed.pause().stop().destroy();
		// Destroying the activity leaves a ReminderReceiver alarm repeating every 3 × 24 × 3600000
		// ms = 259200000 ms, three days.
		assertEquals(3 * 24 * 3600000L, weeklyCheck().interval);
		Robolectric.buildActivity(MainActivity.class).setup();
		// A fresh MainActivity start cancels it, so no ReminderReceiver alarm is left.
		assertNull(weeklyCheck());
	}

	@Test
	public void threeDayCheckFiresEachPeriod () throws Exception {
		new ReminderScheduler(context).scheduleWeeklyCheck();
		// Sending the repeating alarm twice checks that a second period runs without throwing; the
		// test has no other assertion.
		weeklyCheck().operation.send();
		weeklyCheck().operation.send();
	}

	private ShadowAlarmManager.ScheduledAlarm weeklyCheck () {
		// Finds the alarm whose PendingIntent targets ReminderReceiver, or null when none is
		// scheduled.
		return alarms.getScheduledAlarms().stream().filter(alarm -> ReminderReceiver.class.getName()
			.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())).findFirst().orElse(null);
	}
}

/*
 * Sets and cancels three AlarmManager alarms, each of which sends a broadcast to its own receiver:
 * a one-shot reminder two hours ahead, a check that repeats every three days, and a one-shot daily
 * challenge one day ahead. All three use request code 0, and the receiver class named in each
 * intent keeps their PendingIntents apart. Each schedule method cancels its alarm first, so
 * calling it again moves the alarm instead of adding a second one.
 */
package game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Manages scheduling reminder alarms.
 */
public class ReminderScheduler {
    /**
     * Used to reach the alarm service and to build the intents for the whole life of the object.
     */
    private Context context;

    public ReminderScheduler(Context context) {
        this.context = context;
    }

    public void scheduleReminder() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        // With FLAG_ONE_SHOT this PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        am.cancel(pendingIntent);
        // Fires once, 2 hours from now, by wall-clock time and waking the device.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (2 * AlarmManager.INTERVAL_HOUR), pendingIntent);

    }

    /**
     * Builds an intent for the same receiver with the same request code as scheduleReminder, so
     * the cancel matches that alarm.
     */
    public void cancelReminder() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        am.cancel(pendingIntent);
    }

    public void scheduleWeeklyCheck() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderReceiver.class);
        // Created without FLAG_ONE_SHOT, unlike the other two, because the repeating alarm sends
        // it more than once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        
        am.cancel(pendingIntent);
        // The delay and the period are both 3 days.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (3 * AlarmManager.INTERVAL_DAY), (3 * AlarmManager.INTERVAL_DAY), pendingIntent);

    }
    
    public void cancelWeeklyCheck() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        am.cancel(pendingIntent);
    } 
    
    public void scheduleDailyChallenge() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DailyChallengeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        am.cancel(pendingIntent);
        // Fires once, 24 hours from now, and does not repeat on its own.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);

    }
    
    public void cancelDailyChallenge() {
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DailyChallengeReceiver.class);
        // Matches the intent and request code of scheduleDailyChallenge, so only the daily
        // challenge alarm is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        am.cancel(pendingIntent); 
	}    
}

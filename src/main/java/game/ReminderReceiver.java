/*
 * On each broadcast, posts a notification with the app name and threeDaysMsg text and the default
 * notification sound, whose tap opens MainActivity. It posts nothing when the "notification"
 * preference is false; a missing preference counts as true.
 */
package game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.obralin.labyrinth.MainActivity;
import com.obralin.labyrinth.R;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switched off in the options screen (libGDX keeps its preferences under this name).
        if (!context.getSharedPreferences("updated_labyrinth", Context.MODE_PRIVATE).getBoolean("notification", true))
            return;
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

        NotificationManager locNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentText(context.getString(R.string.threeDaysMsg));

        Notification notification = builder.build();
        notification.icon = R.drawable.icon;
        // The tap intent is attached only here, on the built Notification, not through the
        // builder.
        notification.contentIntent = pi;
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // The fixed id 333 makes a new reminder replace an earlier one still on screen instead of
        // adding a second.
        locNotifyManager.notify(333, notification);
    }

}

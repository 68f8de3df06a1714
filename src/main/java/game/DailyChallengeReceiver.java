/*
 * Posts the daily challenge notification when its broadcast arrives, unless the notification
 * preference is off. The notification shows the app name and the challenge message, plays the
 * default notification sound and opens MainActivity when tapped.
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

public class DailyChallengeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Switched off in the options screen (libGDX keeps its preferences under this name).
        if (!context.getSharedPreferences("updated_labyrinth", Context.MODE_PRIVATE).getBoolean("notification", true))
            return;

        // Tapping the notification launches MainActivity through this pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context,
                MainActivity.class), 0);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentText(context.getString(R.string.dailychallengemsg));
        Notification notification = builder.build();
        // The icon, tap action and sound are set directly on the built Notification rather than
        // through the builder.
        notification.icon = R.drawable.icon;
        notification.contentIntent = pendingIntent;
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so a new notification replaces one from an earlier broadcast that is
        // still showing.
        notificationManager.notify(111, notification);
    }
}

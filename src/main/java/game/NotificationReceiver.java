/*
 * Posts a reminder notification whenever the broadcast arrives, unless the player has turned
 * notifications off.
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

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
    	// Switched off in the options screen (libGDX keeps its preferences under this name).
    	if (!context.getSharedPreferences("updated_labyrinth", Context.MODE_PRIVATE).getBoolean("notification", true))
    		return;
    	// A tap on the notification opens MainActivity.
    	final PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentText(context.getString(R.string.alarmMsg));
		// The icon, the tap intent and the default notification sound are set on the built
		// notification itself; auto-cancel removes it once it is tapped.
		final Notification notification = builder.build();
		notification.icon = R.drawable.icon;
		notification.contentIntent = pIntent;
		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id means each new reminder replaces the previous one instead of stacking up.
		manager.notify(222, notification);
    }
}
